/*
 * Common ViewModel base for the app's view models; it adds no members to ViewModel.
 */
package com.calranix.base

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel()
