/*
 * Makes the window's status bar transparent, or sets the light-status-bar flag so its icons draw
 * dark.
 */
package com.calranix.utils

import android.app.Activity
import android.graphics.Color
import android.view.View

object StatusBarUtil {
    fun setTransparentForWindow(activity: Activity) {
        activity.window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * Dark status bar icons, readable on a light bar.
     */
    fun setDarkMode(activity: Activity) {
        val decor = activity.window.decorView
        // The flag is ORed in, so any system UI visibility flags already set stay set.
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
