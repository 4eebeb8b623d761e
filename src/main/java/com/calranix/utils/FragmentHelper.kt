/*
 * Runs single fragment transactions on an activity's support fragment manager; add leaves no back
 * stack entry, and replace adds one.
 */
package com.calranix.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

object FragmentHelper {
    /**
     * The tag lets an activity find the fragment again after recreation.
     */
    fun addFragment(activity: FragmentActivity, containerId: Int, fragment: Fragment, tag: String) {
        activity.supportFragmentManager.beginTransaction().add(containerId, fragment, tag).commit()
    }

    /**
     * Back returns to the fragment that was replaced.
     */
    fun replaceFragment(activity: FragmentActivity, containerId: Int, fragment: Fragment) {
        activity.supportFragmentManager.beginTransaction().replace(containerId, fragment)
            .addToBackStack(null).commit()
    }
}
