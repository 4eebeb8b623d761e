/*
 * Exposes the repository's project LiveData, requested once when the view model is constructed.
 */
package com.calranix.ui.home.viewmodel

import androidx.lifecycle.LiveData
import com.calranix.base.BaseViewModel
import com.calranix.data.Project
import com.calranix.data.repository.SZRepository

class HomeViewModel(
    var repository: SZRepository
) : BaseViewModel() {

    val projects: LiveData<List<Project>> = repository.getProjects()
}
