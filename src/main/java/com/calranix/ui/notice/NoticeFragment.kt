/*
 * Shows one notice's title, creation time and content, taken from the Parcelable that getInstance
 * puts in the arguments.
 */
package com.calranix.ui.notice

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.calranix.R
import com.calranix.base.BaseFragment
import com.calranix.data.Notice
import com.calranix.utils.ComUtil

class NoticeFragment : BaseFragment() {

    init {
        setLayoutId(R.layout.fragment_notice)
        setTitleId(R.string.notice)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws when the fragment was not made through getInstance, as the "notice" argument is
        // then missing.
        val notice = requireArguments().getParcelable<Notice>("notice")!!
        view.findViewById<TextView>(R.id.text_title).text = notice.title
        // Shows date and time to the minute; a null time shows nothing.
        view.findViewById<TextView>(R.id.text_time).text = ComUtil.convertLongToTime(notice.createTime, "yyyy-MM-dd HH:mm")
        view.findViewById<TextView>(R.id.text_content).text = notice.content
        setToolBarGradient()
    }

    companion object {
        fun getInstance(notice: Notice): NoticeFragment {
            val fragment = NoticeFragment()
            fragment.arguments = Bundle().apply { putParcelable("notice", notice) }
            return fragment
        }
    }
}
