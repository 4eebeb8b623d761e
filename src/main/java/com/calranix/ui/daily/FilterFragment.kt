/*
 * Shows a filter screen for daily reports whose only active control is a date field. Tapping the
 * field opens a wheel date picker, and the picked date is written back into the field. Instances
 * are built through getInstance, which packs the filter criteria into the fragment's arguments
 * bundle under fixed keys.
 */
package com.calranix.ui.daily

import android.os.Bundle
import android.view.View
import android.widget.TextView
import cn.qqtheme.framework.wheelpicker.DatePicker
import cn.qqtheme.framework.wheelview.entity.DateEntity
import com.calranix.R
import com.calranix.base.BaseFragment

class FilterFragment : BaseFragment() {
    private var startDate: DateEntity? = null
    private var endDate: DateEntity? = null
    private var userIds: ArrayList<Int> = arrayListOf()
    private var status = -1

    init {
        setLayoutId(R.layout.fragment_daily_report_filter)
        setTitleId(R.string.filter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.textDate).setOnClickListener { showDatePicker() }

        setToolBarGradient()
    }

    private fun showDatePicker() {
        // The picker spans one year back up to today and starts on today; this local endDate is
        // separate from the endDate field.
        val endDate = DateEntity.today()
        val picker = DatePicker(activity!!, 0)
        picker.setRange(DateEntity.oneYearBefore(), endDate)
        picker.setDefaultValue(endDate)
        picker.showAtBottom()
        picker.setOnDateSelectedListener { year, month, day ->
            val text = requireView().findViewById<TextView>(R.id.textDate)
            // Writes the selection as year-month-day without zero padding, so month 3 and day 5
            // come out as -3-5 rather than -03-05.
            text.text = StringBuilder().append(year)
                .append("-").append(month)
                .append("-").append(day).toString()
        }
    }

    companion object {
        @Synchronized
        fun getInstance(
            startDate: String?,
            endDate: String?,
            userIds: ArrayList<Int>?,
            status: Int
        ): FilterFragment {
            // Null dates or a null id list are stored as null in the bundle, and the four keys
            // must match whatever reads these arguments back.
            val fragment = FilterFragment()
            val bundle = Bundle()
            bundle.putString("startDate", startDate)
            bundle.putString("endDate", endDate)
            bundle.putIntegerArrayList("userIds", userIds)
            bundle.putInt("status", status)
            fragment.arguments = bundle
            return fragment
        }
    }
}
