/*
 * Loads the user's attendance records once the view exists and lists each one as its date over a
 * status label. The adapter reads attendanceList, which the request callback replaces before
 * redrawing. The labels come from a string array loaded once per view.
 */
package com.calranix.ui.me

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calranix.R
import com.calranix.base.BaseFragment
import com.calranix.data.Attendance
import com.calranix.network.NetworkData
import com.calranix.ui.notice.adapter.TextHolder
import com.calranix.utils.ComUtil

/**
 * The user's attendance records, a date and its status each.
 */
class AttendanceFragment : BaseFragment() {

    private var attendanceList: List<Attendance> = listOf()

    init {
        setLayoutId(R.layout.fragment_list)
        setTitleId(R.string.attendance)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Indexed by status: status 0 shows the first entry and 2 the third; a status outside the
        // array throws when the row is bound.
        val statusNames = resources.getStringArray(R.array.attendance_status)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycle_view)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = object : RecyclerView.Adapter<TextHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                TextHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_text, parent, false))

            override fun getItemCount() = attendanceList.size

            override fun onBindViewHolder(holder: TextHolder, position: Int) {
                // Shown as year-month-day; a null date shows an empty line.
                holder.textTitle.text = ComUtil.convertLongToTime(attendanceList[position].attendanceDate, "yyyy-MM-dd")
                holder.textTime.text = statusNames[attendanceList[position].status]
            }
        }
        request<List<Attendance>>(NetworkData.getInstance()::getAttendanceList) {
            // A null answer leaves the list empty.
            attendanceList = it ?: listOf()
            recyclerView.adapter?.notifyDataSetChanged()
        }
        setToolBarGradient()
    }
}
