/*
 * Hosts either the inspection list or one inspection's detail, chosen by the intent action, and
 * loads the inspection dictionaries into the activity-scoped InspectionViewModel that both
 * fragments share. The intent's type defaults to safety, and a missing or unknown action finishes
 * the activity.
 */
package com.calranix.ui.inspection

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import com.calranix.R
import com.calranix.base.BaseActivity
import com.calranix.data.Dict
import com.calranix.data.toResponseData
import com.calranix.network.NetworkData
import com.calranix.network.ResultListener
import com.calranix.ui.inspection.viewmodel.InspectionViewModel
import com.calranix.utils.ActivityHelper
import com.calranix.utils.FragmentHelper
import com.github.kittinunf.fuel.android.core.Json
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result

class InspectionActivity : BaseActivity() {

    init {
        setLayoutId(R.layout.activity_content)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any fragment is added or restored, so the view model's dictionary fields are
        // set by the time a fragment's onViewCreated reads them; it runs again on each recreation.
        loadDicts(ViewModelProviders.of(this).get(InspectionViewModel::class.java))

        val type = intent.getStringExtra(ActivityHelper.KEY_TYPE) ?: NetworkData.TYPE_SAFETY
        // A fragment already in content_frame means the activity was recreated and that fragment
        // restored, so nothing new is added.
        if (supportFragmentManager.findFragmentById(R.id.content_frame) != null) return
        when (intent.getStringExtra(ActivityHelper.KEY_ACTION)) {
            "INTENT_ACTION_VIEW" -> FragmentHelper.addFragment(this, R.id.content_frame,
                InspectionListFragment.getInstance(type), "InspectionListFragment")
            "INTENT_ACTION_DETAIL" -> FragmentHelper.addFragment(this, R.id.content_frame,
                InspectionDetailFragment.getInstance(intent.getIntExtra(ActivityHelper.KEY_ID, 0), type), "InspectionDetailFragment")
            else -> finish()
        }
    }

    /**
     * Four empty LiveData are set on the view model first, then filled together from one
     * dictionary answer, so observers attached earlier receive the names when it arrives.
     */
    private fun loadDicts(viewModel: InspectionViewModel) {
        val troubleType = MutableLiveData<List<Dict>>()
        val troubleMethod = MutableLiveData<List<Dict>>()
        val inspectResult = MutableLiveData<List<Dict>>()
        val inspectType = MutableLiveData<List<Dict>>()
        viewModel.troubleType = troubleType
        viewModel.troubleMethod = troubleMethod
        viewModel.inspectResult = inspectResult
        viewModel.inspectType = inspectType
        NetworkData.getInstance().getDicts(object : ResultListener {
            override fun onResult(result: Result<Json, FuelError>) {
                super.onResult(result)
                if (result !is Result.Success) return
                // data maps each dictionary name to its entries; a null data leaves all four
                // empty, and a missing key sets only that one to null.
                val dicts = result.value.toResponseData<Map<String, List<Dict>>>().data ?: return
                troubleType.value = dicts["troubleType"]
                troubleMethod.value = dicts["troubleMethod"]
                inspectResult.value = dicts["inspectResult"]
                inspectType.value = dicts["inspectType"]
            }
        })
    }
}
