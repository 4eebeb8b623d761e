/*
 * Lists papers, each row showing its publish time, title and deadline formatted as yyyy-MM-dd.
 * Below these is a status area picked from the paper's flags. A finished paper shows a done label
 * and its accuracy. Otherwise an expired paper shows a red expired label, and any other paper
 * shows the to-do marker. Each holder attaches its click listener once, when it is created.
 */
package com.calranix.ui.study.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calranix.R
import com.calranix.data.Paper
import com.calranix.utils.ComUtil
import com.calranix.utils.ResUtil

class PaperAdapter(var context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var paperList: List<Paper>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_exercise, parent, false)
        return ExerciseHolder(view)
    }

    override fun getItemCount(): Int {
        // A null or empty list both give zero rows.
        return if (paperList.isNullOrEmpty()) {
            0
        } else {
            paperList!!.size
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        holder as ExerciseHolder
        val paper = paperList?.get(position)
        holder.textPublishTime.text = ComUtil.convertLongToTime(paper?.createTime, "yyyy-MM-dd")
        holder.textTitle.text = paper?.title
        holder.textDeadline.text = context.getString(R.string.exercise_deadline, ComUtil.convertLongToTime(paper?.endTime, "yyyy-MM-dd"))

        // The finished flag is checked first, so a paper flagged both finished and expired shows
        // as finished.
        if (paper != null && paper.isFinished == 1) {
            holder.textToDo.visibility = View.INVISIBLE
            holder.layoutFinished.visibility = View.VISIBLE
            holder.textAccuracy.visibility = View.VISIBLE
            // The accuracy is getScore * 100 / score, with "%" appended after the formatted
            // string. With integer values, 7 of 10 gives 70 and 2 of 3 gives 66. A null or zero
            // score skips the division and shows getScore unscaled.
            if (paper.score != null && paper.score != 0) {
                holder.textAccuracy.text = context.getString(R.string.exercise_accuracy, paper.getScore!! * 100 / paper.score!!) + "%"
            } else {
                holder.textAccuracy.text = context.getString(R.string.exercise_accuracy, paper.getScore) + "%"
            }

            holder.textFinish.setText(R.string.exercise_finished)
            holder.textFinish.setTextColor(ResUtil.getColor(R.color.textPrimary))
        } else {
            // With a null paper the comparison is false, so the row falls through to the to-do
            // state.
            if (paper?.isExpired == 1) {
                holder.textToDo.visibility = View.INVISIBLE
                holder.layoutFinished.visibility = View.VISIBLE
                holder.textAccuracy.visibility = View.INVISIBLE

                holder.textFinish.setText(R.string.exercise_expired)
                holder.textFinish.setTextColor(ResUtil.getColor(R.color.red))
            } else {
                holder.textToDo.visibility = View.VISIBLE
                holder.layoutFinished.visibility = View.INVISIBLE
            }
        }
    }

    inner class ExerciseHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textPublishTime: TextView = view.findViewById(R.id.text_publish_time)
        val textTitle: TextView = view.findViewById(R.id.text_title)
        val textDeadline: TextView = view.findViewById(R.id.text_deadline)
        val textToDo: TextView = view.findViewById(R.id.text_to_do)
        val textFinish: TextView = view.findViewById(R.id.text_finish)
        val textAccuracy: TextView = view.findViewById(R.id.text_accuracy)
        val layoutFinished: LinearLayout = view.findViewById(R.id.layout_finished)

        init {
            // The listener is given the holder itself rather than a paper, and is not replaced on
            // rebind.
            view.setOnClickListener(ExerciseHolderClickListener(this))
        }
    }
}
