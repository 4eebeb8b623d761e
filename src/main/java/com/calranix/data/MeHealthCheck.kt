/*
 * Health summary holding a letter level, the last check date, and a planned window for the next
 * check as nullable Longs.
 */
package com.calranix.data

data class MeHealthCheck(var healthLevel: String,
                         var lastCheckDate: Long?,
                         var nextPlanStartTime: Long?, //计划下次的开始体检时间
                         var nextPlanEndTime: Long?) {
    companion object {
        const val HEALTH_LEVEL_A = "A"
        const val HEALTH_LEVEL_B = "B"
        const val HEALTH_LEVEL_C = "C"
    }
}
