/*
 * Shows one inspection fetched by the id argument, with its four dictionary codes turned into
 * names from the activity-scoped InspectionViewModel and its history in a LogAdapter list. The
 * inspection and the dictionaries arrive separately, and showName observes each dictionary, so a
 * name appears whichever answer comes second.
 */
package com.calranix.ui.inspection

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calranix.R
import com.calranix.base.BaseFragment
import com.calranix.data.Dict
import com.calranix.data.Inspection
import com.calranix.network.NetworkData
import com.calranix.ui.inspection.adapter.LogAdapter
import com.calranix.ui.inspection.viewmodel.InspectionViewModel
import com.calranix.utils.ComUtil

/**
 * One inspection: its dictionary names, content, deadline and history.
 */
class InspectionDetailFragment : BaseFragment() {

    init {
        setLayoutId(R.layout.fragment_inspection_detail)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val type = requireArguments().getString("type")
        // Any type other than quality, including none, shows the safety title.
        actionBar?.setTitle(if (type == NetworkData.TYPE_QUALITY) R.string.quality_inspection else R.string.safety_inspection)
        // Scoped to the activity, so this is the same instance that InspectionActivity filled with
        // dictionaries.
        val viewModel = ViewModelProviders.of(requireActivity()).get(InspectionViewModel::class.java)
        val logAdapter = LogAdapter(requireContext())
        view.findViewById<RecyclerView>(R.id.log_recycle_view).run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = logAdapter
        }
        // Only a resultCode 1 answer reaches this block; a null inspection leaves the views as
        // inflated.
        request<Inspection>({ NetworkData.getInstance().getInspectionDetail(requireArguments().getInt("id"), it) }) {
            val inspection = it ?: return@request
            view.findViewById<TextView>(R.id.text_check_part).text = inspection.checkPart
            view.findViewById<TextView>(R.id.text_content).text = inspection.content
            view.findViewById<TextView>(R.id.text_deadline).text = ComUtil.convertLongToTime(inspection.deadline, "yyyy-MM-dd")
            showName(viewModel.inspectType, inspection.inspectType, R.id.text_inspect_type)
            showName(viewModel.troubleType, inspection.troubleType, R.id.text_trouble_type)
            showName(viewModel.troubleMethod, inspection.troubleMethod, R.id.text_trouble_method)
            showName(viewModel.inspectResult, inspection.inspectResult, R.id.text_inspect_result)
            // Hands the adapter the log list, which may be null.
            logAdapter.logList = inspection.logList
            logAdapter.notifyDataSetChanged()
        }
        setToolBarGradient()
    }

    private fun showName(dicts: LiveData<List<Dict>>, code: String?, textId: Int) {
        // Observing with viewLifecycleOwner ends with the view; a list already loaded is delivered
        // once the view is started, and a later one on arrival. For code "2" and entries ("1","A")
        // and ("2","B"), the text becomes B; no match or no list leaves the text empty.
        dicts.observe(viewLifecycleOwner, Observer { list ->
            requireView().findViewById<TextView>(textId).text = list?.firstOrNull { it.code == code }?.name
        })
    }

    companion object {
        /**
         * Both arguments must be set here, since onViewCreated reads id and type from
         * requireArguments.
         */
        fun getInstance(id: Int, type: String): InspectionDetailFragment {
            val fragment = InspectionDetailFragment()
            fragment.arguments = Bundle().apply {
                putInt("id", id)
                putString("type", type)
            }
            return fragment
        }
    }
}
