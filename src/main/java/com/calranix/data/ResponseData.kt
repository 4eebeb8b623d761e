package com.calranix.data

import com.github.kittinunf.fuel.android.core.Json
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Response wrapper of the payloads that have none of their own. */
data class ResponseData<T>(var data: T?, var resultCode: Int, var resultMsg: String?)

/** Reads an answer as a ResponseData of the payload type T. */
inline fun <reified T> Json.toResponseData(): ResponseData<T> =
    Gson().fromJson(obj().toString(), object : TypeToken<ResponseData<T>>() {}.type)
