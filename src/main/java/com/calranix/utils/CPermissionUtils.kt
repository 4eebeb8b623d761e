package com.calranix.utils

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.calranix.R

object CPermissionUtils {
    /**
     * Tells the user that the permission is refused and how to allow it in the settings.
     */
    fun onNeverAskAgain(activity: Activity) {
        AlertDialog.Builder(activity)
            .setMessage(R.string.permission_never_ask)
            .setPositiveButton(R.string.ok, null)
            .show()
    }
}
