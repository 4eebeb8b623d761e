/*
 * Holds one app-wide fixed pool of three threads for network work, built lazily on the first
 * getInstance call and shared by every caller afterwards.
 */
package com.calranix.base

import java.util.concurrent.Executor
import java.util.concurrent.Executors

class AppExecutors private constructor(private val networkIO: Executor) {

    fun networkIO(): Executor = networkIO

    companion object {
        @Volatile
        private var instance: AppExecutors? = null

        fun getInstance(): AppExecutors {
            return instance ?: synchronized(this) {
                instance ?: AppExecutors(Executors.newFixedThreadPool(3)).also { instance = it }
            }
        }
    }
}
