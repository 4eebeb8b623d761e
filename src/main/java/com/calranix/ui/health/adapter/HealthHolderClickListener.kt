/*
 * Opens a detail screen for a tapped health row by replacing the fragment in the activity's
 * content frame, unless the row's status is 0.
 */
package com.calranix.ui.health.adapter

import android.view.View
import com.calranix.R
import com.calranix.base.BaseActivity
import com.calranix.ui.health.HealthDetailFragment
import com.calranix.utils.FragmentHelper

internal class HealthHolderClickListener(private val holder: HealthAdapter.HealthHolder) : View.OnClickListener {

    override fun onClick(view: View?) {
        // A stale adapter position such as -1 makes getOrNull return null, so the tap is ignored.
        val healthCheck = holder.adapter.healthList!!.getOrNull(holder.adapterPosition) ?: return
        if(healthCheck.status != 0) {
            val context = holder.adapter.context as BaseActivity
            FragmentHelper.replaceFragment(
                context, R.id.content_frame, HealthDetailFragment.getInstance(healthCheck)
            )
        }
    }
}
