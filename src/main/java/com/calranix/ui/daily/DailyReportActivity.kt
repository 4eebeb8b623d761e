/*
 * Opens the daily-report filter screen when started with the filter action, and finishes for any
 * other action or for none.
 */
package com.calranix.ui.daily

import android.os.Bundle
import com.calranix.R
import com.calranix.base.BaseActivity
import com.calranix.utils.ActivityHelper
import com.calranix.utils.FragmentHelper

class DailyReportActivity : BaseActivity() {

    init {
        setLayoutId(R.layout.activity_content)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        when (intent.getStringExtra(ActivityHelper.KEY_ACTION)) {
            "INTENT_ACTION_FILTER" -> if (supportFragmentManager.findFragmentByTag("FilterFragment") == null) {
                // Added only when no fragment tagged FilterFragment exists, so a recreated
                // activity keeps the restored one instead of stacking a second.
                FragmentHelper.addFragment(this, R.id.content_frame, FilterFragment.getInstance(null, null, null, -1), "FilterFragment")
            }
            else -> finish()
        }
    }
}
