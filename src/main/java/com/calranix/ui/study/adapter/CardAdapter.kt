/*
 * Shows one card per question of the held paper, with its 1-based number and an answer code.
 * getItemCount reads the size of paper's question list and falls back to zero when paper or its
 * list is null or empty. In analysis mode, onBindViewHolder shows the user's own answer, coloured
 * by whether it matches the correct code. Otherwise it shows the answer that PaperAnswerManager
 * currently holds for the question's id.
 */
package com.calranix.ui.study.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calranix.R
import com.calranix.data.Paper
import com.calranix.utils.PaperAnswerManager
import com.calranix.utils.ResUtil

class CardAdapter(var context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null gives zero cards.
     */
    var paper: Paper? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_card, parent, false)
        return CardHolder(view)
    }

    override fun getItemCount(): Int {
        var count = 0

        paper?.let {
            if (!it.paperQuestionEntityList.isNullOrEmpty()) {
                paper?.paperQuestionEntityList?.let {
                    count = it.size
                }
            }
        }

        return count
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        holder as CardHolder
        // This is only reached for positions below getItemCount, which stays zero unless paper and
        // a non-empty question list exist.
        val paperQuestion = paper!!.paperQuestionEntityList?.get(position)!!
        // Numbering starts at 1, so position 0 is labelled 1.
        holder.textId.text = String.format(ResUtil.getString(R.string.exercise_id), position + 1)

        if (paper != null && paper!!.isAnalysis) {
            holder.textChoice.text = paperQuestion.yourAnswerCode
            // Each branch sets a colour because holders are recycled, and a card reused after a
            // red, wrong answer would otherwise stay red.
            if (paperQuestion.yourAnswerCode == paperQuestion.questionAnswerCode) {
                holder.textChoice.setTextColor(ResUtil.getColor(R.color.textPrimary))
            } else {
                holder.textChoice.setTextColor(ResUtil.getColor(R.color.red))
            }
        } else {
            holder.textChoice.text = PaperAnswerManager.getInstance().getQuestionAnswer(paperQuestion.questionId)
            holder.textChoice.setTextColor(ResUtil.getColor(R.color.textPrimary))
        }
    }

    inner class CardHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textId: TextView = view.findViewById(R.id.text_id)
        val textChoice: TextView = view.findViewById(R.id.text_choice)
    }
}
