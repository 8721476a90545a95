/*
 * Declares the main screen's ViewModel, which takes a TrivialDriveRepository, together with a
 * ViewModelProvider factory whose create matches the requested class and throws
 * IllegalArgumentException for any unrelated class.
 */
package com.garvira.air.proxy.vpn.billing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MainActivityViewModel(tdr: TrivialDriveRepository) : ViewModel() {
    companion object {
        private val TAG = "TrivialDrive:" + MainActivityViewModel::class.simpleName
    }

    class MainActivityViewModelFactory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            // The check passes for this exact class or any supertype of it.
            if (modelClass.isAssignableFrom(MainActivityViewModel::class.java)) {
                return MainActivityViewModel(null!!) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
