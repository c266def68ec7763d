/*
 * Streams a url's body into a file on a new thread started for each call, through one OkHttp
 * client shared by all instances, whose interceptor passes the backend's hosts through
 * ApiHosts.resolve. The body is copied in 8192-byte chunks, and progress is reported only when the
 * length is known and the whole percent changes. Every listener callback runs on that worker
 * thread, and a failure reaches onError instead of onComplete.
 */
package com.alnoto.ykjr.net

import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import kotlin.concurrent.thread

/**
 * Downloads a url into a file on a background thread, reporting start, progress (percent),
 * completion or the error.
 */
class OptimizedDownloader {

    abstract class DownloadListener {
        abstract fun onStart(contentLength: Long)
        abstract fun onProgress(progress: Int)
        abstract fun onComplete(file: File)
        abstract fun onError(error: IOException)
    }

    fun downloadFile(url: String, target: File, listener: DownloadListener) {
        thread {
            try {
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                    val body = response.body ?: throw IOException("empty body")
                    val length = body.contentLength()
                    listener.onStart(length)
                    target.parentFile?.mkdirs()
                    target.outputStream().use { out ->
                        val input = body.byteStream()
                        val buffer = ByteArray(8192)
                        var done = 0L
                        var percent = -1
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            out.write(buffer, 0, read)
                            done += read
                            // Percent starts at -1, so the first chunk always reports: a
                            // 20000-byte body read as 8192, 8192 and 3616 bytes reports 40, 81 and
                            // 100.
                            if (length > 0 && (done * 100 / length).toInt() != percent) {
                                percent = (done * 100 / length).toInt()
                                listener.onProgress(percent)
                            }
                        }
                    }
                }
            } catch (e: IOException) {
                listener.onError(e)
                return@thread
            } catch (e: IllegalArgumentException) {
                // Request.Builder.url throws IllegalArgumentException for a url it cannot parse;
                // wrapping it means the listener only ever sees IOException.
                listener.onError(IOException(e))
                return@thread
            }
            listener.onComplete(target)
        }
    }

    companion object {
        private val client = OkHttpClient.Builder().addInterceptor(ApiHosts.interceptor).build()
    }
}
