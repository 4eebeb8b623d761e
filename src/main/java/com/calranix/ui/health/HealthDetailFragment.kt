/*
 * Shows one health check's date, level, hospital and remark, taking the record as Gson JSON from
 * its arguments.
 */
package com.calranix.ui.health

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.calranix.R
import com.calranix.base.BaseFragment
import com.calranix.data.HealthCheck
import com.calranix.utils.ComUtil

class HealthDetailFragment : BaseFragment() {

    init {
        setLayoutId(R.layout.fragment_health_detail)
        setTitleId(R.string.health_check)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws if the fragment was not built through getInstance, which is
        // where the healthCheck JSON is stored.
        val healthCheck = gson.fromJson(requireArguments().getString("healthCheck"), HealthCheck::class.java)
        view.findViewById<TextView>(R.id.text_date).text = ComUtil.convertLongToTime(healthCheck.checkDate, "yyyy-MM-dd")
        view.findViewById<TextView>(R.id.text_level).text = healthCheck.healthLevel
        view.findViewById<TextView>(R.id.text_hospital).text = healthCheck.hospital
        view.findViewById<TextView>(R.id.text_content).text = healthCheck.remark
        setToolBarGradient()
    }

    companion object {
        /**
         * Serialising to JSON lets the data class travel in a Bundle without being Parcelable;
         * onViewCreated parses it back by the same field names.
         */
        fun getInstance(healthCheck: HealthCheck): HealthDetailFragment {
            val fragment = HealthDetailFragment()
            fragment.arguments = Bundle().apply { putString("healthCheck", com.google.gson.Gson().toJson(healthCheck)) }
            return fragment
        }
    }
}
