/*
 * Exposes the repository's project list, requested once when this view model is constructed.
 */
package com.calranix.ui.gis.viewmodel

import androidx.lifecycle.LiveData
import com.calranix.base.BaseViewModel
import com.calranix.data.Project
import com.calranix.data.repository.SZRepository

class GISViewModel(repository: SZRepository) : BaseViewModel() {

    val projectList: LiveData<List<Project>> = repository.getProjects()
}
