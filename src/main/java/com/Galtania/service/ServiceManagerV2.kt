/*
 * Same lazy singleton and cached Retrofit proxy as ServiceManager, built on the same untrimmed
 * com.framewidget.F.newBASEURL. It keeps its own cached proxy, so it has its own OkHttp client
 * with 60-second timeouts, retry on connection failure and logging at NONE.
 */
package com.Galtania.service

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ServiceManagerV2 private constructor() {
    /**
     * Null until the first getService call, then shared by every caller.
     */
    private var cachedService: Service? = null

    private fun init() {
        cachedService = buildService()
    }

    private fun buildService(): Service {
        val loggingInterceptor: HttpLoggingInterceptor = HttpLoggingInterceptor()
        // At NONE the interceptor adds no log output.
        loggingInterceptor.level(HttpLoggingInterceptor.Level.NONE)
        val client = OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .connectTimeout(60L, TimeUnit.SECONDS)
            .writeTimeout(60L, TimeUnit.SECONDS)
            .readTimeout(60L, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)

        // END_POINT is read here only once, and Retrofit requires it to end with a slash.
        return Retrofit.Builder()
            .baseUrl(END_POINT)
            .client(client.build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(Service::class.java)
    }

    /**
     * Builds the proxy on first use, and later calls return it unchanged.
     */
    fun getService(): Service? {
        if (null == cachedService) {
            init()
        }
        return cachedService
    }

    companion object {
        @Volatile
        private var ourInstance: ServiceManagerV2? = null

        /**
         * Starts with the same value as ServiceManager.END_POINT, but the two are separate
         * variables.
         */
        var END_POINT = com.framewidget.F.newBASEURL

        val instance: ServiceManagerV2
            get() {
                // Double-checked locking with the volatile field means only one ServiceManagerV2
                // is created once threads are inside the lock.
                if (ourInstance == null) {
                    synchronized(ServiceManagerV2::class.java) {
                        if (ourInstance == null) {
                            ourInstance = ServiceManagerV2()
                        }
                    }
                }
                return ourInstance!!
            }
    }
}
