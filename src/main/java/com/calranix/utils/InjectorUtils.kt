/*
 * Builds ViewModel factories that hand the shared SZRepository to the home and GIS view models.
 */
package com.calranix.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calranix.data.repository.SZRepository
import com.calranix.ui.gis.viewmodel.GISViewModel
import com.calranix.ui.home.viewmodel.HomeViewModel

object InjectorUtils {

    private fun factory(create: () -> ViewModel) = object : ViewModelProvider.Factory {
        // modelClass is ignored, so each factory always builds its one model; asking it for
        // another class fails with a ClassCastException where the result is used.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = create() as T
    }

    fun provideHomeModelFactory(): ViewModelProvider.Factory = factory { HomeViewModel(SZRepository) }

    fun provideGISModelFactory(): ViewModelProvider.Factory = factory { GISViewModel(SZRepository) }
}
