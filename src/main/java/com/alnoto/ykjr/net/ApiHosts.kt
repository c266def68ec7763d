package com.alnoto.ykjr.net

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor

/**
 * Where the backend's hosts are reached: as given, unless the setting "ykjr.api" (a system
 * property holding a base url such as http://127.0.0.1:8080) points them at this machine.
 */
object ApiHosts {
    private val hosts = setOf("app.vendor.example", "iot.vendor.example", "app.example")

    val interceptor = Interceptor { chain ->
        val request = chain.request()
        chain.proceed(request.newBuilder().url(resolve(request.url)).build())
    }

    fun resolve(url: HttpUrl): HttpUrl {
        val target = System.getProperty("ykjr.api")?.toHttpUrlOrNull()
        if (target == null || url.host !in hosts) return url
        return url.newBuilder().scheme(target.scheme).host(target.host).port(target.port).build()
    }
}
