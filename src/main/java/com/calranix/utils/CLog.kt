/*
 * Writes debug and error lines to logcat under one shared tag.
 */
package com.calranix.utils

import android.util.Log

object CLog {
    private const val TAG = "calranix"

    fun d(message: String) {
        Log.d(TAG, message)
    }

    fun e(message: String) {
        Log.e(TAG, message)
    }
}
