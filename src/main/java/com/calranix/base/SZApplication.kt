/*
 * Application class that publishes itself through getInstance, restores the logged-in user from
 * Preference at start, and offers a version check whose answer returns on the main thread.
 */
package com.calranix.base

import android.app.Application
import com.calranix.R
import com.calranix.data.LaborInfo
import com.calranix.network.NetworkData
import com.calranix.network.ResultListener
import com.calranix.storage.Preference
import com.calranix.utils.CLog
import com.calranix.utils.ViewHelper
import com.github.kittinunf.fuel.android.core.Json
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result
import com.google.gson.Gson

class SZApplication : Application() {

    /**
     * The logged-in user, kept in Preference by login and restored here at start.
     */
    var user: LaborInfo? = null

    override fun onCreate() {
        super.onCreate()
        // Set before Preference.user is read, because Preference gets its SharedPreferences
        // through getInstance and the lateinit instance would otherwise be uninitialized.
        instance = this
        user = Gson().fromJson(Preference.user, LaborInfo::class.java)
    }

    /**
     * Only logs the new project id and name.
     */
    fun onProjectChange() {
        CLog.d("project changed -> ${Preference.projectID} ${Preference.projectName}")
    }

    /**
     * Asks the server for the newest version and tells the user when it is newer than this one.
     */
    fun checkVersion() {
        // The pool thread only starts the request; NetworkData posts the answer to the main
        // thread, where packageManager is queried and the toast is shown.
        AppExecutors.getInstance().networkIO().execute {
            NetworkData.getInstance().getNewestVersion(object : ResultListener {
                override fun onResult(result: Result<Json, FuelError>) {
                    super.onResult(result)
                    if (result is Result.Success) {
                        // An answer without a data object ends the check quietly.
                        val version = result.value.obj().optJSONObject("data") ?: return
                        @Suppress("DEPRECATION")
                        val installed = packageManager.getPackageInfo(packageName, 0).versionCode
                        // optInt gives 0 for a missing versionCode, so no toast appears then; a
                        // server code of 12 against an installed 11 shows the new versionName.
                        if (version.optInt("versionCode") > installed) {
                            ViewHelper.showToast(getString(R.string.new_version, version.optString("versionName")))
                        }
                    }
                }
            })
        }
    }

    companion object {
        private lateinit var instance: SZApplication

        fun getInstance(): SZApplication = instance
    }
}
