/*
 * Hosts one sub-screen chosen by the action extra: MeInfoFragment for INTENT_ACTION_INFO and
 * AttendanceFragment for INTENT_ACTION_ATTENDANCE; any other or missing action closes the
 * activity.
 */
package com.calranix.ui.me

import android.os.Bundle
import com.calranix.R
import com.calranix.base.BaseActivity
import com.calranix.utils.ActivityHelper
import com.calranix.utils.FragmentHelper

class MeSubActivity : BaseActivity() {

    init {
        setLayoutId(R.layout.activity_content)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the restored fragment is already in the container, so nothing is added
        // twice.
        if (supportFragmentManager.findFragmentById(R.id.content_frame) != null) return
        when (intent.getStringExtra(ActivityHelper.KEY_ACTION)) {
            "INTENT_ACTION_INFO" -> FragmentHelper.addFragment(this, R.id.content_frame, MeInfoFragment(), "MeInfoFragment")
            "INTENT_ACTION_ATTENDANCE" -> FragmentHelper.addFragment(this, R.id.content_frame, AttendanceFragment(), "AttendanceFragment")
            else -> finish()
        }
    }
}
