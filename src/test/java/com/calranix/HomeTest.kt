package com.calranix

import android.widget.TextView
import com.calranix.ui.MainActivity
import com.calranix.view.ArcSeekBar
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class HomeTest : ServerTest() {

    private lateinit var main: MainActivity

    private fun text(id: Int) = main.findViewById<TextView>(id).text.toString()

    @Before
    fun openHome() {
        val login = login()
        waitUntil { login.isFinishing }
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun homeShowsProjectDateWeatherAndCardsCountedByTheServer() {
        waitUntil { text(R.id.text_weather).isNotEmpty() && text(R.id.text_quality_total).isNotEmpty() &&
                text(R.id.text_safety_total).isNotEmpty() && text(R.id.text_attendance_total).isNotEmpty() &&
                text(R.id.text_last_check_time).isNotEmpty() }
        assertEquals("Riverside Homes", main.supportActionBar!!.title)
        assertEquals(SimpleDateFormat("yyyy/MM/dd").format(Date()), text(R.id.text_day))
        assertEquals("Sunny 12°C NE wind 3", text(R.id.text_weather))
        assertEquals(SimpleDateFormat("yyyy/MM/dd").format(Date(1764547200000 - 20 * 86400000L)), text(R.id.text_last_check_time))
        // 9 records: 7 normal, 1 absent, 1 abnormal.
        assertEquals(listOf("9", "7", "1", "1", "77%"), listOf(R.id.text_attendance_total, R.id.text_normal_days,
            R.id.text_absence_days, R.id.text_abnormal_days, R.id.text_attendance_progress).map { text(it) })
        // Safety: 3 inspections, 1 closed trouble, 1 overdue; quality: 2, 1 closed, none overdue.
        assertEquals(listOf("3", "1", "2", "1", "33%"), listOf(R.id.text_safety_total, R.id.text_safety_finish,
            R.id.text_safety_in, R.id.text_safety_overdue, R.id.text_safety_progress).map { text(it) })
        assertEquals(listOf("2", "1", "1", "0", "50%"), listOf(R.id.text_quality_total, R.id.text_quality_finish,
            R.id.text_quality_in, R.id.text_quality_overdue, R.id.text_quality_progress).map { text(it) })
        assertEquals(33, main.findViewById<ArcSeekBar>(R.id.progress_safety).progress)
        assertEquals(50, main.findViewById<ArcSeekBar>(R.id.progress_quality).progress)
    }

    @Test
    fun mainScreenTellsOfANewerVersion() {
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Version 1.1.0 is out: please update.", ShadowToast.getTextOfLatestToast())
    }
}
