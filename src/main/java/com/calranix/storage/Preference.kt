/*
 * Typed properties over one private SharedPreferences file named calranix; each read and write
 * goes to the stored values, and writes are applied asynchronously.
 */
package com.calranix.storage

import android.content.Context
import android.content.SharedPreferences
import com.calranix.R
import com.calranix.base.SZApplication

/**
 * Settings and the logged-in account, kept in SharedPreferences.
 */
object Preference {

    /**
     * Looked up on each access through SZApplication.getInstance, so no property may be used
     * before the application's onCreate has run.
     */
    private val prefs: SharedPreferences
        get() = SZApplication.getInstance().getSharedPreferences("calranix", Context.MODE_PRIVATE)

    /**
     * Falls back to default when the stored value is null.
     */
    private fun getString(key: String, default: String = ""): String = prefs.getString(key, default) ?: default

    private fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    /** The app server's address; the default comes from the string resource server_url. */
    var serverUrl: String
        get() = getString("serverUrl", SZApplication.getInstance().getString(R.string.server_url))
        set(value) = putString("serverUrl", value)

    /**
     * Sent by NetworkData as the token header of each request.
     */
    var token: String
        get() = getString("token")
        set(value) = putString("token", value)

    /** The logged-in user's LaborInfo as JSON. */
    var user: String
        get() = getString("user")
        set(value) = putString("user", value)

    /**
     * 0 when no project has been stored.
     */
    var projectID: Int
        get() = prefs.getInt("projectID", 0)
        set(value) = prefs.edit().putInt("projectID", value).apply()

    var projectName: String
        get() = getString("projectName")
        set(value) = putString("projectName", value)

    var projectCityCode: String
        get() = getString("projectCityCode")
        set(value) = putString("projectCityCode", value)
}
