/*
 * Loads one exercise paper by the "id" argument and shows it one question at a time, with previous
 * and next buttons, an answer card grid and a submit button. The loaded paper is stored in paper
 * and handed to PaperAnswerManager, PaperQuestionAdapter and CardAdapter; showQuestion moves the
 * index and refreshes both adapters. Submitting sends the shared answer list as JSON, shows the
 * score and leaves the screen. Until the paper arrives the buttons do nothing, because
 * showQuestion and submit return early while paper is null.
 */
package com.calranix.ui.study

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calranix.R
import com.calranix.base.BaseFragment
import com.calranix.data.Paper
import com.calranix.network.NetworkData
import com.calranix.ui.study.adapter.CardAdapter
import com.calranix.ui.study.adapter.PaperQuestionAdapter
import com.calranix.utils.PaperAnswerManager
import com.calranix.utils.ViewHelper

/** A finished paper opens in analysis mode. */
class PaperFragment : BaseFragment() {

    private var paper: Paper? = null
    /**
     * Zero-based position of the shown question.
     */
    private var index = 0
    private var questionAdapter: PaperQuestionAdapter? = null
    private var cardAdapter: CardAdapter? = null

    init {
        setLayoutId(R.layout.fragment_paper)
        setTitleId(R.string.task_study)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cardAdapter = CardAdapter(requireContext())
        view.findViewById<RecyclerView>(R.id.card_recycle_view).run {
            // The card shows five question cells per row.
            layoutManager = GridLayoutManager(requireContext(), 5)
            adapter = cardAdapter
        }
        view.findViewById<Button>(R.id.btn_previous).setOnClickListener { showQuestion(index - 1) }
        view.findViewById<Button>(R.id.btn_next).setOnClickListener { showQuestion(index + 1) }
        view.findViewById<Button>(R.id.btn_card).setOnClickListener {
            val card = view.findViewById<View>(R.id.card_recycle_view)
            card.visibility = if (card.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            cardAdapter?.notifyDataSetChanged()
        }
        view.findViewById<Button>(R.id.btn_submit).setOnClickListener { submit() }
        request<Paper>({ NetworkData.getInstance().getPaper(requireArguments().getInt("id"), it) }) {
            val paper = it ?: return@request
            // A paper that the server marks as finished (1) opens read-only for analysis; any
            // other value leaves it open for answers.
            paper.isAnalysis = paper.isFinished == 1
            // The answer manager is set up for this paper before the adapters are built, and
            // submit later reads its answer list.
            PaperAnswerManager.getInstance().init(paper)
            this.paper = paper
            questionAdapter = PaperQuestionAdapter(requireContext(), paper.isAnalysis)
            view.findViewById<RecyclerView>(R.id.recycle_view).run {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = questionAdapter
            }
            // A paper in analysis mode cannot be submitted again.
            view.findViewById<Button>(R.id.btn_submit).visibility = if (paper.isAnalysis) View.GONE else View.VISIBLE
            cardAdapter?.paper = paper
            showQuestion(0)
        }
        setToolBarGradient()
    }

    private fun showQuestion(position: Int) {
        val questions = paper?.paperQuestionEntityList ?: return
        // Out-of-range moves are ignored: previous on the first question asks for -1 and next on
        // the last of 10 asks for 10, neither in 0..9, so the index stays.
        if (position !in questions.indices) return
        index = position
        requireView().findViewById<TextView>(R.id.text_question).text =
            getString(R.string.question_title, position + 1, questions.size, questions[position].questionName)
        questionAdapter?.question = questions[position]
        questionAdapter?.notifyDataSetChanged()
        cardAdapter?.notifyDataSetChanged()
    }

    private fun submit() {
        val id = paper?.id ?: return
        // Serializes the answers kept in PaperAnswerManager for this paper.
        val answers = gson.toJson(PaperAnswerManager.getInstance().answerList)
        request<Paper>({ NetworkData.getInstance().submitPaper(id, answers, it) }) {
            // With a null answer both numbers are passed as null.
            ViewHelper.showToast(getString(R.string.exercise_submitted, it?.getScore, it?.score))
            // Opened from a message, the paper is the screen's only content.
            if (parentFragmentManager.backStackEntryCount > 0) parentFragmentManager.popBackStack()
            else requireActivity().finish()
        }
    }

    companion object {
        fun getInstance(id: Int): PaperFragment {
            val fragment = PaperFragment()
            fragment.arguments = Bundle().apply { putInt("id", id) }
            return fragment
        }
    }
}
