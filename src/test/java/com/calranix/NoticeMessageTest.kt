/*
 * Tests the notice board's paging, pull-to-refresh and error handling. It also tests the message
 * list's titles, icons and targets, and MessageHelper's choices of icon, title and intent. title
 * reads the title text of a bound row. Pull-to-refresh is driven by raw touch events sent to the
 * pull layout.
 */
package com.calranix

import android.view.MotionEvent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calranix.data.Message
import com.calranix.storage.Preference
import com.calranix.ui.MainActivity
import com.calranix.ui.inspection.InspectionActivity
import com.calranix.ui.message.MessageActivity
import com.calranix.ui.notice.NoticeActivity
import com.calranix.ui.study.StudyActivity
import com.calranix.utils.MessageHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NoticeMessageTest : ServerTest() {

    private fun title(list: RecyclerView, position: Int) =
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.text_title).text.toString()

    @Test
    fun noticeBoardPagesByLastIdRefreshesAndOpensADetail() {
        val board = start(NoticeActivity::class.java, "INTENT_ACTION_VIEW")
        val list = board.findViewById<RecyclerView>(R.id.recycle_view)
        // The first page holds 100 notices and row 0 shows notice 101, so the list runs from the
        // highest number down.
        waitUntil { list.adapter!!.itemCount == 100 }
        assertEquals("Notice 101", title(list, 0))
        // Scrolling to the last row loads the next page, which adds just one more notice.
        list.scrollToPosition(99)
        waitUntil { list.adapter!!.itemCount == 101 }
        list.scrollToPosition(0)
        waitUntil { list.findViewHolderForAdapterPosition(0) != null }
        val ptr = board.findViewById<android.view.View>(R.id.ptr_layout)
        fun pull() {
            // Down at y 10, move to y 400, then up: a 390-pixel downward drag at x 50.
            for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_UP to 400f)) {
                ptr.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50f, y, 0))
            }
        }
        pull()
        // A refresh replaces the list with the first page, bringing the count back to 100.
        waitUntil { list.adapter!!.itemCount == 100 }

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The intent from the row click opens the same activity class, which then shows the
        // detail.
        val detail = Robolectric.buildActivity(NoticeActivity::class.java, shadowOf(board).nextStartedActivity).setup().get()
        assertEquals("Text 101", detail.findViewById<TextView>(R.id.text_content).text)
        // Server gone: the pull ends with the error shown and can be tried again.
        server.stop()
        pull()
        // Each failed pull shows one toast; the second toast shows that the first refresh ended
        // and a new one could start.
        waitUntil { ShadowToast.shownToastCount() == 1 }
        pull()
        waitUntil { ShadowToast.shownToastCount() == 2 }
    }

    @Test
    fun noticeBoardShowsTheServersErrorMessage() {
        // Appending old/ sends requests to a path where the server answers with an error message,
        // which the board shows as a toast.
        Preference.serverUrl = server.url + "old/"
        start(NoticeActivity::class.java, "INTENT_ACTION_VIEW")
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Please log in", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun messagesShowTheirTypeAndOpenTheirScreen() {
        loggedIn()
        val activity = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycle_view)
        // Waits for 5 items and the last holder, so every row is bound.
        waitUntil { list.adapter!!.itemCount == 5 && list.findViewHolderForAdapterPosition(4) != null }
        assertEquals(listOf("Safety inspection", "Quality inspection", "Exercises", "Notice", "Warning"), (0..4).map { title(list, it) })
        val icon = list.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<ImageView>(R.id.image_icon)
        assertEquals(R.drawable.ic_msg_tower_yellow, shadowOf(icon.drawable).createdFromResId)
        // Taps each row in turn; nextStartedActivity is null when a tap started nothing.
        val opened = (0..4).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.performClick()
            shadowOf(activity).nextStartedActivity
        }
        assertEquals(listOf(InspectionActivity::class.java.name, InspectionActivity::class.java.name,
            StudyActivity::class.java.name, NoticeActivity::class.java.name), opened.take(4).map { it.component!!.className })
        assertEquals(listOf("safety", "quality"), opened.take(2).map { it.getStringExtra("key_type") })
        assertEquals(1, opened[2].getIntExtra("key_id", 0))
        // The warning row opens no screen.
        assertNull(opened[4])
    }

    @Test
    fun warningIconsFollowTheLevelAndOnlyNotificationsOpenMainForOtherTypes() {
        // Builds a Message with only its id, type and level set.
        fun icon(type: Int, level: Int?) = MessageHelper.getMessageIcon(Message(1, type, level, null, null, null))
        // Level 1 gives the red variant and level 2 the yellow one. Type 36 with no level is
        // yellow, type 37 with level 0 is plain, and the unknown type 99 gets the generic warning
        // icon.
        assertEquals(listOf(R.drawable.ic_msg_tower_red, R.drawable.ic_msg_elevator_yellow, R.drawable.ic_msg_safety_red,
            R.drawable.ic_msg_quality_yellow, R.drawable.ic_msg_progress_red, R.drawable.ic_msg_progress, R.drawable.ic_msg_warning),
            listOf(icon(31, 1), icon(32, 2), icon(35, 1), icon(36, null), icon(37, 1), icon(37, 0), icon(99, 1)))
        // Type 14 takes the notification title.
        assertEquals(R.string.notify, MessageHelper.getMessageTitleRes(Message(1, 14, 1, null, null, null)))
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val warning = Message(9, 33, 1, null, null, null)
        // With the last argument false, a warning yields no intent; with the default, it opens
        // main carrying message id 9.
        assertNull(MessageHelper.getMessageIntent(app, warning, false))
        val main = MessageHelper.getMessageIntent(app, warning)!!
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(9, main.getIntExtra("key_message_id", 0))
    }
}
