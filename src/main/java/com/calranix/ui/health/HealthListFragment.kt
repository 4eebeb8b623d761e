/*
 * Lists the user's health checks: the adapter is attached first, then the list request fills it
 * when a resultCode 1 answer arrives.
 */
package com.calranix.ui.health

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calranix.R
import com.calranix.base.BaseFragment
import com.calranix.data.HealthCheck
import com.calranix.network.NetworkData
import com.calranix.ui.health.adapter.HealthAdapter

class HealthListFragment : BaseFragment() {

    init {
        setLayoutId(R.layout.fragment_list)
        setTitleId(R.string.health_check)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = HealthAdapter(requireActivity())
        view.findViewById<RecyclerView>(R.id.recycle_view).run {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }
        // A null data leaves healthList null, which the adapter shows as zero rows; no answer
        // reaches this block once the view is gone.
        request<List<HealthCheck>>(NetworkData.getInstance()::getHealthCheckList) {
            adapter.healthList = it
            adapter.notifyDataSetChanged()
        }
        setToolBarGradient()
    }
}
