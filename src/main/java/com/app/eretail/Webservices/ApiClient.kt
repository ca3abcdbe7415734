/*
 * Builds one shared Retrofit lazily inside the getter. It rebuilds that client whenever the base
 * URL in effect differs from the one it was built on, so a change to the hrxpert.baseUrl property
 * takes effect on the next read.
 */
package com.app.eretail.Webservices

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit on ServiceInterface.BASE_URL, or on the address that the system property
 * hrxpert.baseUrl gives (the replacement server on this machine).
 */
object ApiClient {
    var client: Retrofit? = null
        get() {
            val baseUrl = System.getProperty("hrxpert.baseUrl") ?: ServiceInterface.BASE_URL
            if (field == null || field!!.baseUrl().toString() != baseUrl) {
                // Both the connect and read timeouts are 60 seconds; responses are converted with
                // Gson, and calls may return RxJava2 types.
                val okHttpClient = OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build()
                field = Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
            }
            return field
        }
}
