/*
 * Fragment base that inflates a layout id set by subclasses, sets an optional action bar title,
 * and offers a loading dialog, a main-thread handler, a disposable set and a typed request helper.
 * Subclasses call setLayoutId and setTitleId in init, so both values exist before onCreateView and
 * onViewCreated read them. onDestroy then removes pending handler work, clears event subscriptions
 * and closes any loading dialog.
 */
package com.calranix.base

import android.app.ProgressDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.calranix.R
import com.calranix.data.toResponseData
import com.calranix.network.ResultListener
import com.calranix.utils.ResUtil
import com.calranix.utils.ViewHelper
import com.github.kittinunf.fuel.android.core.Json
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import io.reactivex.disposables.CompositeDisposable

open class BaseFragment : Fragment() {

    private var layoutId = 0
    private var titleId = 0
    private var loadingDialog: ProgressDialog? = null

    val gson = Gson()
    val eventDisposables = CompositeDisposable()
    val handler = Handler(Looper.getMainLooper())

    val actionBar: ActionBar?
        get() = (activity as? AppCompatActivity)?.supportActionBar

    fun setLayoutId(layoutId: Int) {
        this.layoutId = layoutId
    }

    fun setTitleId(titleId: Int) {
        this.titleId = titleId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A titleId of 0 means this fragment sets no title here.
        if (titleId != 0) actionBar?.setTitle(titleId)
    }

    fun setToolBarGradient() {
        actionBar?.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.bg_toolbar))
    }

    fun showLoading(messageId: Int) {
        // Closing any open dialog first keeps at most one on screen, so a second showLoading
        // replaces the first.
        hideLoading()
        loadingDialog = ProgressDialog.show(requireContext(), null, getString(messageId))
    }

    fun hideLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /** Hands a resultCode 1 payload to onData while the view stands; shows another code's message. */
    inline fun <reified T> request(noinline call: (ResultListener) -> Unit, crossinline onData: (T?) -> Unit) {
        call(object : ResultListener {
            override fun onResult(result: Result<Json, FuelError>) {
                super.onResult(result)
                // super logs a failure; a null view means the fragment's view is gone, so the
                // answer is dropped before it can reach any view.
                if (result !is Result.Success || view == null) return
                val response = result.value.toResponseData<T>()
                // onData can receive null when resultCode is 1 but data is absent; any other code
                // with a null resultMsg shows nothing.
                if (response.resultCode == 1) onData(response.data)
                else response.resultMsg?.let { ViewHelper.showToast(it) }
            }
        })
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        // clear disposes the subscriptions but leaves eventDisposables usable.
        eventDisposables.clear()
        hideLoading()
        super.onDestroy()
    }
}
