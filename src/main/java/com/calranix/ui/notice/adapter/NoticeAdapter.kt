/*
 * Lists notices as a title over their date and time, using TextHolder, which is also the row
 * holder of the other plain text lists. The list is given from outside through setNoticeList.
 */
package com.calranix.ui.notice.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calranix.R
import com.calranix.data.Notice
import com.calranix.utils.ComUtil

class NoticeAdapter(var context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var noticeList: List<Notice>? = null

    /**
     * Only swaps the list; the caller must call notifyDataSetChanged for the rows to change.
     */
    fun setNoticeList(noticeList: List<Notice>) {
        this.noticeList = noticeList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        TextHolder(LayoutInflater.from(context).inflate(R.layout.item_text, parent, false))

    /**
     * With no list set the count is 0, so onBindViewHolder is not reached before setNoticeList.
     */
    override fun getItemCount(): Int = noticeList?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every row comes from onCreateViewHolder as a TextHolder, so the cast holds.
        holder as TextHolder
        val notice = noticeList!![position]
        holder.textTitle.text = notice.title
        holder.textTime.text = ComUtil.convertLongToTime(notice.createTime, "yyyy-MM-dd HH:mm")
    }
}

/**
 * A row of a title and a second line, for the plain lists.
 */
class TextHolder(view: View) : RecyclerView.ViewHolder(view) {
    val textTitle: TextView = view.findViewById(R.id.text_title)
    val textTime: TextView = view.findViewById(R.id.text_time)
}
