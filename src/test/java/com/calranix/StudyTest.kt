/*
 * Tests the study screen end to end: a paper is answered, submitted, scored and then reviewed with
 * its wrong answers marked. PaperAnswerManager's selection and answer-list rules are also tested
 * directly. Local helpers read rows of either list by view id and position, tap a row once it
 * exists, and open the first paper.
 */
package com.calranix

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calranix.data.Paper
import com.calranix.data.PaperQuestion
import com.calranix.data.PaperQuestionOption
import com.calranix.ui.study.StudyActivity
import com.calranix.utils.PaperAnswerManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Runs on a screen 1200dp tall, so more rows of each list are laid out and can be found by
 * position.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class StudyTest : ServerTest() {

    @Test
    fun answerSubmitAndReviewAPaper() {
        loggedIn()
        val study = start(StudyActivity::class.java, "INTENT_ACTION_VIEW")
        fun list() = study.findViewById<RecyclerView>(R.id.recycle_view)
        // Returns null while that position has no holder yet, which the waits rely on.
        fun row(id: Int, position: Int) = study.findViewById<RecyclerView>(id).findViewHolderForAdapterPosition(position)?.itemView
        fun text(id: Int, position: Int, textId: Int) = row(id, position)!!.findViewById<TextView>(textId)
        fun tap(position: Int) {
            waitUntil { row(R.id.recycle_view, position) != null }
            row(R.id.recycle_view, position)!!.performClick()
        }
        fun openPaper() {
            // Once loaded, the list shows two papers.
            waitUntil { list().adapter!!.itemCount == 2 }
            tap(0)
            // Once the paper is open, row 0 of the same RecyclerView is an option row with a
            // text_choice view.
            waitUntil { row(R.id.recycle_view, 0)?.findViewById<TextView>(R.id.text_choice) != null }
        }
        waitUntil { row(R.id.recycle_view, 1) != null }
        assertEquals("Expired", text(R.id.recycle_view, 1, R.id.text_finish).text)

        openPaper()
        // Options are rows by position: row 0 is A and row 2 is C.
        tap(0) // question 1: A (wrong, B is right)
        study.findViewById<TextView>(R.id.btn_next).performClick()
        tap(0) // question 2: A and C (right)
        tap(2)
        // The answer card lists the joined choices for each question.
        study.findViewById<TextView>(R.id.btn_card).performClick()
        waitUntil { row(R.id.card_recycle_view, 1) != null }
        assertEquals(listOf("A", "A,C"), (0..1).map { text(R.id.card_recycle_view, it, R.id.text_choice).text })

        // Submitting returns to the paper list; one right out of two gives 50%.
        study.findViewById<TextView>(R.id.btn_submit).performClick()
        waitUntil { list().adapter?.itemCount == 2 && row(R.id.recycle_view, 0)?.findViewById<TextView>(R.id.text_accuracy) != null }
        assertEquals("Accuracy 50%", text(R.id.recycle_view, 0, R.id.text_accuracy).text)

        openPaper()
        // In review, the chosen wrong option gets the wrong-answer background.
        assertEquals(R.drawable.bg_choice_item_wrong,
            shadowOf(row(R.id.recycle_view, 0)!!.findViewById<android.view.View>(R.id.layout_item).background).createdFromResId)
        // Row 3 holds the correct answer to question 1.
        assertEquals("B", text(R.id.recycle_view, 3, R.id.text_correct_answer).text)
        study.findViewById<TextView>(R.id.btn_card).performClick()
        waitUntil { row(R.id.card_recycle_view, 0) != null }
        // Questions answered wrongly are shown in red on the card.
        assertEquals(study.getColor(R.color.red), text(R.id.card_recycle_view, 0, R.id.text_choice).currentTextColor)
    }

    @Test
    fun answerManagerSelectsDeselectsAndJoinsAnswers() {
        val manager = PaperAnswerManager.getInstance()
        val a = PaperQuestionOption(4, "A", null, null)
        val c = PaperQuestionOption(6, "C", null, null)
        // Starts the singleton with no paper, so selections left over from other tests do not
        // count.
        manager.init(null)
        manager.onAnswerClick(2, a)
        manager.onAnswerClick(2, c)
        assertEquals("A,C", manager.getQuestionAnswer(2))
        // Clicking a selected option again deselects it.
        manager.onAnswerClick(2, a)
        assertEquals("C", manager.getQuestionAnswer(2))
        // A question with no selection gives the empty string.
        assertEquals("", manager.getQuestionAnswer(1))

        // Question 2 has option ids 4 and 6 recorded as its stored answers.
        val question = PaperQuestion(2, null, listOf(a, c), "4,6", "A,C", "4,6", "A,C", null)
        val paper = Paper(1, null, null, null, 1, 0, 10, 10, listOf(question))
        manager.init(paper)
        // Without analysis, init loads no stored answers, so the list is empty.
        assertEquals(listOf<String>(), manager.yourAnswerList)
        paper.isAnalysis = true
        manager.init(paper)
        // With isAnalysis set, init fills yourAnswerList from the stored ids, split at the comma;
        // the live selection for question 2 stays empty.
        assertEquals(listOf("4", "6"), manager.yourAnswerList)
        assertEquals("", manager.getQuestionAnswer(2))
    }
}
