/*
 * Attendance counts for abnormal, absent, total and normal days, each nullable.
 */
package com.calranix.data

data class TotalAttendanceAnalysis(var abnormalNum: Int?, var absenceNum: Int?, var totalNum: Int?, var normalNum: Int?) {
}
