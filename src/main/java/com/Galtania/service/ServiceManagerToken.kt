/*
 * Same lazy singleton and cached Retrofit proxy as the other managers, differing only in base URL.
 * END_POINT trims the shared base URL, so Service paths resolve one level higher than through the
 * other managers. The client setup is the same: 60-second timeouts, retry on connection failure,
 * and logging at NONE.
 */
package com.Galtania.service

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ServiceManagerToken private constructor() {


    /**
     * Built on the first getService call, then reused.
     */
    private var cachedService: Service? = null

    private fun init() {
        cachedService = buildService()
    }

    private fun buildService(): Service {
        val loggingInterceptor: HttpLoggingInterceptor = HttpLoggingInterceptor()
        // NONE keeps the interceptor from logging anything.
        loggingInterceptor.level(HttpLoggingInterceptor.Level.NONE)
        val client = OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .connectTimeout(60L, TimeUnit.SECONDS)
            .writeTimeout(60L, TimeUnit.SECONDS)
            .readTimeout(60L, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)

        // Uses the trimmed END_POINT, read once when the proxy is built.
        return Retrofit.Builder()
            .baseUrl(END_POINT)
            .client(client.build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(Service::class.java)
    }

    /**
     * Later calls return the same proxy, so a change to END_POINT after that is ignored.
     */
    fun getService(): Service? {
        if (null == cachedService) {
            init()
        }

        return cachedService
    }

    /**
     * dropLast counts characters, not path segments, so a base URL without that exact
     * seven-character ending is cut at the wrong place. The value is computed once, when the class
     * is first used.
     */
    companion object {

        @Volatile
        private var ourInstance: ServiceManagerToken? = null
        // Base URL without the trailing "api/v6/"
        var END_POINT = com.framewidget.F.newBASEURL.dropLast(7)


        val instance: ServiceManagerToken
            get() {
                // The second null check inside the lock keeps two threads from each creating an
                // instance.
                if (ourInstance == null) {
                    synchronized(ServiceManagerToken::class.java) {
                        if (ourInstance == null) {
                            ourInstance = ServiceManagerToken()
                        }
                    }
                }
                return ourInstance!!
            }
    }
}
