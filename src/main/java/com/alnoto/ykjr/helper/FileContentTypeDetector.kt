package com.alnoto.ykjr.helper

import java.io.File

/**
 * Names a file's MIME type from its first bytes.
 */
object FileContentTypeDetector {
    private val signatures = listOf(
        "25504446" to "application/pdf",
        "89504e47" to "image/png",
        "ffd8ff" to "image/jpeg",
        "47494638" to "image/gif",
        "504b0304" to "application/zip",
        "d0cf11e0" to "application/msword",
        "52494646" to "audio/wav",
        "494433" to "audio/mpeg",
    )

    /** The type, or "application/octet-stream" when the bytes match none. */
    @JvmStatic
    fun getFileTypeByMagicNumber(file: File): String {
        val head = ByteArray(8)
        val read = file.inputStream().use { it.read(head) }
        val hex = head.take(maxOf(read, 0)).joinToString("") { "%02x".format(it) }
        return signatures.firstOrNull { hex.startsWith(it.first) }?.second ?: "application/octet-stream"
    }
}
