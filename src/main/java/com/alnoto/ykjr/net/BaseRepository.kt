/*
 * Lazily builds one OkHttp client and Retrofit instance per repository object, and wraps suspend
 * API calls so that failures come back as null. Reading curRetrofit triggers the build, and every
 * request then passes the logging, ApiHosts and header interceptors in that order.
 */
package com.alnoto.ykjr.net

import cn.netdiscovery.http.interceptor.LoggingInterceptor
import com.alnoto.ykjr.utils.LogUtil
import com.alnoto.ykjr.utils.SpUtils
import com.safframework.http.interceptor.init
import java.io.IOException
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

open class BaseRepository {

    // 获取客户端
    var client: OkHttpClient? = null
    /**
     * Null until curRetrofit is first read; setting it to null makes the next read build a new
     * stack.
     */
    var retrofit: Retrofit? = null

    /**
     * T is non-null, so a null return always means the call threw; the caller gets no exception,
     * only the log line.
     */
    suspend fun <T : Any> safeApiCall(call: suspend () -> T, errorMessage: String): T? {
        val result = safeApiResult(call)
        var output: T? = null
        when(result) {
            is Result.Success -> output = result.data
            is Result.Error -> LogUtil.LOGE("error", "${errorMessage} - ${result.exception}")
        }
        return output
    }

    private suspend fun <T : Any> safeApiResult(call: suspend () -> T): Result<T> {
        try {
            return Result.Success(call.invoke())
        } catch (e: Exception) {
            e.printStackTrace()
            // The original exception is printed, then only its message survives inside a new
            // IOException, so its type is lost to callers.
            return Result.Error(IOException("网络异常 ${e.message}"))
        }
    }

    /**
     *
     *获取Retrofit实例
     */
    val curRetrofit: Retrofit get() {
        if (retrofit == null) {
            rebindHeadInfo()
        }
        return this.retrofit!!
    }


    /**
     * 动态地绑定请求头
     */
    private fun rebindHeadInfo() {
        val builder = OkHttpClient.Builder()
        init()
        val loggingInterceptor = LoggingInterceptor.Builder()
            .loggable(LogUtil.LOG_ENABLE)
            .androidPlatform()
            .request()
            .tag("YKJR_APP")
            .requestTag("YKJR_APP_Request")
            .response()
            .responseTag("YKJR_APP_Response")
            .build()
        builder.addInterceptor(loggingInterceptor)
        // OkHttp runs application interceptors in the order added, so the logger sees each request
        // before the header interceptor adds its headers.
        builder.addInterceptor(ApiHosts.interceptor)

        //网络请求拦截
        client = builder.addInterceptor { chain ->
            val request = chain.request()
            // The token is read on every request, so a new login token applies without rebuilding
            // the client.
            val newRequest =
                request.newBuilder()
                    .addHeader("Device-Type", "android")
                    .addHeader("Authorization", SpUtils.getCurToken())
                    .addHeader("project", "yk-ykys")
                    .build()
            val response = chain.proceed(newRequest)
            when (response.code) {
                200 -> {

                }
                502 -> {
                }
                504 -> {
                }
                401 -> {

                }
                else -> {

                }
            }
            response
        }.build()

        retrofit = Retrofit.Builder()
            .baseUrl("https://app.vendor.example")
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
    }

}
