package com.calranix

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import com.calranix.server.StandInServer
import com.calranix.storage.Preference
import com.calranix.ui.login.LoginActivity
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Starts the stand-in server for each test and points the app's server setting at it.
 */
abstract class ServerTest {
    lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer().start()
        Preference.serverUrl = server.url
    }

    @After
    fun stopServer() = server.stop()

    /** Runs the main thread's work until the condition holds, for at most ten seconds. */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** Logs in on the login screen, as the user does. */
    fun login(userName: String = "zhangsan", password: String = "site123"): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.edit_user_name).setText(userName)
        activity.findViewById<EditText>(R.id.edit_password).setText(password)
        activity.findViewById<android.view.View>(R.id.btn_login).performClick()
        return activity
    }

    /** Starts a module screen with its key_action (and key_type) extras. */
    fun <T : Activity> start(screen: Class<T>, action: String, type: String? = null): T = Robolectric.buildActivity(screen,
        Intent().putExtra("key_action", action).putExtra("key_type", type)).setup().get()

    /** Logs zhangsan in and takes the main screen's start off the started list. */
    fun loggedIn() {
        val activity = login()
        waitUntil { activity.isFinishing }
        shadowOf(activity).nextStartedActivity
    }
}
