/*
 * Turns the server's project list into LiveData for view models such as GISViewModel.
 */
package com.calranix.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calranix.data.Project
import com.calranix.data.toResponseData
import com.calranix.network.NetworkData
import com.calranix.network.ResultListener
import com.github.kittinunf.fuel.android.core.Json
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result

object SZRepository {

    /**
     * The server's projects; the LiveData is filled when the answer arrives.
     */
    fun getProjects(): LiveData<List<Project>> {
        // Returned at once and empty; it gets a value only on a successful answer with resultCode
        // 1, and never otherwise.
        val projects = MutableLiveData<List<Project>>()
        NetworkData.getInstance().getProjects(object : ResultListener {
            override fun onResult(result: Result<Json, FuelError>) {
                super.onResult(result)
                if (result is Result.Success) {
                    val response = result.value.toResponseData<List<Project>>()
                    // setValue is used directly because NetworkData delivers answers on the main
                    // thread.
                    if (response.resultCode == 1) projects.value = response.data
                }
            }
        })
        return projects
    }
}
