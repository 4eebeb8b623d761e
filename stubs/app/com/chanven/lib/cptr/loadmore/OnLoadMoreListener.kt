// Stand-in for the cptr library's load-more listener (not served).
package com.chanven.lib.cptr.loadmore

interface OnLoadMoreListener {
    fun loadMore()
}
