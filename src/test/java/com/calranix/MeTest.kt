/*
 * Tests the Me tab and its sub-screens: user info, attendance records, the terms and privacy
 * dialogs, the daily report's date filter, and LaborInfo parcelling. meTab logs in, builds the
 * main screen, keeps its controller in home and selects the Me tab. open taps a row and then
 * builds whichever activity that tap started. closeMain destroys the kept main screen after each
 * test.
 */
package com.calranix

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Parcel
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calranix.data.LaborInfo
import com.calranix.ui.MainActivity
import com.calranix.ui.me.MeSubActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MeTest : ServerTest() {

    /**
     * Set only by meTab; it stays null in tests that never build the main screen, which the safe
     * call in closeMain allows.
     */
    private var home: ActivityController<MainActivity>? = null

    /** Home stays subscribed to the app-wide EventBus until its activity is destroyed. */
    @After
    fun closeMain() {
        home?.destroy()
    }

    private fun meTab(): MainActivity {
        loggedIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { home = it }.get()
        // Setting the selected item id switches tabs as a tap would.
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_me
        // The Me views exist only once the Me fragment's view has been made.
        waitUntil { main.findViewById<TextView>(R.id.text_my_info) != null }
        return main
    }

    private fun open(main: MainActivity, row: Int) = main.run {
        findViewById<TextView>(row).performClick()
        // peekNextStartedActivity reads the class without removing the intent, then
        // nextStartedActivity takes that same intent to build the activity.
        Robolectric.buildActivity(Class.forName(shadowOf(this).peekNextStartedActivity().component!!.className)
            .asSubclass(android.app.Activity::class.java), shadowOf(this).nextStartedActivity).setup().get()
    }

    @Test
    fun myInfoShowsTheLoggedInUser() {
        val info = open(meTab(), R.id.text_my_info)
        assertEquals(listOf("Zhang San", "male", "13800000007", "310101199001011234"),
            listOf(R.id.text_name, R.id.text_sex, R.id.text_mobile, R.id.text_account).map { info.findViewById<TextView>(it).text })
    }

    @Test
    fun attendanceListsTheRecords() {
        loggedIn()
        val activity = start(MeSubActivity::class.java, "INTENT_ACTION_ATTENDANCE")
        val list = activity.findViewById<RecyclerView>(R.id.recycle_view)
        // Waits for row 3's holder, not just the item count, so its text is bound.
        waitUntil { list.findViewHolderForAdapterPosition(3) != null }
        assertEquals(9, list.adapter!!.itemCount)
        assertEquals("abnormal", list.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<TextView>(R.id.text_time).text)
    }

    @Test
    fun termsAndPrivacyDialogsShowTheirTitle() {
        val main = meTab()
        for ((row, title) in listOf(R.id.text_terms to "Terms of service", R.id.text_privacy to "Privacy policy")) {
            main.findViewById<TextView>(row).performClick()
            // The dialog and its text can appear only after a main-looper pass, hence the safe
            // call at each step.
            waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.text_title)?.text == title }
            // Each dialog is closed before the next row, so getLatestDialog returns the new one.
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btn_positive).performClick()
            waitUntil { !ShadowDialog.getLatestDialog().isShowing }
        }
    }

    @Test
    fun dailyReportFilterShowsThePickedDateUnpadded() {
        val filter = open(meTab(), R.id.text_daily_report)
        filter.findViewById<TextView>(R.id.textDate).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Compares whole days since the epoch (86400000 ms each), so the max date only has to fall
        // on the current day, not match an exact instant.
        assertEquals(System.currentTimeMillis() / 86400000, picker.datePicker.maxDate / 86400000)
        // DatePickerDialog months are zero-based, so month 2 shows as 3; neither the month nor the
        // day is zero-padded in the text.
        picker.updateDate(2026, 2, 7)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { !picker.isShowing }
        assertEquals("2026-3-7", filter.findViewById<TextView>(R.id.textDate).text)
    }

    @Test
    fun laborInfoSurvivesAParcelWithNullsAndEmptyLists() {
        // Writes the object, rewinds to position 0 and reads it back through CREATOR, making a
        // full parcel round trip.
        fun roundTrip(info: LaborInfo): LaborInfo {
            val parcel = Parcel.obtain()
            info.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            return LaborInfo.CREATOR.createFromParcel(parcel)
        }
        // Most constructor arguments are null, so the null path of each nullable field is both
        // written and read.
        fun info(type: Int?, licences: ArrayList<com.calranix.data.LaborCertificate>?) = LaborInfo(7, "Zhang San", null, null, null,
            null, null, type, "310101", null, null, "138", null, null, null, null, null, null, null, null, null, null,
            null, licences, "A", "z")
        // An empty licence list must come back empty, not null.
        val empty = roundTrip(info(null, arrayListOf()))
        assertNull(empty.certificateType)
        assertEquals(0, empty.licenseEntityList!!.size)
        assertEquals(listOf("310101", "138", "A", "z"), listOf(empty.cardNumber, empty.mobile, empty.creditLevel, empty.alpha))
        // A null list must come back null, and a set certificate type keeps its value.
        val none = roundTrip(info(11, null))
        assertEquals(11, none.certificateType)
        assertNull(none.licenseEntityList)
    }
}
