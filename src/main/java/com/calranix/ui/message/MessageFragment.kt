/*
 * Fetches the user's messages once the view exists and lists them with an icon, a title and the
 * content text. MessageHelper decides, for each message, the icon, the title resource and the
 * intent that a tap starts. Adapter and holder are inner classes, so both read the fragment's
 * messageList, which the request callback replaces before redrawing.
 */
package com.calranix.ui.message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calranix.R
import com.calranix.base.BaseFragment
import com.calranix.data.Message
import com.calranix.network.NetworkData
import com.calranix.utils.MessageHelper

/**
 * The user's messages; a tap opens the screen of what the message is about, where there is one.
 */
class MessageFragment : BaseFragment() {

    private var messageList: List<Message> = listOf()

    init {
        setLayoutId(R.layout.fragment_list)
        setTitleId(R.string.message)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycle_view)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = MessageAdapter()
        request<List<Message>>(NetworkData.getInstance()::getMessages) {
            // A null answer is shown as no messages.
            messageList = it ?: listOf()
            recyclerView.adapter?.notifyDataSetChanged()
        }
        setToolBarGradient()
    }

    inner class MessageAdapter : RecyclerView.Adapter<MessageHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            MessageHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_message, parent, false))

        override fun getItemCount() = messageList.size

        override fun onBindViewHolder(holder: MessageHolder, position: Int) {
            val message = messageList[position]
            // The icon and the title are both resources picked from the message, not text taken
            // from it.
            holder.imageIcon.setImageResource(MessageHelper.getMessageIcon(message))
            holder.textTitle.setText(MessageHelper.getMessageTitleRes(message))
            holder.textContent.text = message.content
        }
    }

    inner class MessageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageIcon: ImageView = view.findViewById(R.id.image_icon)
        val textTitle: TextView = view.findViewById(R.id.text_title)
        val textContent: TextView = view.findViewById(R.id.text_content)

        init {
            view.setOnClickListener {
                // adapterPosition is NO_POSITION (-1) while the row is being removed, and
                // getOrNull then gives null, so the tap is ignored; a null intent from
                // MessageHelper also means nothing starts.
                MessageHelper.getMessageIntent(requireContext(), messageList.getOrNull(adapterPosition) ?: return@setOnClickListener, false)?.let {
                    startActivity(it)
                }
            }
        }
    }
}
