/*
 * Tests login through the login screen. A good login opens the main screen, stores the user and
 * the current project, and is restored on the next app start. A wrong password shows the server's
 * message and leaves no token stored.
 */
package com.calranix

import com.calranix.base.SZApplication
import com.calranix.storage.Preference
import com.calranix.ui.MainActivity
import com.calranix.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest : ServerTest() {

    @Test
    fun goodLoginOpensMainScreenAndKeepsTheAccount() {
        val activity = login()
        // The activity finishes only after the server has answered.
        waitUntil { activity.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("Zhang San", SZApplication.getInstance().user!!.userName)
        assertEquals(1, Preference.projectID)
        assertEquals("310100", Preference.projectCityCode)

        // The next start restores the user and skips the login screen.
        SZApplication.getInstance().user = null
        // Runs the app's start again, which reads the stored user back.
        SZApplication.getInstance().onCreate()
        assertEquals("13800000007", SZApplication.getInstance().user!!.mobile)
        // With a stored user, the login screen finishes at once and starts main.
        val again = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertTrue(again.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        val activity = login(password = "wrong")
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        // The token stays empty after a failed login.
        assertEquals("", Preference.token)
    }
}
