/*
 * Shows the QR payment page. onViewCreated parses the pay channel from the "payPlat" JSON
 * argument, fills in the product name and amount, and hands each view state to
 * FragmentQRPayStateCollector. It then asks qrPayVM for a QR code. dealLoading, dealError and
 * dealSuccess switch the visible parts of the view for each ViewState kind. A generated QR code
 * starts polling of the pay result, and a paid status hands the success callback and flag to
 * containerVM.
 */
package com.landaren.sdk.payplatform.cashier.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import com.landaren.sdk.payplatform.cashier.CashierConfig
import com.landaren.sdk.payplatform.cashier.entry.PayPlat
import com.landaren.sdk.payplatform.cashier.viewmodel.QRPayStatus
import com.landaren.sdk.payplatform.cashier.viewmodel.QRViewStatus
import com.landaren.sdk.payplatform.cashier.viewmodel.VMContainer
import com.landaren.sdk.payplatform.cashier.viewmodel.VMNativeCashier
import com.landaren.sdk.payplatform.cashier.viewmodel.VMQRPayContainer
import com.landaren.sdk.payplatform.cashier.viewmodel.base.ViewState
import com.landaren.sdk.payplatform.h5log.H5LogTrack
import com.landaren.sdk.payplatform.lasion.databinding.FragmentLasionPayQrcodeCashierBinding
import com.landaren.sdk.payplatform.report.EventTrack
import com.landaren.sdk.payplatform.utils.GsonUtils
import com.landaren.sdk.payplatform.utils.LasionLog
import kotlinx.coroutines.launch

/**
 * 扫码支付页：取 token 生成二维码，二维码生成后轮询订单状态，支付成功转到成功页
 */
class FragmentQRPay : Fragment() {

    /**
     * Set in onCreateView. The deal methods touch it, so they must not run before the view exists.
     */
    private lateinit var qrLayout: FragmentLasionPayQrcodeCashierBinding

    private val containerVM: VMContainer by createViewModelLazy(
        VMContainer::class,
        FragmentQRPayActivityStoreProducer(this),
        factoryProducer = FragmentQRPayActivityFactoryProducer(this)
    )

    /**
     * This ViewModel and nativeCashierVM live in this fragment's own ViewModelStore, so their
     * state follows this fragment, not the activity.
     */
    private val qrPayVM: VMQRPayContainer by createViewModelLazy(
        VMQRPayContainer::class,
        FragmentQRPayQRPayVMStoreProducer(FragmentQRPayQRPayVMOwnerProducer(this))
    )

    private val nativeCashierVM: VMNativeCashier by createViewModelLazy(
        VMNativeCashier::class,
        FragmentQRPayNativeCashierVMStoreProducer(FragmentQRPayNativeCashierVMOwnerProducer(this))
    )

    /**
     * Stays null until onViewCreated parses it. generalQRCode shows the error view instead of
     * requesting while it is null.
     */
    private var payPlat: PayPlat? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        qrLayout = FragmentLasionPayQrcodeCashierBinding.inflate(inflater, container, false)
        return qrLayout.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        payPlat = GsonUtils.toBean(arguments?.getString("payPlat"), PayPlat::class.java)
        qrLayout.qrInfoTv.text = CashierConfig.currentOrderInfo?.productName
        qrLayout.qrPriceTv.text = nativeCashierVM.getOrderAmount()
        qrLayout.qrCloseBtn.setOnClickListener {
            // 返回收银台重新选择支付方式
            parentFragmentManager.popBackStack()
        }
        qrLayout.qrCodeErrorFrame.setOnClickListener { generalQRCode() }
        H5LogTrack.reportH5Log(mapOf("pay_platform_stage" to "show_qr_cashier"))
        // Collection runs in the view lifecycle scope, so it is cancelled when the view is
        // destroyed. It starts before the first generalQRCode call.
        viewLifecycleOwner.lifecycleScope.launch {
            qrPayVM.viewState.collect(FragmentQRPayStateCollector(this@FragmentQRPay))
        }
        generalQRCode()
    }

    private fun generalQRCode() {
        val plat = payPlat
        // A missing channel goes through the same error view as a failed request, with no call to
        // the ViewModel.
        if (plat == null) {
            LasionLog.w("FragmentQRPay payPlat null")
            dealError(ViewState.Error(QRViewStatus.QRGeneralError()))
            return
        }
        // The third argument is nativeCashierVM's support check for this channel.
        qrPayVM.generalQRCode(requireContext(), plat, nativeCashierVM.checkQRCodeSupportChannel(plat))
    }

    fun dealLoading(value: ViewState.Loading) {
        LasionLog.d("FragmentQRPay dealLoading ${value.status}")
        qrLayout.qrCodeErrorFrame.visibility = View.GONE
        // The image is made INVISIBLE rather than GONE so it keeps its space. The error image is
        // reused as a rotating loading indicator.
        qrLayout.qrCodeImage.visibility = View.INVISIBLE
        qrLayout.qrCodeErrorImage.visibility = View.VISIBLE
        qrLayout.qrCodeErrorImage.tryStartRotate()
    }

    fun dealError(value: ViewState.Error) {
        LasionLog.w("FragmentQRPay dealError ${value.status} ${value.code} ${value.message}")
        // Stops the loading rotation that dealLoading started.
        qrLayout.qrCodeErrorImage.tryPauseRotate()
        qrLayout.qrCodeImage.visibility = View.INVISIBLE
        qrLayout.qrCodeErrorFrame.visibility = View.VISIBLE
        // An expired code gets fixed text. Any other error shows its message, or an empty line
        // when the message is null.
        qrLayout.qrCodeErrorTips1.text = if (value.status is QRViewStatus.QROutDatedError) "QR code expired" else (value.message ?: "")
        qrLayout.qrCodeErrorTips2.text = "Tap to refresh"
    }

    fun dealSuccess(value: ViewState.Success) {
        // Statuses other than the two below are ignored.
        when (val status = value.status) {
            is QRViewStatus.QRGeneralSuccess -> {
                qrLayout.qrCodeErrorImage.tryPauseRotate()
                qrLayout.qrCodeErrorImage.visibility = View.GONE
                qrLayout.qrCodeErrorFrame.visibility = View.GONE
                qrLayout.qrCodeImage.visibility = View.VISIBLE
                qrLayout.qrCodeImage.setImageDrawable(status.data)
                // Polling begins only once the QR image is on screen, and runs in the view
                // lifecycle scope. The context is passed as is and may be null.
                viewLifecycleOwner.lifecycleScope.launch { qrPayVM.beginPollPayResultTask(context) }
            }

            is QRPayStatus.QRPaySuccess -> {
                LasionLog.i("FragmentQRPay pay success")
                EventTrack.setSuccessFromQR(true)
                // The result callback is set before paySuccessFragment turns true, so whatever
                // reacts to the flag can already read it.
                containerVM.payResultFunc.value = FragmentQRPayResultSuccess
                containerVM.paySuccessFragment.value = true
            }
        }
    }
}
