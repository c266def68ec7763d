// Stand-in for the OkHttp logging interceptor library (not served by any registry here): logs each
// request line and body, and each response code and body, under the tags it is built with.
package cn.netdiscovery.http.interceptor

import android.util.Log
import com.safframework.http.interceptor.bodyFormatter
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

class LoggingInterceptor private constructor(private val builder: Builder) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (!builder.loggable) return chain.proceed(request)
        if (builder.logRequest) {
            val body = request.body?.let { b -> Buffer().also { b.writeTo(it) }.readUtf8() } ?: ""
            Log.d(builder.requestTag, "${request.method} ${request.url}\n${bodyFormatter(body)}")
        }
        val response = chain.proceed(request)
        if (builder.logResponse) {
            val body = response.peekBody(1024 * 1024).string()
            Log.d(builder.responseTag, "${response.code} ${request.url}\n${bodyFormatter(body)}")
        }
        return response
    }

    class Builder {
        internal var loggable = true
        internal var logRequest = false
        internal var logResponse = false
        internal var tag = "LoggingInterceptor"
        internal var requestTag = "Request"
        internal var responseTag = "Response"

        fun loggable(loggable: Boolean) = apply { this.loggable = loggable }
        /**
         * In this stub androidPlatform() changes nothing, since every line already goes to
         * Android's Log, whereas in the library this call is what selects Android logging.
         */
        fun androidPlatform() = this
        fun request() = apply { logRequest = true }
        fun response() = apply { logResponse = true }
        fun tag(tag: String) = apply { this.tag = tag }
        fun requestTag(tag: String) = apply { requestTag = tag }
        fun responseTag(tag: String) = apply { responseTag = tag }
        fun build() = LoggingInterceptor(this)
    }
}
