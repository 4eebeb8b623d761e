package com.calranix.data

/**
 * Response wrapper of the lists and details that have no wrapper of their own; read it with a
 * TypeToken of its payload type.
 */
data class ResponseData<T>(var data: T?, var resultCode: Int, var resultMsg: String?)
