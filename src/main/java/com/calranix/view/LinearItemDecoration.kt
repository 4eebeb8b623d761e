package com.calranix.view

import android.graphics.Rect
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * Space after every item but the last, along the list's orientation (LinearLayout's constants).
 */
class LinearItemDecoration(private val orientation: Int, private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) == state.itemCount - 1) return
        if (orientation == LinearLayout.HORIZONTAL) outRect.right = space else outRect.bottom = space
    }
}
