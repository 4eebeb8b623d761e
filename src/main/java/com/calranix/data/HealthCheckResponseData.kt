/*
 * Pairs a nullable MeHealthCheck payload with an integer result code and an optional message.
 */
package com.calranix.data

data class HealthCheckResponseData(

        var data: MeHealthCheck?,
        var resultCode: Int,
        var resultMsg: String?
) {
}
