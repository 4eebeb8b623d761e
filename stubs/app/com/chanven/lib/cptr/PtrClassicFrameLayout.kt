// Stand-in for the cptr library's classic layout (not served): the PtrFrameLayout stand-in.
package com.chanven.lib.cptr

import android.content.Context
import android.util.AttributeSet

class PtrClassicFrameLayout(context: Context, attrs: AttributeSet?) : PtrFrameLayout(context, attrs)
