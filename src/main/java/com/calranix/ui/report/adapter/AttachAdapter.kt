/*
 * Lists attachments, each as a thumbnail that Glide loads from its file path, with the file name
 * beside it. The adapter reads the attaches list it was given, and a null list shows no rows.
 */
package com.calranix.ui.report.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calranix.R
import com.calranix.data.Attach

/**
 * Attachments as thumbnails with their file names.
 */
class AttachAdapter(var context: Context, var attaches: ArrayList<Attach>?, var editable: Boolean) :
    RecyclerView.Adapter<AttachAdapter.AttachHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AttachHolder(LayoutInflater.from(context).inflate(R.layout.item_attach, parent, false))

    override fun getItemCount(): Int = attaches?.size ?: 0

    override fun onBindViewHolder(holder: AttachHolder, position: Int) {
        val attach = attaches!![position]
        holder.textName.text = attach.fileName
        // Glide.with(context) ties the load to that context, and into() cancels the load left from
        // the row's previous binding when rows are recycled.
        Glide.with(context).load(attach.filePath).into(holder.imageAttach)
    }

    inner class AttachHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageAttach: ImageView = view.findViewById(R.id.image_attach)
        val textName: TextView = view.findViewById(R.id.text_file_name)
    }
}
