/*
 * Shows inspection history entries in a RecyclerView, with each row's date and content labels
 * chosen by the entry's operate type. The owner sets logList directly, and the adapter reports
 * zero items while it is null or empty. Every bind gives the row's nested list a fresh horizontal
 * AttachAdapter, fills it from the entry's attachments, and hides the nested list when there are
 * none.
 */
package com.calranix.ui.inspection.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calranix.R
import com.calranix.data.Attach
import com.calranix.data.InspectionLog
import com.calranix.ui.report.adapter.AttachAdapter
import com.calranix.utils.ComUtil
import com.calranix.view.LinearItemDecoration

class LogAdapter(
    var context: Context
    ): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter never watches this list, so after replacing or editing it the owner must call a
     * notify method.
     */
    var logList: ArrayList<InspectionLog>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_inspection_history, parent, false)
        return LogHolder(view)
    }

    override fun getItemCount(): Int = if(logList.isNullOrEmpty()) 0 else logList!!.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only LogHolder is ever created, so this cast always succeeds.
        holder as LogHolder
        val log = logList!![position]
        // Any other operateType shows no labels.
        when(log.operateType) {
            2 -> {
                holder.textDateName.text = context.getString(R.string.rectification_date)
                holder.textContentName.text = context.getString(R.string.rectification_reply)
            }
            3, 4 -> {
                holder.textDateName.text = context.getString(R.string.reexamined_date)
                holder.textContentName.text = context.getString(R.string.reexamined_request)
            }
            else -> {
                // The labels are cleared because a recycled holder may still show labels from an
                // earlier row.
                holder.textDateName.text = null
                holder.textContentName.text = null
            }
        }
        holder.textDate.text = log.operateDate
        holder.textContent.text = log.operateContent

        // A new adapter is built on each bind with no attaches, so a row never keeps items left
        // from a previous row.
        holder.attachRecycleView.adapter = AttachAdapter(context, null, false)
        holder.attachRecycleView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // recycled holders already carry the decoration
        if(holder.attachRecycleView.itemDecorationCount == 0) {
            holder.attachRecycleView.addItemDecoration(LinearItemDecoration(0, ComUtil.dpToPx(20)))
        }
        if(log.attachmentEntityList.isNullOrEmpty()) {
            // Visibility is set in both branches because a recycled holder keeps the last row's
            // setting.
            holder.attachRecycleView.visibility = View.GONE
        } else {
            holder.attachRecycleView.visibility = View.VISIBLE
            val list: ArrayList<Attach> = ArrayList()
            // Only name, path, extension and size are carried over, and the first two Attach
            // fields stay null.
            log.attachmentEntityList!!.forEach { attachment ->
                list.add(Attach(null, null, attachment.fileName, attachment.filePath, attachment.fileExt, attachment.fileSize))
            }
            (holder.attachRecycleView.adapter as AttachAdapter).attaches = list
            // The adapter was created without a list, so it must be told that one has arrived.
            holder.attachRecycleView.adapter?.notifyDataSetChanged()
        }
    }

    inner class LogHolder(view: View): RecyclerView.ViewHolder(view) {
        val textDateName: TextView
        val textDate: TextView
        val textContentName: TextView
        val textContent: TextView
        val attachRecycleView: RecyclerView
        init {
            textDateName = view.findViewById(R.id.text_date_name)
            textDate = view.findViewById(R.id.text_date)
            textContentName = view.findViewById(R.id.text_content_name)
            textContent = view.findViewById(R.id.text_content)
            attachRecycleView = view.findViewById(R.id.attach_recycle_view)
        }
    }
}
