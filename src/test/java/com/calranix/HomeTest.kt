/*
 * Tests the Home tab of the main screen. It covers the fields filled from the server, and the
 * cards and menu items that open other screens. It also covers the scan flow into a browser,
 * answers that arrive after Home is left, and the newer-version toast. openHome logs in and builds
 * MainActivity before each test, and text reads a TextView from that activity.
 */
package com.calranix

import android.Manifest
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.calranix.ui.health.HealthActivity
import com.calranix.ui.inspection.InspectionActivity
import com.calranix.ui.me.MeSubActivity
import com.calranix.ui.message.MessageActivity
import com.zbar.lib.CaptureActivity
import com.calranix.base.AppExecutors
import com.calranix.ui.MainActivity
import com.calranix.view.ArcSeekBar
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class HomeTest : ServerTest() {

    /**
     * Set by openHome before every test.
     */
    private lateinit var main: MainActivity

    private fun text(id: Int) = main.findViewById<TextView>(id).text.toString()

    @Before
    fun openHome() {
        loggedIn()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun homeShowsProjectDateWeatherAndCardsCountedByTheServer() {
        // The five fields load separately, so the test waits until each one is non-empty before
        // asserting.
        waitUntil { text(R.id.text_weather).isNotEmpty() && text(R.id.text_quality_total).isNotEmpty() &&
                text(R.id.text_safety_total).isNotEmpty() && text(R.id.text_attendance_total).isNotEmpty() &&
                text(R.id.text_last_check_time).isNotEmpty() }
        assertEquals("Riverside Homes", main.supportActionBar!!.title)
        // Compared with today's date in the same format, so the check holds on any day.
        assertEquals(SimpleDateFormat("yyyy/MM/dd").format(Date()), text(R.id.text_day))
        assertEquals("Sunny 12°C NE wind 3", text(R.id.text_weather))
        // The expected value is a fixed instant minus 20 days (20 * 86400000 ms), formatted as
        // yyyy/MM/dd in the default time zone.
        assertEquals(SimpleDateFormat("yyyy/MM/dd").format(Date(1764547200000 - 20 * 86400000L)), text(R.id.text_last_check_time))
        // 9 records: 7 normal, 1 absent, 1 abnormal.
        assertEquals(listOf("9", "7", "1", "1", "77%"), listOf(R.id.text_attendance_total, R.id.text_normal_days,
            R.id.text_absence_days, R.id.text_abnormal_days, R.id.text_attendance_progress).map { text(it) })
        // Safety: 3 inspections, 1 closed trouble, 1 overdue; quality: 2, 1 closed, none overdue.
        assertEquals(listOf("3", "1", "2", "1", "33%"), listOf(R.id.text_safety_total, R.id.text_safety_finish,
            R.id.text_safety_in, R.id.text_safety_overdue, R.id.text_safety_progress).map { text(it) })
        // Rates are truncated, not rounded: 7 of 9 gives 77%, 1 of 3 gives 33%, and 1 of 2 gives
        // 50%.
        assertEquals(listOf("2", "1", "1", "0", "50%"), listOf(R.id.text_quality_total, R.id.text_quality_finish,
            R.id.text_quality_in, R.id.text_quality_overdue, R.id.text_quality_progress).map { text(it) })
        // The arcs hold the same integer percentages as the text.
        assertEquals(33, main.findViewById<ArcSeekBar>(R.id.progress_safety).progress)
        assertEquals(50, main.findViewById<ArcSeekBar>(R.id.progress_quality).progress)
    }

    @Test
    fun cardsAndMessageMenuOpenTheirScreens() {
        // Clicks the view and takes the activity it started off the list, so each tap sees only
        // its own start.
        fun tap(id: Int): Intent {
            main.findViewById<View>(id).performClick()
            return shadowOf(main).nextStartedActivity
        }
        assertEquals(HealthActivity::class.java.name, tap(R.id.layout_health).component!!.className)
        // Both the card and the clock-in button open the attendance sub-screen.
        for (id in listOf(R.id.layout_attendance, R.id.btn_clock_in)) {
            val intent = tap(id)
            assertEquals(MeSubActivity::class.java.name, intent.component!!.className)
            assertEquals("INTENT_ACTION_ATTENDANCE", intent.getStringExtra("key_action"))
        }
        for ((id, type) in listOf(R.id.layout_safety to "safety", R.id.layout_quality to "quality")) {
            val intent = tap(id)
            assertEquals(InspectionActivity::class.java.name, intent.component!!.className)
            assertEquals(type, intent.getStringExtra("key_type"))
        }
        // clickMenuItem goes through the activity's own options-menu handling.
        shadowOf(main).clickMenuItem(R.id.action_message)
        assertEquals(MessageActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun scanOpensTheTypedCodeInABrowser() {
        // The camera permission is granted first, so the scan item starts the capture screen
        // without a prompt.
        shadowOf(main.application).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(main).clickMenuItem(R.id.action_scan)
        // Started for a result; the same intent builds the capture screen and later carries its
        // result back.
        val request = shadowOf(main).nextStartedActivityForResult.intent
        val capture = Robolectric.buildActivity(CaptureActivity::class.java, request).setup().get()
        // The capture screen's content is a form read by index: child 0 is the EditText and child
        // 1 is the submit view.
        val form = capture.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        (form.getChildAt(0) as EditText).setText("https://example.com/site/7")
        form.getChildAt(1).performClick()
        // Hands the capture result to main as onActivityResult would receive it; main then opens
        // the typed text as a URI.
        shadowOf(main).receiveResult(request, shadowOf(capture).resultCode, shadowOf(capture).resultIntent)
        val view = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://example.com/site/7", view.dataString)
    }

    @Test
    fun answersThatArriveAfterHomeIsLeftAreDropped() {
        // Home made again while its requests wait, then left: the answers reach a fragment without a view.
        val gate = CountDownLatch(1)
        // Three tasks that block on the latch occupy the network executor, so Home's requests
        // queue behind them and cannot answer early.
        repeat(3) { AppExecutors.getInstance().networkIO().execute { gate.await() } }
        // Me, then Home, then Me: Home's view is made again and then left while its requests are
        // held.
        for (tab in listOf(R.id.navigation_me, R.id.navigation_home, R.id.navigation_me)) {
            main.findViewById<View>(tab).performClick()
            waitUntil { true }
        }
        // Opening the latch lets the held requests answer after Home's view is gone.
        gate.countDown()
        // There is no condition to wait for; the loop just runs the main looper for two seconds,
        // and the test passes if no late callback throws.
        val end = System.currentTimeMillis() + 2000
        waitUntil { System.currentTimeMillis() > end }
    }

    @Test
    fun mainScreenTellsOfANewerVersion() {
        // The version check answers asynchronously after the main screen starts.
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Version 1.1.0 is out: please update.", ShadowToast.getTextOfLatestToast())
    }
}
