// Stand-in for the cptr pull-to-refresh library (not served): a pull down on the list's top starts
// a refresh; the list's end showing starts a load-more while it is enabled.
package com.chanven.lib.cptr

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener

open class PtrFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var ptrHandler: PtrHandler? = null
    private var loadMoreListener: OnLoadMoreListener? = null
    private var loadMoreEnable = false
    private var refreshing = false
    private var loadingMore = false
    private var downY = 0f
    private val pullDistance = ViewConfiguration.get(context).scaledTouchSlop * 4

    fun setPtrHandler(handler: PtrHandler) {
        ptrHandler = handler
    }

    fun setOnLoadMoreListener(listener: OnLoadMoreListener) {
        loadMoreListener = listener
    }

    fun setLoadMoreEnable(enable: Boolean) {
        loadMoreEnable = enable
    }

    fun refreshComplete() {
        refreshing = false
    }

    fun loadMoreComplete(hasMore: Boolean) {
        loadingMore = false
        loadMoreEnable = hasMore
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        (getChildAt(0) as? RecyclerView)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val count = recyclerView.adapter?.itemCount ?: 0
                if (loadMoreEnable && !loadingMore && count > 0 && !recyclerView.canScrollVertically(1)) {
                    loadingMore = true
                    loadMoreListener?.loadMore()
                }
            }
        })
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = event.y
            MotionEvent.ACTION_MOVE -> return event.y - downY > pullDistance / 4 &&
                    ptrHandler?.checkCanDoRefresh(this, getChildAt(0)) == true
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP && event.y - downY > pullDistance && !refreshing) {
            refreshing = true
            ptrHandler?.onRefreshBegin(this)
        }
        return true
    }
}
