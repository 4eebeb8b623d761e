package com.calranix.data

/**
 * One health check of the user; status 0 is planned and has no detail yet.
 */
data class HealthCheck(var id: Int, var checkDate: Long?, var healthLevel: String?, var status: Int,
                       var hospital: String?, var remark: String?)

/**
 * One day's attendance; status 0 normal, 1 abnormal, 2 absent.
 */
data class Attendance(var attendanceDate: Long, var status: Int)
