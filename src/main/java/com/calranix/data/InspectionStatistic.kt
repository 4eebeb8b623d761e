/*
 * Holds six inspection counters, all nullable Ints, so any one may be absent.
 */
package com.calranix.data

data class InspectionStatistic(

        var totalNum: Int?,
        var troubleNum: Int?,
        var closedTroubleNum: Int?,
        var overdueTroubleNum: Int?,
        var todayNum: Int?,
        var todayTroubleNum: Int?

) {
}
