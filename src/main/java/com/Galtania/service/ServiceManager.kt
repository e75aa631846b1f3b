/*
 * Builds one Retrofit Service proxy on demand, caches it, and hands it out through a
 * double-checked-locking singleton. Callers go through instance and then getService(). The first
 * call builds an OkHttp client with 60-second timeouts, retry on connection failure and logging
 * switched off, and the Retrofit instance uses Gson conversion and RxJava 2 call adapters.
 */
package com.Galtania.service

import com.framewidget.F
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ServiceManager private constructor() {
    /**
     * Null until the first getService call, then reused for every later call.
     */
    private var cachedService: Service? = null

    private fun init() {
        cachedService = buildService()
    }

    private fun buildService(): Service {
        val loggingInterceptor: HttpLoggingInterceptor = HttpLoggingInterceptor()
        // At NONE the interceptor logs nothing, so request and response bodies never reach the
        // log.
        loggingInterceptor.level(HttpLoggingInterceptor.Level.NONE)
        val client = OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .connectTimeout(60L, TimeUnit.SECONDS)
            .writeTimeout(60L, TimeUnit.SECONDS)
            .readTimeout(60L, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)

        // END_POINT is read only here, so changing it after the first getService has no effect on
        // the cached proxy; Retrofit also rejects a base URL without a trailing slash.
        return Retrofit.Builder()
            .baseUrl(END_POINT)
            .client(client.build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(Service::class.java)
    }

    /**
     * Returns a non-null proxy once init has run, despite the nullable type.
     */
    fun getService(): Service? {
        if (null == cachedService) {
            init()
        }
        return cachedService
    }

    companion object {
        @Volatile
        private var ourInstance: ServiceManager? = null

        var END_POINT = F.newBASEURL

        val instance: ServiceManager
            get() {
                // Checking again inside the lock, together with the volatile field, lets only one
                // ServiceManager be created once threads are inside the lock.
                if (ourInstance == null) {
                    synchronized(ServiceManager::class.java) {
                        if (ourInstance == null) {
                            ourInstance = ServiceManager()
                        }
                    }
                }
                return ourInstance!!
            }
    }
}
