/*
 * Shows a dialog whose title and content come from a string resource picked by an integer type.
 * getInstance stores the type in the arguments bundle and onViewCreated reads it back, and the
 * positive button is always set to the ok string.
 */
package com.calranix.ui.me

import android.os.Bundle
import android.view.View

import com.calranix.R
import com.calranix.base.BaseDialogFragment

class NormalDialogFragment : BaseDialogFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only getInstance sets arguments, so an instance created any other way has none and this
        // throws. A type other than the two constants sets no title or content.
        val type = arguments!!.getInt(KEY_TYPE)
        when (type) {
            TYPE_TERMS -> {
                setTitle(getString(R.string.terms_of_service))
                setContent(getString(R.string.terms_of_service))
            }
            TYPE_PRIVACY -> {
                setTitle(getString(R.string.privacy))
                setContent(getString(R.string.privacy))
            }
        }

        setPositiveText(getString(R.string.ok))
    }

    companion object {
        private const val KEY_TYPE = "key_type"
        const val TYPE_TERMS = 1
        const val TYPE_PRIVACY = 2

        fun getInstance(type: Int): NormalDialogFragment {
            val fragment = NormalDialogFragment()
            fragment.arguments = Bundle().apply {
                putInt(KEY_TYPE, type)
            }
            return fragment
        }
    }
}
