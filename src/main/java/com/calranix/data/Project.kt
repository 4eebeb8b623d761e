/*
 * Project record whose location JSON is parsed on demand into fence entries, each with an optional
 * type and coordinates.
 */
package com.calranix.data

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * location holds the project's fence entries as JSON text; fillLocationInfoFromString parses it
 * into locationInfo.
 */
data class Project(
    var id: Int,
    var projectName: String,
    var cityCode: String,
    var buildingType: String?,
    var status: Int,
    var constructNum: Int?,
    var buildingNum: Int?,
    var floorPlan: String?,
    var location: String?
) {
    /**
     * Transient, so Gson skips it and it stays null until fillLocationInfoFromString runs.
     */
    @Transient
    var locationInfo: List<FenceInfo>? = null

    fun fillLocationInfoFromString() {
        // A null or empty location gives null rather than an empty list.
        locationInfo = if (location.isNullOrEmpty()) null
        else Gson().fromJson(location, object : TypeToken<List<FenceInfo>>() {}.type)
    }

    data class FenceInfo(var type: String?, var position: Position?)

    data class Position(var lat: Double?, var lng: Double?)
}
