package com.landaren.sdk.payplatform.cashier.view.adpter

import android.view.View
import android.view.ViewGroup
import com.landaren.sdk.payplatform.cashier.viewmodel.livedata.PayPlatLiveData

/**
 * Abstracts the QR cashier view so the adapter can query state and forward clicks and selections.
 */
interface IQRViewControllerInterface {

    fun isCashierEnable(): Boolean

    fun changeImmediatelyBtn(id: Int)

    fun onItemViewClick(v: View)

    fun updateRecyclerViewHigh()

    //获取根控件
    fun getRootView(): ViewGroup
    fun applyFont(v: View)
    fun setPayPlatInfoWhenSelect(payPlat: PayPlatLiveData)
}
