/*
 * Wires each row of the Me tab to its target: three rows start other activities through
 * ActivityHelper, and two open NormalDialogFragment dialogs of a given type. The dialogs use the
 * child fragment manager, so they belong to this fragment, and they are tagged "terms" and
 * "privacy".
 */
package com.calranix.ui.me

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.calranix.R
import com.calranix.base.BaseFragment
import com.calranix.utils.ActivityHelper

/**
 * The Me tab: rows to my info, exercises, the daily report filter, the terms and the privacy policy.
 */
class MeFragment : BaseFragment() {

    init {
        setLayoutId(R.layout.fragment_me)
        setTitleId(R.string.title_me)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.text_my_info).setOnClickListener {
            // The action string must match one that MeSubActivity checks, or that activity
            // finishes at once.
            ActivityHelper.goMeSub(requireContext(), "INTENT_ACTION_INFO")
        }
        view.findViewById<TextView>(R.id.text_exercise).setOnClickListener { ActivityHelper.goStudy(requireContext()) }
        view.findViewById<TextView>(R.id.text_daily_report).setOnClickListener {
            ActivityHelper.goDailyReportFilter(requireContext())
        }
        view.findViewById<TextView>(R.id.text_terms).setOnClickListener {
            NormalDialogFragment.getInstance(NormalDialogFragment.TYPE_TERMS).show(childFragmentManager, "terms")
        }
        view.findViewById<TextView>(R.id.text_privacy).setOnClickListener {
            NormalDialogFragment.getInstance(NormalDialogFragment.TYPE_PRIVACY).show(childFragmentManager, "privacy")
        }
    }
}
