/*
 * Holds four lateinit LiveData lists of Dict entries, which a subclass or caller must assign
 * before any read, or the read throws.
 */
package com.calranix.ui.inspection.viewmodel

import androidx.lifecycle.LiveData
import com.calranix.base.BaseViewModel
import com.calranix.data.Dict

open class InspectionViewModel : BaseViewModel() {

    lateinit var troubleType: LiveData<List<Dict>>
    lateinit var troubleMethod: LiveData<List<Dict>>
    lateinit var inspectResult: LiveData<List<Dict>>
    lateinit var inspectType: LiveData<List<Dict>>
}
