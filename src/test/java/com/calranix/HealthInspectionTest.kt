/*
 * Tests the health check list and the inspection detail screen against the server. Only done
 * checks open a detail. An inspection's detail shows dictionary names and a log history whose rows
 * rebind correctly. Two RecyclerView helpers are used: one fetches a bound row, the other waits
 * for a given count with the last row laid out.
 */
package com.calranix

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calranix.ui.health.HealthActivity
import com.calranix.ui.health.HealthDetailFragment
import com.calranix.ui.health.HealthListFragment
import com.calranix.ui.inspection.InspectionActivity
import com.calranix.ui.inspection.adapter.LogAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class HealthInspectionTest : ServerTest() {

    /**
     * Throws a NullPointerException if that position has no holder, which happens when the row is
     * not laid out.
     */
    private fun RecyclerView.row(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * Waiting for the last holder as well as the count means every row is bound before it is
     * clicked.
     */
    private fun RecyclerView.waitRows(count: Int) = waitUntil { adapter!!.itemCount == count && findViewHolderForAdapterPosition(count - 1) != null }

    @Test
    fun healthListOpensTheDetailOfDoneChecksOnly() {
        loggedIn()
        val activity = Robolectric.buildActivity(HealthActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycle_view)
        list.waitRows(3)
        // Tapped while the list refreshes, a row that has no position yet opens nothing.
        list.row(1).also { list.adapter!!.notifyDataSetChanged() }.performClick()
        list.waitRows(3)
        list.row(2).performClick()
        // A condition that is already true drains the main looper once, so any fragment change
        // from the click has run before the check.
        waitUntil { true }
        // Row 2 is not a done check, so the list fragment stays.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.content_frame) is HealthListFragment)
        list.row(1).performClick()
        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.content_frame) is HealthDetailFragment }
        assertEquals("All normal", activity.findViewById<TextView>(R.id.text_content).text)
    }

    @Test
    @Config(qualifiers = "h1200dp")
    fun inspectionDetailShowsDictionaryNamesAndHistory() {
        loggedIn()
        // Passes INTENT_ACTION_VIEW as key_action and safety as key_type.
        val activity = start(InspectionActivity::class.java, "INTENT_ACTION_VIEW", "safety")
        val list = activity.findViewById<RecyclerView>(R.id.recycle_view)
        list.waitRows(3)
        list.row(0).performClick()
        // The safe call is needed because the view is absent until the detail is shown.
        waitUntil { activity.findViewById<TextView>(R.id.text_trouble_type)?.text == "Scaffolding" }
        assertEquals("Rectify in time", activity.findViewById<TextView>(R.id.text_trouble_method).text)
        val logs = activity.findViewById<RecyclerView>(R.id.log_recycle_view)
        logs.waitRows(3)
        fun label(position: Int) = logs.row(position).findViewById<TextView>(R.id.text_date_name).text.toString()
        // The entry at position 0 has no date label; the rectification and re-examination rows
        // each show theirs.
        assertEquals(listOf("", "Rectified on", "Re-examined on"), (0..2).map { label(it) })
        val strips = (0..2).map { logs.row(it).findViewById<RecyclerView>(R.id.attach_recycle_view) }
        // Only the first log entry shows an attachment strip, and it holds one item.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), strips.map { it.visibility })
        assertEquals(1, strips[0].adapter!!.itemCount)
        // A holder that showed a rectification, bound again to a type 1 entry, drops its labels.
        (logs.adapter as LogAdapter).onBindViewHolder(logs.findViewHolderForAdapterPosition(1)!!, 0)
        assertEquals("", label(1))
    }
}
