/*
 * Hosts the exercise screens in content_frame: the paper list for INTENT_ACTION_VIEW or one paper
 * for INTENT_ACTION_DETAIL; any other action closes the activity.
 */
package com.calranix.ui.study

import android.os.Bundle
import com.calranix.R
import com.calranix.base.BaseActivity
import com.calranix.utils.ActivityHelper
import com.calranix.utils.FragmentHelper

/**
 * Exercises: the paper list, or one paper (key_id).
 */
class StudyActivity : BaseActivity() {

    init {
        setLayoutId(R.layout.activity_content)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity already has its restored fragment, so none is added again.
        if (supportFragmentManager.findFragmentById(R.id.content_frame) != null) return
        // Without a key_id extra the paper id defaults to 0.
        when (intent.getStringExtra(ActivityHelper.KEY_ACTION)) {
            "INTENT_ACTION_VIEW" -> FragmentHelper.addFragment(this, R.id.content_frame, PaperListFragment(), "PaperListFragment")
            "INTENT_ACTION_DETAIL" -> FragmentHelper.addFragment(this, R.id.content_frame,
                PaperFragment.getInstance(intent.getIntExtra(ActivityHelper.KEY_ID, 0)), "PaperFragment")
            else -> finish()
        }
    }
}
