package com.calranix.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.calranix.base.SZApplication

object ViewHelper {
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Safe from any thread: the toast is shown on the main thread.
     */
    fun showToast(message: String) {
        handler.post { Toast.makeText(SZApplication.getInstance(), message, Toast.LENGTH_SHORT).show() }
    }
}
