/*
 * Pairs a billing screen's ViewModel with a fixed table from SKU strings to drawable resources. It
 * also carries a ViewModelProvider factory whose create checks the requested class and throws
 * IllegalArgumentException for any class it does not match.
 */
package com.garvira.air.proxy.vpn.billing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garvira.air.proxy.vpn.R

class GameAndMakePurchaseViewModel(
    tdr: TrivialDriveRepository
) : ViewModel() {

    companion object {
        private val TAG = GameAndMakePurchaseViewModel::class.java.simpleName

        /**
         * Maps each SKU to the drawable resource that represents it
         */
        private val skuToResourceIdMap = HashMap<String, Int>().apply {
            put("gas", R.drawable.buy_gas)
            put("20221111003", R.drawable.upgrade_app)
            // Both this SKU and the next map to get_infinite_gas, so the table is not one-to-one
            // and a drawable cannot be turned back into a single SKU.
            put("20221111001", R.drawable.get_infinite_gas);
            put("20221111002", R.drawable.get_infinite_gas);
        }
    }

    /**
     * Factory for creating [GameAndMakePurchaseViewModel]
     */
    class GameAndMakePurchaseViewModelFactory() : ViewModelProvider.Factory {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            // isAssignableFrom is also true when the request is a supertype such as ViewModel
            // itself, because this class can be assigned to it.
            if (modelClass.isAssignableFrom(GameAndMakePurchaseViewModel::class.java)) {
                return GameAndMakePurchaseViewModel(null!!) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
