package com.calranix.network

import com.calranix.utils.CLog
import com.github.kittinunf.fuel.android.core.Json
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result

/**
 * Receives a server response on the main thread; the default body logs a failed request.
 */
interface ResultListener {
    fun onResult(result: Result<Json, FuelError>) {
        if (result is Result.Failure) {
            CLog.e("request failed -> ${result.error}")
        }
    }
}
