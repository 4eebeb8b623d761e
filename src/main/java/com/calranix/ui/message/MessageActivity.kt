/*
 * Hosts MessageFragment in content_frame and finds it by the tag "MessageFragment", so a recreated
 * activity reuses the restored fragment instead of adding a second copy.
 */
package com.calranix.ui.message

import android.os.Bundle
import com.calranix.R
import com.calranix.base.BaseActivity
import com.calranix.utils.FragmentHelper

class MessageActivity : BaseActivity() {

    init {
        setLayoutId(R.layout.activity_content)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (supportFragmentManager.findFragmentByTag("MessageFragment") == null) {
            FragmentHelper.addFragment(this, R.id.content_frame, MessageFragment(), "MessageFragment")
        }
    }
}
