/*
 * Copies a local file into the shared Downloads collection and reports where it ended up.
 * copyFileToPublicDownloads chooses a route by API level. On Android 10 and above,
 * copyFileWithMediaStore inserts a pending MediaStore row, streams the bytes into it through
 * copyFileContent, then clears the pending flag. On older versions, copyFileLegacy writes straight
 * into the public Download directory and broadcasts a media scan. Both routes return null instead
 * of throwing when the source is missing or unreadable or any exception occurs, while
 * getCopyFileInfo only builds path strings for display and never touches storage.
 */
package com.alnoto.ykjr.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * 文件复制工具类
 * 兼容 Android 10+ 的分区存储，支持将文件复制到外部 Download 目录
 */
object FileCopyUtil {

    /**
     * 将文件复制到系统下载目录
     * @param context 上下文
     * @param sourceFile 源文件
     * @param fileName 目标文件名，为空时使用源文件名
     * @return 复制成功返回目标文件URI，失败返回null
     */
    fun copyFileToPublicDownloads(
        context: Context,
        sourceFile: File,
        fileName: String? = null
    ): Uri? {
        // Only a null fileName falls back to the source file's own name.
        val targetFileName = fileName ?: sourceFile.name

        // Q is API 29, the first level where the MediaStore.Downloads collection used by
        // copyFileWithMediaStore exists.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+ 使用 MediaStore API
            copyFileWithMediaStore(context, sourceFile, targetFileName)
        } else {
            // Android 9 及以下使用传统方式
            copyFileLegacy(context, sourceFile, targetFileName)
        }
    }

    /**
     * 使用 MediaStore API 复制文件（适用于 Android 10+）
     */
    private fun copyFileWithMediaStore(
        context: Context,
        sourceFile: File,
        fileName: String
    ): Uri? {
        return try {
            // This runs before any MediaStore row is inserted, so a missing or unreadable source
            // never leaves an entry behind.
            if (!sourceFile.exists() || !sourceFile.canRead()) {
                return null
            }

            val mimeType = getMimeType(fileName)
            val contentValues = ContentValues().apply {
                put(MediaStore.Downloads.DISPLAY_NAME, fileName)
                put(MediaStore.Downloads.MIME_TYPE, mimeType)
                // IS_PENDING = 1 keeps the new entry hidden from other apps until the copy
                // finishes and the flag is reset to 0 below.
                put(MediaStore.Downloads.IS_PENDING, 1)
                put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
            }

            val resolver = context.contentResolver
            // Rows go into the Downloads table of the primary external volume, and RELATIVE_PATH
            // above places the file in its Download folder.
            val downloadUri = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)

            // insert can return null, in which case the let block is skipped and the whole try
            // expression yields null.
            resolver.insert(downloadUri, contentValues)?.let { targetUri ->
                if (copyFileContent(context, sourceFile, targetUri)) {
                    // 标记文件下载完成
                    contentValues.put(MediaStore.Downloads.IS_PENDING, 0)
                    // The same ContentValues is reused with IS_PENDING now 0, so the name, type
                    // and path columns are written again unchanged.
                    resolver.update(targetUri, contentValues, null, null)
                    targetUri
                } else {
                    // 复制失败，删除已创建的文件记录
                    resolver.delete(targetUri, null, null)
                    // Deleting the pending row keeps a failed write from leaving an empty
                    // placeholder in Downloads.
                    null
                }
            }
        } catch (e: Exception) {
            // Any exception, including one thrown by the resolver, is printed and turned into a
            // null result.
            e.printStackTrace()
            null
        }
    }

    /**
     * 传统文件复制方式（适用于 Android 9 及以下）
     */
    private fun copyFileLegacy(
        context: Context,
        sourceFile: File,
        fileName: String
    ): Uri? {
        // 检查外部存储状态
        val externalStorageState = Environment.getExternalStorageState()
        // If shared storage is not mounted there is nowhere to write, so this returns before the
        // source is even checked.
        if (externalStorageState != Environment.MEDIA_MOUNTED) {
            return null
        }
        if (!sourceFile.exists() || !sourceFile.canRead()) {
            return null
        }

        return try {
            // 获取公共下载目录
            val downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            if (!downloadDir.exists()) {
                // The mkdirs result is ignored; if the directory still cannot be used, the
                // FileOutputStream below throws and the catch returns null.
                downloadDir.mkdirs()
            }

            // 生成唯一文件名避免冲突
            var targetFile = File(downloadDir, fileName)
            if (targetFile.exists()) {
                // Example: if report.pdf exists it becomes report_<millis>.pdf; a name with no dot
                // takes the else branch and becomes notes_<millis>.
                val baseName = fileName.substringBeforeLast(".")
                val extension = fileName.substringAfterLast(".", "")
                val uniqueName = if (extension.isNotEmpty()) {
                    "${baseName}_${System.currentTimeMillis()}.${extension}"
                } else {
                    "${fileName}_${System.currentTimeMillis()}"
                }
                targetFile = File(downloadDir, uniqueName)
            }

            // 执行文件复制
            FileInputStream(sourceFile).use { input ->
                FileOutputStream(targetFile).use { output ->
                    input.copyTo(output)
                }
            }

            // 通知媒体库更新
            notifyMediaScanner(context, targetFile)

            Uri.fromFile(targetFile)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 复制文件内容
     */
    private fun copyFileContent(context: Context, sourceFile: File, targetUri: Uri): Boolean {
        // Returns false only when opening or copying throws, and copyFileWithMediaStore uses that
        // result to decide whether to delete the pending row.
        return try {
            context.contentResolver.openOutputStream(targetUri)?.use { output ->
                FileInputStream(sourceFile).use { input ->
                    input.copyTo(output)
                }
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 根据文件扩展名获取MIME类型
     */
    private fun getMimeType(fileName: String): String {
        // Lowercasing maps PHOTO.JPG to image/jpeg; a name without a dot yields an empty extension
        // and falls through to application/octet-stream.
        val extension = fileName.substringAfterLast(".", "").lowercase()
        return when (extension) {
            "pdf" -> "application/pdf"
            "jpg", "jpeg" -> "image/jpeg"
            "png" -> "image/png"
            "gif" -> "image/gif"
            "mp4" -> "video/mp4"
            "mp3" -> "audio/mpeg"
            "zip" -> "application/zip"
            "doc" -> "application/msword"
            "docx" -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
            "xls" -> "application/vnd.ms-excel"
            "xlsx" -> "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
            "ppt" -> "application/vnd.ms-powerpoint"
            "pptx" -> "application/vnd.openxmlformats-officedocument.presentationml.presentation"
            "txt" -> "text/plain"
            else -> "application/octet-stream"
        }
    }

    /**
     * 通知媒体库更新（针对传统存储方式）
     */
    private fun notifyMediaScanner(context: Context, file: File) {
        try {
            // The scan broadcast asks the media scanner to index the new file so it shows up in
            // media and download listings.
            val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            mediaScanIntent.data = Uri.fromFile(file)
            context.sendBroadcast(mediaScanIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 检查外部存储写入权限
     */
    fun hasStoragePermission(context: Context): Boolean {
        // On API 29 and above this returns true every time; below that it checks only whether
        // shared storage is mounted.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+ 使用 MediaStore API 无需存储权限
            true
        } else {
            // 传统方式检查外部存储状态
            Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
        }
    }

    /**
     * 获取文件复制信息
     * @param sourceFile 源文件
     * @param fileName 目标文件名
     * @return 返回可访问路径信息
     */
    fun getCopyFileInfo(context: Context, sourceFile: File, fileName: String? = null): CopyResult {
        // Only assembles path strings; no file is checked, created or copied here.
        val targetFileName = fileName ?: sourceFile.name

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+ 返回相对路径
            val relativePath = "${Environment.DIRECTORY_DOWNLOADS}/$targetFileName"
            // Example: for a.pdf this gives relativePath Download/a.pdf and displayPath
            // /storage/emulated/0/Download/a.pdf.
            val displayPath = "/storage/emulated/0/" + relativePath
            // isAvailable comes from hasStoragePermission, so it is true on every device running
            // API 29 or above.
            CopyResult(targetFileName, relativePath, displayPath, hasStoragePermission(context))
        } else {
            // 传统方式返回完整路径
            val downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            val fullPath = downloadDir.resolve(targetFileName).absolutePath
            val relativePath = "Download/${targetFileName}"
            CopyResult(targetFileName, relativePath, fullPath, hasStoragePermission(context))
        }
    }

    /**
     * 文件复制结果数据类
     */
    data class CopyResult(
        val fileName: String,           // 文件名
        val relativePath: String,       // 相对路径（Android 10+）或相对路径（Android 9-）
        val fullPath: String,           // 完整路径
        val isAvailable: Boolean        // 是否可访问
    )
}
