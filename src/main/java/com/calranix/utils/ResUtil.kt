/*
 * Looks up strings, colors and drawables through the application context, so no activity is needed
 * and no activity theme applies.
 */
package com.calranix.utils

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.calranix.base.SZApplication

object ResUtil {
    fun getString(resId: Int): String = SZApplication.getInstance().getString(resId)

    fun getColor(resId: Int): Int = ContextCompat.getColor(SZApplication.getInstance(), resId)

    fun getDrawable(resId: Int): Drawable? = ContextCompat.getDrawable(SZApplication.getInstance(), resId)
}
