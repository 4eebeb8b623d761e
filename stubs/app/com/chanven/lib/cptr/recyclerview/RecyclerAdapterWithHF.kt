// Stand-in for the cptr library's RecyclerAdapterWithHF (not served): wraps an adapter, follows
// its changes and reports row clicks.
package com.chanven.lib.cptr.recyclerview

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class RecyclerAdapterWithHF(private val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun interface OnItemClickListener {
        fun onItemClick(adapter: RecyclerAdapterWithHF, holder: RecyclerView.ViewHolder, position: Int)
    }

    private var onItemClickListener: OnItemClickListener? = null

    init {
        adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()
        })
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    override fun getItemCount(): Int = adapter?.itemCount ?: 0

    override fun getItemViewType(position: Int): Int = adapter!!.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = adapter!!.onCreateViewHolder(parent, viewType)
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(this, holder, holder.adapterPosition)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = adapter!!.onBindViewHolder(holder, position)
}
