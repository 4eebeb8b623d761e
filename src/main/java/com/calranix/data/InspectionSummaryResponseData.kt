/*
 * Pairs a nullable InspectionSummary payload with an integer result code and an optional message.
 */
package com.calranix.data

data class InspectionSummaryResponseData(

        var data: InspectionSummary?,
        var resultCode: Int,
        var resultMsg: String?
) {
}
