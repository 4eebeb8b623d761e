/*
 * Wraps exactly one non-null InspectionStatistic under the summary property.
 */
package com.calranix.data

data class InspectionSummary(
        var summary: InspectionStatistic
) {
}
