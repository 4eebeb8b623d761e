package com.calranix.data

/** Response wrapper of the payloads that have none of their own. */
data class ResponseData<T>(var data: T?, var resultCode: Int, var resultMsg: String?)
