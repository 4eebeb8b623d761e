/*
 * Hosts GISFragment in content_frame, adding it only when no fragment with that tag exists, so
 * recreation after a configuration change keeps the restored one.
 */
package com.calranix.ui.gis

import android.os.Bundle
import com.calranix.R
import com.calranix.base.BaseActivity
import com.calranix.utils.FragmentHelper

class GISActivity : BaseActivity() {

    init {
        setLayoutId(R.layout.activity_content)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (supportFragmentManager.findFragmentByTag("GISFragment") == null) {
            FragmentHelper.addFragment(this, R.id.content_frame, GISFragment(), "GISFragment")
        }
    }
}
