/*
 * RecyclerView adapter showing each health check's date as its title, with its level and status as
 * a second line.
 */
package com.calranix.ui.health.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calranix.R
import com.calranix.data.HealthCheck
import com.calranix.utils.ComUtil

class HealthAdapter(var context: Context) : RecyclerView.Adapter<HealthAdapter.HealthHolder>() {

    var healthList: List<HealthCheck>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        HealthHolder(LayoutInflater.from(context).inflate(R.layout.item_text, parent, false))

    /**
     * Zero rows while healthList is null, so onBindViewHolder is only called for positions of a
     * non-null list.
     */
    override fun getItemCount(): Int = healthList?.size ?: 0

    override fun onBindViewHolder(holder: HealthHolder, position: Int) {
        val healthCheck = healthList!![position]
        holder.textTitle.text = ComUtil.convertLongToTime(healthCheck.checkDate, "yyyy-MM-dd")
        // A null level shows "-"; status indexes R.array.health_status directly, so status 0 takes
        // the first entry, and status must stay within the array.
        holder.textTime.text = context.getString(R.string.health_row, healthCheck.healthLevel ?: "-",
            context.resources.getStringArray(R.array.health_status)[healthCheck.status])
    }

    inner class HealthHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Gives code that holds only the holder a reference to the enclosing adapter.
         */
        val adapter: HealthAdapter = this@HealthAdapter
        val textTitle: TextView = view.findViewById(R.id.text_title)
        val textTime: TextView = view.findViewById(R.id.text_time)

        init {
            view.setOnClickListener(HealthHolderClickListener(this))
        }
    }
}
