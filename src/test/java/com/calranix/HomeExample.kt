/*
 * Prints a text summary of the Home screen after logging in, meant to be read rather than
 * asserted. It waits until the weather, the three card totals and the last check time are all
 * filled, because each of them arrives from the server separately. Then it reads each field by its
 * view id.
 */
package com.calranix

import android.widget.TextView
import com.calranix.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The README's start: the host's part. Starts the app with the stand-in server, logs in as
 * zhangsan and prints what the Home screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class HomeExample : ServerTest() {

    @Test
    fun printHome() {
        loggedIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A local helper that reads a TextView's text by id from the main screen.
        fun text(id: Int) = main.findViewById<TextView>(id).text.toString()
        waitUntil { listOf(R.id.text_weather, R.id.text_attendance_total, R.id.text_safety_total, R.id.text_quality_total,
            R.id.text_last_check_time).all { text(it).isNotEmpty() } }
        // trimMargin removes everything up to and including each leading bar, so each line starts
        // at column zero.
        println("""
            |Title:      ${main.supportActionBar!!.title}
            |Date:       ${text(R.id.text_day)} ${text(R.id.text_week)} ${text(R.id.text_lunar)}
            |Weather:    ${text(R.id.text_weather)}
            |Health:     last ${text(R.id.text_last_check_time)}, next ${text(R.id.text_next_check_time)}
            |Attendance: ${text(R.id.text_attendance_total)} days, ${text(R.id.text_normal_days)} normal, ${text(R.id.text_absence_days)} absent, ${text(R.id.text_abnormal_days)} abnormal, rate ${text(R.id.text_attendance_progress)}
            |Safety:     ${text(R.id.text_safety_total)} total, ${text(R.id.text_safety_in)} open, ${text(R.id.text_safety_finish)} closed, ${text(R.id.text_safety_overdue)} overdue, ${text(R.id.text_safety_progress)}
            |Quality:    ${text(R.id.text_quality_total)} total, ${text(R.id.text_quality_in)} open, ${text(R.id.text_quality_finish)} closed, ${text(R.id.text_quality_overdue)} overdue, ${text(R.id.text_quality_progress)}
            """.trimMargin())
    }
}
