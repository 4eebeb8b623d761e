/*
 * Shows one multiple-choice question in a RecyclerView, with one row per option and, in analysis
 * mode, one extra trailing row holding the correct answer, the chosen answer and the explanation.
 * The caller sets question and analysis. getItemCount and getItemViewType derive the rows from
 * these two values, and onBindViewHolder styles each option row by checking the option id against
 * the selection list held by PaperAnswerManager. Outside analysis mode, tapping an option reports
 * it to that manager and rebinds every row, so the selection state lives in the manager and not in
 * the adapter.
 */
package com.calranix.ui.study.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.calranix.R
import com.calranix.data.PaperQuestion
import com.calranix.utils.CLog
import com.calranix.utils.PaperAnswerManager

/**
 * analysis is read at count, bind and click time, so a caller that changes it or question must
 * notify the adapter before rows reflect the change.
 */
class PaperQuestionAdapter(
    var context: Context,
    var analysis:Boolean=false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val VIEW_TYPE_QUESTION = 0
        const val VIEW_TYPE_ANALYSIS = 1
    }

    /**
     * A null question or an empty option list yields zero rows, so no analysis row is shown
     * either.
     */
    var question: PaperQuestion? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            VIEW_TYPE_QUESTION -> {
                val view =
                    LayoutInflater.from(context).inflate(R.layout.item_question, parent, false)
                holder = QuestionHolder(view)
            }
            else ->{
                val view =
                    LayoutInflater.from(context).inflate(R.layout.item_analysis, parent, false)
                holder = AnalysisHolder(view)
            }
        }
        return holder
    }

    /**
     * The analysis row is always last. With 4 options and analysis true, itemCount is 5, so
     * position 4 is the analysis row and positions 0 to 3 are options; with analysis false, every
     * position is an option row.
     */
    override fun getItemViewType(position: Int): Int {
        return if(analysis&& position==itemCount-1){
            VIEW_TYPE_ANALYSIS
        }else{
            VIEW_TYPE_QUESTION
        }
    }

    override fun getItemCount(): Int {
        return if (question != null && !question?.questionOptionEntityList.isNullOrEmpty()) {
            if(analysis){
                question?.questionOptionEntityList?.size!! + 1
            }else{
                question?.questionOptionEntityList?.size!!
            }

        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_TYPE_QUESTION ->{
                holder as QuestionHolder
                // Option positions map one-to-one onto the option list, because the analysis row
                // sits after all of them.
                val option = question!!.questionOptionEntityList!![position]
                holder.textChoice.text = option.optionCode
                if (option.optionName.isNullOrEmpty()) {
                    holder.textContent.visibility = View.GONE
                } else {
                    holder.textContent.visibility = View.VISIBLE
                    holder.textContent.text = option.optionName
                }
                if (option.optionImage.isNullOrEmpty()) {
                    holder.imageContent.visibility = View.GONE
                } else {
                    holder.imageContent.visibility = View.VISIBLE
                    Glide.with(context).load(option.optionImage)
                        .into(holder.imageContent)
                }

                // The list holds option ids as strings, so each option's id is converted with
                // toString before the lookup.
                val optionList=PaperAnswerManager.getInstance().yourAnswerList
                // The correct or wrong style depends on whether the whole question's answer
                // matches, not on the single option. A chosen option turns red-keyed on a wrong
                // background if any mismatch exists, and unchosen options stay plain.
                if(analysis){
                    if (optionList.contains(option.id.toString())) {
                        // answer and your answer are the same.
                        if(question?.yourAnswer==question?.questionAnswer){
                            holder.layoutItem.setBackgroundResource(R.drawable.bg_choice_item_select)
                            holder.textChoice.setBackgroundResource(R.drawable.bg_choice_key_select)
                            holder.textContent.setTextColor(getColor(R.color.white))
                            holder.textChoice.setTextColor(getColor(R.color.textPrimary))
                        }else{
                            holder.layoutItem.setBackgroundResource(R.drawable.bg_choice_item_wrong)
                            holder.textChoice.setTextColor(getColor(R.color.red))
                            holder.textChoice.setBackgroundResource(R.drawable.bg_choice_key_select)
                            holder.textContent.setTextColor(getColor(R.color.white))
                        }
                    } else {
                        // Holders are reused across positions, so every background and text colour
                        // is set in each branch; otherwise a row could keep the styling of a
                        // previous bind.
                        holder.layoutItem.setBackgroundResource(R.drawable.bg_choice_item_not_select)
                        holder.textChoice.setBackgroundResource(R.drawable.bg_choice_key_not_select)
                        holder.textContent.setTextColor(getColor(R.color.textPrimary))
                        holder.textChoice.setTextColor(getColor(R.color.textPrimary))
                    }
                }else{
                    if (optionList.contains(option.id.toString())) {
                        holder.layoutItem.setBackgroundResource(R.drawable.bg_choice_item_select)
                        holder.textChoice.setBackgroundResource(R.drawable.bg_choice_key_select)
                        holder.textContent.setTextColor(getColor(R.color.white))
                    } else {
                        holder.layoutItem.setBackgroundResource(R.drawable.bg_choice_item_not_select)
                        holder.textChoice.setBackgroundResource(R.drawable.bg_choice_key_not_select)
                        holder.textContent.setTextColor(getColor(R.color.textPrimary))
                    }
                    // The key letter colour is reset here for both outcomes, which clears the red
                    // a holder may carry from an earlier analysis-mode bind.
                    holder.textChoice.setTextColor(getColor(R.color.textPrimary))
                }

            }
            VIEW_TYPE_ANALYSIS->{
                holder as AnalysisHolder
                // The analysis row shows the code fields, not the raw answer values that the
                // option styling compares.
                holder.textCorrectAnswer.text=question!!.questionAnswerCode
                holder.textYourAnswer.text=question!!.yourAnswerCode
                holder.textAnalysis.text=question!!.questionAnalysis
            }
        }

    }

    /**
     * Colour resource ids are resolved through the adapter's context, with no theme applied.
     */
    private fun getColor(colorId: Int): Int {
        return context.resources.getColor(colorId)
    }

    inner class QuestionHolder(view: View) : RecyclerView.ViewHolder(view) {
        val layoutItem = view.findViewById<View>(R.id.layout_item)
        val textChoice = view.findViewById<TextView>(R.id.text_choice)
        val textContent = view.findViewById<TextView>(R.id.text_content)
        val imageContent = view.findViewById<ImageView>(R.id.image_content)

        init {
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    CLog.d("view on click")
                    if (! analysis) {
                        // adapterPosition is -1 while a row is being laid out or removed;
                        // getOrNull then returns null and the tap is ignored instead of throwing.
                        val option = question!!.questionOptionEntityList!!.getOrNull(adapterPosition) ?: return
                        PaperAnswerManager.getInstance().onAnswerClick(
                            question!!.questionId,
                            option
                        )
                        // All rows are rebound, not just this one, because onAnswerClick may
                        // change the selection state of other options as well.
                        notifyDataSetChanged()
                    }
                }
            })
        }
    }

    inner class AnalysisHolder(view: View): RecyclerView.ViewHolder(view){
        val textCorrectAnswer=view.findViewById<TextView>(R.id.text_correct_answer)
        val textYourAnswer=view.findViewById<TextView>(R.id.text_your_answer)
        val textAnalysis=view.findViewById<TextView>(R.id.text_analysis)
        val imageAnalysis=view.findViewById<ImageView>(R.id.image_analysis)
    }
}
