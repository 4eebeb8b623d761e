/*
 * Fills a profile screen's text views with the name, gender, mobile number and card number of the
 * application singleton's LaborInfo, then applies the toolbar gradient.
 */
package com.calranix.ui.me

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.calranix.R
import com.calranix.base.BaseFragment
import com.calranix.base.SZApplication
import com.calranix.data.LaborInfo

class MeInfoFragment : BaseFragment() {

    /**
     * Read once when the fragment is constructed, so this instance does not show later changes to
     * the application's user.
     */
    var user: LaborInfo? = SZApplication.getInstance().user

    init {
        setLayoutId(R.layout.fragment_me_info)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateUI()
        setToolBarGradient()
    }

    private fun updateUI() {
        // A null user leaves the fields as the layout defines them.
        user?.let {
            requireView().findViewById<TextView>(R.id.text_name).text = it.userName
            requireView().findViewById<TextView>(R.id.text_sex).text = it.gender
            requireView().findViewById<TextView>(R.id.text_mobile).text = it.mobile
            requireView().findViewById<TextView>(R.id.text_account).text = it.cardNumber
        }
    }
}
