/*
 * Lists the exercise papers through PaperAdapter and fills it with the list loaded when the view
 * is created.
 */
package com.calranix.ui.study

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calranix.R
import com.calranix.base.BaseFragment
import com.calranix.data.Paper
import com.calranix.network.NetworkData
import com.calranix.ui.study.adapter.PaperAdapter

class PaperListFragment : BaseFragment() {

    init {
        setLayoutId(R.layout.fragment_list)
        setTitleId(R.string.task_study)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter gets the activity, not only a context, because the row click listener casts
        // that context to BaseActivity to replace the content.
        val adapter = PaperAdapter(requireActivity())
        view.findViewById<RecyclerView>(R.id.recycle_view).run {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }
        request<List<Paper>>(NetworkData.getInstance()::getPaperList) {
            // The answer is passed on as it is, null included.
            adapter.paperList = it
            adapter.notifyDataSetChanged()
        }
        setToolBarGradient()
    }
}
