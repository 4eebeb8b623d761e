/*
 * Response with an optional attendance analysis, result code and message.
 */
package com.calranix.data

data class TotalAttendanceAnalysisResponseData(var data: TotalAttendanceAnalysis?,
                             var resultCode: Int,
                             var resultMsg: String?)
