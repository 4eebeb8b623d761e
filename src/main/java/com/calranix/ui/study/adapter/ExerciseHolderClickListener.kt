/*
 * Handles a tap on a paper row. It finds the row's adapter through its RecyclerView and replaces
 * content_frame with that paper, with Back returning to the list.
 */
package com.calranix.ui.study.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calranix.R
import com.calranix.base.BaseActivity
import com.calranix.ui.study.PaperFragment
import com.calranix.utils.FragmentHelper

/**
 * Opens the tapped paper, using the list's adapter and context.
 */
internal class ExerciseHolderClickListener(private val holder: PaperAdapter.ExerciseHolder) : View.OnClickListener {

    override fun onClick(view: View?) {
        val adapter = (holder.itemView.parent as RecyclerView).adapter as PaperAdapter
        // A row without a position (-1 during removal) gives null, and the tap is ignored.
        val paper = adapter.paperList!!.getOrNull(holder.adapterPosition) ?: return
        FragmentHelper.replaceFragment(adapter.context as BaseActivity, R.id.content_frame, PaperFragment.getInstance(paper.id))
    }
}
