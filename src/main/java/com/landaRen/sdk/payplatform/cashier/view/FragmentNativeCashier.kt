package com.landaren.sdk.payplatform.cashier.view

import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout

import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.alipay.sdk.app.AlipayApi
import com.alipay.sdk.app.debug.AlipayDebugOptions
import com.landaren.sdk.payplatform.getDp
import com.landaren.sdk.payplatform.observeOnce
import com.landaren.sdk.payplatform.caller.CallerInfo
import com.landaren.sdk.payplatform.cashier.CashierConfig
import com.landaren.sdk.payplatform.cashier.entry.PayPlat
import com.landaren.sdk.payplatform.cashier.repository.LocalRepository
import com.landaren.sdk.payplatform.cashier.view.adpter.IQRViewControllerInterface
import com.landaren.sdk.payplatform.cashier.view.adpter.NativeCashierPayListAdapter
import com.landaren.sdk.payplatform.cashier.viewmodel.VMContainer
import com.landaren.sdk.payplatform.cashier.viewmodel.VMNativeCashier
import com.landaren.sdk.payplatform.cashier.viewmodel.livedata.PayPlatLiveData
import com.landaren.sdk.payplatform.constant.RemotePayType
import com.landaren.sdk.payplatform.h5log.H5LogTrack
import com.landaren.sdk.payplatform.lasion.R
import com.landaren.sdk.payplatform.lasion.databinding.FragmentLasionPayNativeCashierBinding
import com.landaren.sdk.payplatform.report.EventTrack
import com.landaren.sdk.payplatform.report.ShowType
import com.landaren.sdk.payplatform.report.SilentCheckOrderEnum
import com.landaren.sdk.payplatform.utils.FontUtils
import com.landaren.sdk.payplatform.utils.LasionLog

import org.json.JSONObject

internal class FragmentNativeCashier : Fragment() , IQRViewControllerInterface {

    lateinit var nativeCashierLayout: FragmentLasionPayNativeCashierBinding
    private val nativeCashierVM by viewModels<VMNativeCashier>()
    private val containerVM: VMContainer by activityViewModels()
    private val cancelPayDialogTag = "CANCEL_PAY_FRAGMENT"
    private val cancelPayDialog: DialogCancelPay by lazy { DialogCancelPay() }
    private var isInit = false
    private var isPayListShown = false

    private val adapter: NativeCashierPayListAdapter by lazy {
        NativeCashierPayListAdapter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LasionLog.d("onCreate")

        AlipayApi.setAlipayDebugOptions(
            AlipayDebugOptions.Builder().setAlipayPayLifeCycle(
                AlipayDebugOptions.AlipayPayLifeCycle { statuCode -> Log.i("alipayRegister", "onPayEnd:${statuCode}") }
            ).build()
        )

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        LasionLog.d("onCreateView")
        // The binding outlives the view, so a recreated view reuses the same root; it is first
        // detached from any old parent, because a view with a parent cannot be added again.
        if (!this::nativeCashierLayout.isInitialized) {
            nativeCashierLayout = FragmentLasionPayNativeCashierBinding.inflate(inflater, container, false)
        } else {
            (nativeCashierLayout.root.parent as? ViewGroup)?.removeView(nativeCashierLayout.root)
        }
        return nativeCashierLayout.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LasionLog.d("onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        // Setup, the pay list request, font styling and the show log run only on the first view
        // creation; the observers below are added again each time, because they are bound to the
        // current viewLifecycleOwner.
        if (!isInit) {
            isInit = true
            CashierConfig.finalNativeCashier = true
            initView()
            nativeCashierVM.requestPayList()
            val rootView = nativeCashierLayout.root;
            val typeface = FontUtils.createTypeface(rootView.context)
            if(typeface != null){
                FontUtils.applyFont(nativeCashierLayout.root,typeface)
            }
            // Italic button style is used only when no custom typeface is available.
            if(typeface == null && CashierConfig.buttonTextItalic){
                FontUtils.changeButtonStyle(nativeCashierLayout.root);
            }
            H5LogTrack.reportH5Log(mapOf("pay_platform_stage" to "show_native_cashier"))
        }
        initViewModel()
    }

    private fun initViewModel() {
        LasionLog.d("initViewModel")

        nativeCashierVM.loadingStatusLiveData.observe(viewLifecycleOwner){
            LasionLog.d("loadingStatusLiveData $it")
            // Loading is suppressed once the success page is shown, and the flag is reset so no
            // spinner appears over it.
            if (nativeCashierVM.paySuccessFragment.value == true && it) {
                nativeCashierVM.loadingStatusLiveData.value = false
                return@observe
            }
            containerVM.showLoading.postValue(it)
        }

        nativeCashierVM.payButtonEnable.observe(viewLifecycleOwner){
            LasionLog.d("payImmediatelyButtonEnable $it")
            nativeCashierLayout.payImmediately.isEnabled = it
            nativeCashierLayout.payImmediatelyMask.isVisible = !it
        }

        nativeCashierVM.closeButtonEnable.observe(viewLifecycleOwner){
            LasionLog.d("closeCashierButton $it")
            nativeCashierLayout.closeCashierButton.isClickable = it
        }

        // observeOnce keeps a reload of the list from showing the cashier again, reporting it
        // again, or adding another layout listener.
        if (!isPayListShown) nativeCashierVM.payPlatList.observeOnce(viewLifecycleOwner) {
            isPayListShown = true
            LasionLog.d("nativeCashierConfig observe")
            nativeCashierLayout.nativeCashierRoot.visibility = View.VISIBLE
            nativeCashierLayout.cashierCommodityAmount.text = nativeCashierVM.getOrderAmount()
            nativeCashierLayout.cashierCommodityName.text = CashierConfig.currentOrderInfo?.productName
            nativeCashierLayout.cashierCommodityName.requestFocus()
            nativeCashierLayout.cashierCommodityName.isSelected = true
            // Marquee scrolling needs the view to be focused and selected; a repeat limit of -1
            // scrolls without end.
            nativeCashierLayout.cashierCommodityName.ellipsize = TextUtils.TruncateAt.MARQUEE
            nativeCashierLayout.cashierCommodityName.marqueeRepeatLimit = -1
            containerVM.showLoading.postValue(false)
            EventTrack.reportCashierShow(ShowType.FIRST)
            H5LogTrack.reportH5Log(mapOf("pay_platform_stage" to "show_native_cashier_success", "stage_param" to JSONObject().apply {
                put("native_cashier_fold",it.needFoldPayChannel)
                put("select_pay_index",it.selectedIndex)
            } ))

            adapter.setData(it)

            nativeCashierLayout.payImmediately.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    nativeCashierLayout.payImmediately.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })

            // Called after adapter.setData so the layout check measures the list with its items.
            dealMayBeUnFullUI()
        }

        nativeCashierVM.toastShowLiveData.observe(viewLifecycleOwner){
            LasionLog.d("toastShowLiveData observe $it")
            if (it.isNotEmpty()){
                nativeCashierLayout.cashierToastView.text = it
                nativeCashierLayout.cashierToastView.visibility = View.VISIBLE
                nativeCashierVM.toastTimerStart()
            }
        }

        nativeCashierVM.toastHideLiveData.observe(viewLifecycleOwner){
            LasionLog.d("toastHideLiveData observe $it")
            nativeCashierLayout.cashierToastView.visibility = View.GONE
            // Clearing the text lets the same message shown again count as a new value; empty
            // strings are ignored by the show observer.
            nativeCashierVM.toastShowLiveData.postValue("")
        }

        nativeCashierVM.paySuccessFragment.observe(viewLifecycleOwner){
            LasionLog.d("paySuccessFragment observe $it")
            if (it && nativeCashierVM.loadingStatusLiveData.value == true){
                nativeCashierVM.loadingStatusLiveData.value = false
            }
            EventTrack.setSuccessFromQR(false)
            containerVM.paySuccessFragment.postValue(it)
        }

        nativeCashierVM.loadingNetError.observe(viewLifecycleOwner){
            LasionLog.d("loadingNetError observe $it")
            // Shows a dialog for the first entry only; firstNotNullOf throws if the map is empty.
            it.firstNotNullOf { map ->
                DialogNetErrorTip().apply {
                    val bundle = Bundle()
                    bundle.putString("errorCode",map.key)
                    bundle.putString("tips",map.value)
                    bundle.putBoolean("needCloseCashier",true)
                    arguments = bundle
                }.show(parentFragmentManager,null)
            }
        }

        nativeCashierVM.payResultFunc.observe(viewLifecycleOwner){
            LasionLog.d("payResultFunc observe")
            containerVM.payResultFunc.postValue(it)
        }

        nativeCashierVM.cashierClose.observe(viewLifecycleOwner) {
            LasionLog.d("cashierClose observe $it")
            containerVM.closeActivity.postValue(it)
        }

        nativeCashierVM.cashierCancelDialogHide.observe(viewLifecycleOwner) {
            LasionLog.d("cashierCancelDialogHide observe $it")
            // isAdded alone may be true before the dialog window exists, so both it and the
            // showing state are checked before dismiss.
            if (cancelPayDialog.isAdded && isDialogFragmentShowing(cancelPayDialog)){
                cancelPayDialog.dismiss()
            }
        }
    }

    private fun initView() {
        LasionLog.d("initView")

        nativeCashierLayout.payImmediately.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                LasionLog.d("payImmediately onSingleClick")
                // Silent check records are cleared on every pay tap, so each attempt starts from a
                // fresh record.
                nativeCashierVM.resetCheckOrderSilentRecords()
                // QR payments open a separate page with the stored pay type; other channels create
                // the order here.
                if (nativeCashierVM.currentSelectPay?.payTypeChannelName == RemotePayType.QRPAY.value){
                    nativeCashierVM.currentSelectPay?.originData?.let { payType ->
                        LocalRepository.saveSelectPayType(CallerInfo.accountId,payType.payType)
                        nativeCashierVM.reportConfirmPay(payType.payType)
                        openQRPayPage(payType)
                    }
                }else{
                    val buildReportData = EventTrack.buildReportVolatileData()
                    nativeCashierVM.createOrderAndPay(buildReportData,activity)
                }

                H5LogTrack.reportH5Log( mapOf("pay_platform_stage" to "start_pay_click" ))
            }

        })

        nativeCashierLayout.payImmediatelyMask.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                // The mask covers the pay button while it is disabled; taps there start a silent
                // order check, and if the button is already enabled the stale mask is hidden.
                if (nativeCashierLayout.payImmediately.isEnabled){
                    nativeCashierLayout.payImmediatelyMask.visibility = View.GONE
                }else{
                    nativeCashierVM.checkOrderSilent(SilentCheckOrderEnum.CLICK_BLOCK_PAY_BUTTON)
                }

            }

        })
        nativeCashierLayout.closeCashierButton.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                LasionLog.d("closeCashierButton onSingleClick")
                EventTrack.reportCloseCashier(nativeCashierLayout.payImmediately.isEnabled)
                // A disabled pay button means a payment may be in progress, so the order is
                // checked before the cancel dialog is offered.
                if (!nativeCashierLayout.payImmediately.isEnabled)
                    nativeCashierVM.checkOrderSilent(SilentCheckOrderEnum.CLICK_CLOSE_BUTTON)
                // isAdded guard keeps a fast second tap from adding the same dialog twice.
                if (!cancelPayDialog.isAdded){
                    cancelPayDialog.show(parentFragmentManager,cancelPayDialogTag)
                }
            }

        })

        // No item animator, so selection changes redraw at once without animation.
        nativeCashierLayout.payList.itemAnimator = null
        nativeCashierLayout.payList.layoutManager = context?.let { LinearLayoutManager(it) }
        nativeCashierLayout.payList.adapter = adapter
    }

    private fun isDialogFragmentShowing(dialog: DialogFragment?): Boolean {
        return dialog?.dialog?.isShowing == true
    }

    // Once laid out, moves the cashier to the bottom or shrinks the pay list so the pay button stays visible
    private fun dealMayBeUnFullUI() {
        // Runs once after the next layout pass, when the on-screen positions of the pay button and
        // cashier panel are known; the listener removes itself at the end, so each call adjusts
        // the layout one time.
        nativeCashierLayout.payImmediately.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // When the pay button's bottom extends past the screen bottom by more than half
                // its height, the panel is pinned to the parent's bottom with no margin.
                if(isHalfHeightNotInScreen()){
                    val layoutParams = nativeCashierLayout.nativeCashier.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    layoutParams.bottomMargin = 0
                    nativeCashierLayout.nativeCashier.layoutParams = layoutParams
                    EventTrack.reportCashierLoaded(ifResize = 1)
                }
                val layoutParams: ViewGroup.LayoutParams
                val screenInside = Rect()
                nativeCashierLayout.payImmediately.getLocalVisibleRect(screenInside)
                val localVisibleHeight = screenInside.height()
                // Threshold is half the 40dp button height; a visible height below this means the
                // button is mostly clipped.
                val rootViewHeight = getDp(40) / 2
                if (localVisibleHeight < rootViewHeight) {
                    layoutParams = nativeCashierLayout.payList.layoutParams
                    // Shrinks the list by the part of the 40dp button that is hidden, e.g. 12dp
                    // visible takes 28dp off the list height.
                    layoutParams.height -= getDp(40) - localVisibleHeight
                    // The list never shrinks below PAY_LIST_MIN_HEIGHT, so the button can still
                    // stay partly hidden on very short screens.
                    if (layoutParams.height < getDp(PAY_LIST_MIN_HEIGHT))
                        layoutParams.height = getDp(PAY_LIST_MIN_HEIGHT)
                    nativeCashierLayout.payList.layoutParams = layoutParams

                    val params = nativeCashierLayout.payImmediately.layoutParams as ViewGroup.MarginLayoutParams
                    params.bottomMargin = getDp(16)
                    nativeCashierLayout.payImmediately.layoutParams = params
                    EventTrack.reportCashierLoaded(ifResize = 1)
                } else {
                    val payImmediatelyXY = IntArray(2)
                    val nativeCashierXY = IntArray(2)
                    nativeCashierLayout.payImmediately.getLocationOnScreen(payImmediatelyXY)
                    nativeCashierLayout.nativeCashier.getLocationOnScreen(nativeCashierXY)
                    // Positive diff is how far the button's bottom edge reaches past the panel's
                    // bottom edge, in pixels.
                    val diff = (payImmediatelyXY[1] + nativeCashierLayout.payImmediately.height) - (nativeCashierXY[1] + nativeCashierLayout.nativeCashier.height)
                    if (diff > rootViewHeight) {
                        layoutParams = nativeCashierLayout.payList.layoutParams
                        // The list loses exactly the overflow, so the button ends flush with the
                        // panel bottom unless the minimum height clamp applies.
                        layoutParams.height -= diff
                        if (layoutParams.height < getDp(PAY_LIST_MIN_HEIGHT))
                            layoutParams.height = getDp(PAY_LIST_MIN_HEIGHT)
                        nativeCashierLayout.payList.layoutParams = layoutParams

                        val params = nativeCashierLayout.payImmediately.layoutParams as ViewGroup.MarginLayoutParams
                        params.bottomMargin = getDp(16)
                        nativeCashierLayout.payImmediately.layoutParams = params
                        EventTrack.reportCashierLoaded(ifResize = 1)
                    }
                }
                // Removed after one pass; otherwise every later layout would shrink the list
                // again.
                nativeCashierLayout.payImmediately.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun isHalfHeightNotInScreen(): Boolean {
        val nativeCashierXY = IntArray(2)
        nativeCashierLayout.payImmediately.getLocationOnScreen(nativeCashierXY)
        // Same half-button threshold as in dealMayBeUnFullUI: true only when more than 20dp of the
        // 40dp button lies below the screen bottom.
        return nativeCashierXY[1] + getDp(PAY_BUTTON_HEIGHT) - Resources.getSystem().displayMetrics.heightPixels > getDp(PAY_BUTTON_HEIGHT) / 2
    }

    override fun onResume() {
        super.onResume()
        LasionLog.d("onResume")
        nativeCashierVM.fragmentOnResume()
    }

    override fun onPause() {
        super.onPause()
        LasionLog.d("onPause")
        nativeCashierVM.fragmentOnPause()
    }

    override fun setPayPlatInfoWhenSelect(payPlat: PayPlatLiveData) {
        nativeCashierVM.currentSelectPay = payPlat
    }

    override fun getRootView(): ViewGroup {
        return nativeCashierLayout.root
    }

    private fun openQRPayPage(originData: PayPlat){
        containerVM.arPayFragment.value = originData
    }

    //region Interface
    override fun updateRecyclerViewHigh() {
        val layoutParams = nativeCashierLayout.payList.layoutParams
        // Falls back to 154dp via getDp when the fragment has no context.
        layoutParams?.height = context?.resources?.getDimension(R.dimen.lasion_pay_dimens_154)?.toInt() ?: getDp(154)
        nativeCashierLayout.payList.layoutParams = layoutParams
        nativeCashierLayout.payList.requestLayout()

        val params = nativeCashierLayout.payImmediately.layoutParams as? ViewGroup.MarginLayoutParams
        params?.let {
            it.topMargin = context?.resources?.getDimension(R.dimen.lasion_pay_dimens_8)?.toInt() ?: getDp(8)
        }

        // Resizing the list changes the button position, so the fit check runs again.
        dealMayBeUnFullUI()
    }

    override fun changeImmediatelyBtn(id:Int){
        nativeCashierLayout.payImmediately.text = context?.getText(id)
    }

    companion object {
        private const val PAY_BUTTON_HEIGHT = 40
        private const val PAY_LIST_MIN_HEIGHT = 66
        private const val VIEW_FULL_THRESHOLD = 0.95
    }

    override fun applyFont(view: View) {
        val context = view.context;
        val typeface = FontUtils.createTypeface(context)
        if(typeface != null){
            FontUtils.applyFont(view,typeface)
        }
        if(typeface == null && CashierConfig.buttonTextItalic){
            FontUtils.changeButtonStyle(view);
        }
    }

    override fun onItemViewClick(view: View) {
        // A channel switch while payment is blocked starts a silent order check.
        if (!nativeCashierLayout.payImmediately.isEnabled)
            nativeCashierVM.checkOrderSilent(SilentCheckOrderEnum.SWITCH_PAY_CHANNEL)
    }

    override fun isCashierEnable() = nativeCashierLayout.payImmediately.isEnabled
    //endregion
}
