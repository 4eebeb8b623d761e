/*
 * Dialog fragment that inflates fragment_dialog, dismisses itself from its positive button, and
 * lets callers fill its title, content and button text once the view exists.
 */
package com.calranix.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.calranix.R

/**
 * A dialog with a title, a content text and a positive button that closes it.
 */
open class BaseDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_dialog, container, false)
        view.findViewById<Button>(R.id.btn_positive).setOnClickListener { dismiss() }
        return view
    }

    /**
     * requireView throws IllegalStateException before onCreateView has run, so this setter and the
     * two after it only work once the dialog's view has been created.
     */
    fun setTitle(title: String) {
        requireView().findViewById<TextView>(R.id.text_title).text = title
    }

    fun setContent(content: String) {
        requireView().findViewById<TextView>(R.id.text_content).text = content
    }

    fun setPositiveText(text: String) {
        requireView().findViewById<Button>(R.id.btn_positive).text = text
    }
}
