/*
 * Lets Kotlin set an HttpLoggingInterceptor's level through a level(...) call.
 */
package com.Galtania.service

import okhttp3.logging.HttpLoggingInterceptor

fun HttpLoggingInterceptor.level(level: HttpLoggingInterceptor.Level) = setLevel(level)
