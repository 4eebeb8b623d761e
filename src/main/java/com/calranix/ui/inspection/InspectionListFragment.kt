/*
 * Shows the inspections of one type, quality or safety, as a list of check part and creation date,
 * loaded from the network once the view exists. The type comes from the arguments that getInstance
 * sets, and it is reused for the title, the request and the detail screen that a tap opens. The
 * adapter reads the inspectionList field, which the request callback replaces before asking the
 * list to redraw.
 */
package com.calranix.ui.inspection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calranix.R
import com.calranix.base.BaseFragment
import com.calranix.data.Inspection
import com.calranix.network.NetworkData
import com.calranix.ui.notice.adapter.TextHolder
import com.calranix.utils.ComUtil
import com.calranix.utils.FragmentHelper

class InspectionListFragment : BaseFragment() {

    /**
     * Empty until the request answers, so the list first shows no rows.
     */
    private var inspectionList: List<Inspection> = listOf()

    init {
        setLayoutId(R.layout.fragment_list)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the fragment was built without getInstance, since the "type" argument is then
        // missing.
        val type = requireArguments().getString("type")!!
        // Any type other than TYPE_QUALITY gets the safety title.
        actionBar?.setTitle(if (type == NetworkData.TYPE_QUALITY) R.string.quality_inspection else R.string.safety_inspection)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycle_view)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = object : RecyclerView.Adapter<TextHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                TextHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_text, parent, false))

            override fun getItemCount() = inspectionList.size

            override fun onBindViewHolder(holder: TextHolder, position: Int) {
                val inspection = inspectionList[position]
                holder.textTitle.text = inspection.checkPart
                holder.textTime.text = ComUtil.convertLongToTime(inspection.createTime, "yyyy-MM-dd")
                // The detail replaces this list in the activity's content_frame and goes on the
                // back stack, so Back returns here.
                holder.itemView.setOnClickListener {
                    FragmentHelper.replaceFragment(requireActivity(), R.id.content_frame,
                        InspectionDetailFragment.getInstance(inspection.id, type))
                }
            }
        }
        request<List<Inspection>>({ NetworkData.getInstance().getInspectionList(type, it) }) {
            // A null answer is treated as no inspections.
            inspectionList = it ?: listOf()
            recyclerView.adapter?.notifyDataSetChanged()
        }
        setToolBarGradient()
    }

    companion object {
        fun getInstance(type: String): InspectionListFragment {
            val fragment = InspectionListFragment()
            fragment.arguments = Bundle().apply { putString("type", type) }
            return fragment
        }
    }
}
