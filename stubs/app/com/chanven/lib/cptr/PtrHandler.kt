// Stand-in for the cptr library's refresh handlers (not served). The default handler lets a pull
// refresh while the content is at its top.
package com.chanven.lib.cptr

import android.view.View

interface PtrHandler {
    fun checkCanDoRefresh(frame: PtrFrameLayout, content: View?): Boolean

    fun onRefreshBegin(frame: PtrFrameLayout)
}

abstract class PtrDefaultHandler : PtrHandler {
    override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View?): Boolean =
        content == null || !content.canScrollVertically(-1)
}
