/*
 * Hosts either the notice list or one notice's detail in a single content frame, chosen by the
 * action extra. Any other action, including a missing one, closes the activity.
 */
package com.calranix.ui.notice

import android.os.Bundle

import com.calranix.R
import com.calranix.base.BaseActivity
import com.calranix.data.Notice
import com.calranix.utils.ActivityHelper
import com.calranix.utils.FragmentHelper

class NoticeActivity : BaseActivity() {

    init {
        setLayoutId(R.layout.activity_content)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        when (intent.getStringExtra(ActivityHelper.KEY_ACTION)) {
            "INTENT_ACTION_VIEW" -> {
                // The tag check stops a second copy from being added when the activity is
                // recreated and the fragment manager has already restored the first.
                if (supportFragmentManager.findFragmentByTag("NoticeListFragment") == null) {
                    FragmentHelper.addFragment(this, R.id.content_frame, NoticeListFragment(), "NoticeListFragment")
                }
            }
            "INTENT_ACTION_DETAIL" -> {
                val noticeFragment = supportFragmentManager.findFragmentByTag("NoticeFragment")
                val notice = intent.getParcelableExtra<Notice>("notice")
                if (noticeFragment == null) {
                    // The notice is needed only when no fragment exists yet, so a missing extra
                    // throws here only on first creation.
                    FragmentHelper.addFragment(this, R.id.content_frame, NoticeFragment.getInstance(notice!!), "NoticeFragment")
                }
            }
            else -> finish()
        }
    }
}
