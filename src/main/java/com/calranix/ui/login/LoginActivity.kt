/*
 * Signs the user in with name and password and then opens the main screen, or opens it at once
 * when a token is already stored. A successful answer is parsed into LoginResponseData. Its token,
 * the user (as JSON in Preference and as an object in the application) and, if present, the user's
 * project are saved before moving on.
 */
package com.calranix.ui.login

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import com.calranix.R
import com.calranix.base.BaseActivity
import com.calranix.base.SZApplication
import com.calranix.data.LoginResponseData
import com.calranix.network.NetworkData
import com.calranix.network.ResultListener
import com.calranix.storage.Preference
import com.calranix.ui.MainActivity
import com.calranix.utils.ViewHelper
import com.github.kittinunf.fuel.android.core.Json
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result
import com.google.gson.Gson

/** The kept account skips login at the next start. */
class LoginActivity : BaseActivity() {

    init {
        setLayoutId(R.layout.activity_login)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Checked before the button is wired, so with a token the form never takes input.
        if (Preference.token.isNotEmpty()) {
            goMain()
            return
        }
        findViewById<Button>(R.id.btn_login).setOnClickListener {
            login(findViewById<EditText>(R.id.edit_user_name).text.toString(),
                findViewById<EditText>(R.id.edit_password).text.toString())
        }
    }

    private fun login(userName: String, password: String) {
        NetworkData.getInstance().login(userName, password, object : ResultListener {
            override fun onResult(result: Result<Json, FuelError>) {
                super.onResult(result)
                // Failed requests stop here; super.onResult still sees every result first.
                if (result !is Result.Success) return
                val gson = Gson()
                val response = gson.fromJson(result.value.obj().toString(), LoginResponseData::class.java)
                // Any result code other than 1 counts as a refusal: the server's message is shown
                // if it sent one, and nothing is stored.
                if (response.resultCode != 1) {
                    response.resultMsg?.let { ViewHelper.showToast(it) }
                    return
                }
                val user = response.data.userinfo
                Preference.token = response.data.access_token
                Preference.user = gson.toJson(user)
                SZApplication.getInstance().user = user
                // The user's own project is the current one until another is chosen on the map.
                user.prjLaborEntity?.let {
                    Preference.projectID = it.projectId
                    // A missing name or city code is stored as an empty string; without a project
                    // entity the earlier project values stay as they were.
                    Preference.projectName = it.projectName ?: ""
                    Preference.projectCityCode = it.cityCode ?: ""
                }
                goMain()
            }
        })
    }

    /**
     * Finishing this activity keeps it off the back stack, so Back from the main screen does not
     * return to login.
     */
    private fun goMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
