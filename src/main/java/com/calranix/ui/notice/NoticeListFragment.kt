/*
 * Shows a paged list of notices with pull-to-refresh and load-more, and both go through getData.
 * getData sends a cursor to the network layer and parses the reply, and both success and failure
 * stop the matching indicator. A result code of 1 replaces the list on refresh or appends to it on
 * load-more, and populateUI then pushes the list into the adapter. Tapping a row opens the detail
 * screen for the notice at that position.
 */
package com.calranix.ui.notice

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chanven.lib.cptr.PtrClassicFrameLayout
import com.chanven.lib.cptr.PtrDefaultHandler
import com.chanven.lib.cptr.PtrFrameLayout
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF
import com.github.kittinunf.fuel.android.core.Json
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result
import com.calranix.R
import com.calranix.base.BaseFragment
import com.calranix.data.Notice
import com.calranix.data.NoticeResponseData
import com.calranix.network.NetworkData
import com.calranix.network.ResultListener
import com.calranix.ui.notice.adapter.NoticeAdapter
import com.calranix.utils.ActivityHelper
import com.calranix.utils.CLog
import com.calranix.utils.ComUtil
import com.calranix.utils.ViewHelper
import com.calranix.view.LinearItemDecoration

class NoticeListFragment : BaseFragment() {

    /**
     * Belongs to the fragment instance, so it outlives the view, which is why view creation
     * fetches only when the list is empty.
     */
    private var noticeList = ArrayList<Notice>()
    private var adapter: NoticeAdapter? = null
    private var mAdapter: RecyclerAdapterWithHF? = null

    init {
        setLayoutId(R.layout.fragment_notice_list)
        setTitleId(R.string.notice_board)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<PtrClassicFrameLayout>(R.id.ptr_layout).run {
            setPtrHandler(object : PtrDefaultHandler() {
                override fun onRefreshBegin(frame: PtrFrameLayout) {
                    getData(true)
                }
            })
            setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun loadMore() {
                    getData()
                }
            })
        }

        adapter = NoticeAdapter(requireContext())
        // The header-footer wrapper is what the RecyclerView shows and where clicks are
        // registered, while populateUI feeds the inner NoticeAdapter.
        mAdapter = RecyclerAdapterWithHF(adapter)
        requireView().findViewById<RecyclerView>(R.id.recycle_view).run {
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(LinearItemDecoration(LinearLayout.VERTICAL, ComUtil.dpToPx(5)))
            // Inside run this is the RecyclerView's own adapter property, not the fragment's
            // field.
            adapter = mAdapter
        }

        mAdapter?.setOnItemClickListener { _, _, i ->
            CLog.d("mAdapter on item click -> $i")
            // The click position is used directly as an index into noticeList.
            ActivityHelper.goNoticeDetail(requireContext(), noticeList[i])
        }

        if (noticeList.isEmpty()) {
            getData(true)
        }
        populateUI()
        setToolBarGradient()
    }

    private fun getData(isRefresh: Boolean = false) {
        // The cursor is null on refresh or when the list is empty, and otherwise the id of the
        // last notice: with a last id of 42 and isRefresh false, the request passes 42.
        NetworkData.getInstance().getNotice(if (noticeList.isEmpty() || isRefresh) null else noticeList[noticeList.size - 1].id, object : ResultListener {
            override fun onResult(result: Result<Json, FuelError>) {
                super.onResult(result)
                when (result) {
                    is Result.Failure -> {
                        // Stops the indicator, keeps loading more possible and shows the error.
                        view?.findViewById<PtrClassicFrameLayout>(R.id.ptr_layout)?.run {
                            if (isRefresh) refreshComplete() else loadMoreComplete(true)
                        }
                        ViewHelper.showToast(result.error.message.toString())
                    }
                    is Result.Success -> {
                        CLog.d("getNotice result --> ${result.value.obj()}")
                        val data = gson.fromJson(result.value.obj().toString(), NoticeResponseData::class.java)
                        // The indicators stop before the result code is checked, so an error code
                        // also ends the spinner.
                        view?.findViewById<PtrClassicFrameLayout>(R.id.ptr_layout)?.run {
                            if (isRefresh) {
                                refreshComplete()
                            } else {
                                loadMoreComplete(false)
                            }
                        }

                        when (data.resultCode) {
                            1 -> {
                                data.data?.let {
                                    // Clearing only after data has arrived keeps the old list when
                                    // a refresh fails.
                                    if (isRefresh) noticeList.clear()
                                    // Load-more stays on only after a full page: 100 notices
                                    // enable it and 37 disable it. Null data leaves the setting
                                    // unchanged.
                                    view?.findViewById<PtrClassicFrameLayout>(R.id.ptr_layout)?.setLoadMoreEnable(it.size == 100)
                                    noticeList.addAll(it)
                                }
                                populateUI()
                            }
                            else -> {
                                // A null or empty message shows no toast.
                                data.resultMsg?.run {
                                    if (isNotEmpty()) {
                                        ViewHelper.showToast(data.resultMsg!!)
                                    }
                                }

                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Does nothing when there is no view, as when a network callback arrives after the view is
     * destroyed. The qualified name is needed because plain adapter inside run would mean the
     * RecyclerView's property.
     */
    fun populateUI() {
        view?.findViewById<RecyclerView>(R.id.recycle_view)?.run {
            this@NoticeListFragment.adapter?.run {
                setNoticeList(noticeList)
                notifyDataSetChanged()
            }
        }
    }

}
