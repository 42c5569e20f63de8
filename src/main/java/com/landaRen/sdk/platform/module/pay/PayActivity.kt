package com.landaRen.sdk.platform.module.pay

import android.content.Intent
import android.graphics.Typeface
import com.torvinor.module.platform.trace.MDKTracker
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.common.mvp.BaseMvpActivity
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.common.view.TwoBottomBtnDialog
import com.landaRen.sdk.platform.entity.CheckPayWayEntity
import com.landaRen.sdk.platform.entity.GamePayEntity
import com.landaRen.sdk.platform.module.kibana.MDKKibanaReport
import com.landaRen.sdk.platform.module.pay.view.PayLayout
import com.landaRen.support.utils.LogUtils
import com.landaRen.support.view.WebViewManager
import com.landaren.combo.info.SDKInfo

class PayActivity(
    sdkActivity: SdkActivity,
    intent: Intent
) : BaseMvpActivity<PayPresenter>(sdkActivity) {

    lateinit var mLayout: PayLayout
    lateinit var defaultWayFragment: DefaultWayFragment
    var gamePayEntity: GamePayEntity
    var needCheckOrder: Boolean = false
    lateinit var payWayEntity: CheckPayWayEntity
    var isWeChatCallback = false
    private var payCallBack: (() -> Unit)? = null

    var skipWebViewDestroyDueToPayLimit = false

    init {
        MDKKibanaReport.payModuleKibanaReport(
            "pay_show_ui",
            mapOf(
                Pair("msg", "open pay page")
            )
        )
        // The "pay" extra is required, and !! throws without it. The pay-way entity falls back to
        // a default instance.
        gamePayEntity = intent.getParcelableExtra<GamePayEntity>("pay")!!
        payWayEntity = intent.getParcelableExtra<CheckPayWayEntity>("pay_way_entity") ?: CheckPayWayEntity()
        val payTypes = intent.getIntArrayExtra("pay_types")
        val priceTier = intent.getStringExtra("price_tier")
        MDKTracker.tracePay(0, 5)
        // The layout's callback reports failure type 2, which equals WECHAT_PAY.
        mLayout = PayLayout(sdkActivity, gamePayEntity.amountStr, gamePayEntity.productName) {
            payFailed(2, "微信支付结果未知")
        }
        if (SDKInfo.isNap()) {
            mLayout.tvBack.setTypeface(mLayout.tvBack.typeface, Typeface.ITALIC)
        }
        sdkActivity.setContentView(mLayout)
        // The close button has no action of its own here
        mLayout.setCloseOnClickListener { }
        mLayout.setBackOnClickListener { this.showCancelNotice() }
        val fragmentManager = sdkActivity.fragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // Reuse the fragment already registered under TAG_PAY_WAY, if any, so replace() does not
        // stack a second copy.
        val fragment = fragmentManager.findFragmentByTag(TAG_PAY_WAY)
        if (fragment != null && fragment is DefaultWayFragment) {
            this.defaultWayFragment = fragment
        } else {
            this.defaultWayFragment = DefaultWayFragment()
        }
        this.defaultWayFragment.payWays = payTypes
        this.defaultWayFragment.payWayEntity = payWayEntity

        this.defaultWayFragment.callback = { price: Int ->
            MDKTracker.tracePay(price, 6)
            mPresenter.createOrder(
                gamePayEntity.orderId,
                price,
                "CNY",
                gamePayEntity.amount,
                gamePayEntity.productId,
                gamePayEntity.productName,
                payWayEntity.getAliPayMarketingKey(),
                gamePayEntity.notifyUrl,
                gamePayEntity.expend,
                price == HUA_BEI_PAY,
                false,
                priceTier,
                gamePayEntity.goodsPlat,
                gamePayEntity.bizMeta
            )
        }
        fragmentTransaction.replace(FRAGMENT_ID, this.defaultWayFragment, TAG_PAY_WAY)
        // Commits even after the activity state was saved. The change may then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss()
    }

    private fun checkOrder() {
        mLayout.checkResult()
        mPresenter.startCheck()
    }

    /**
     * 创建订单后才能重置等待状态
     */
    fun createOrderFinish() {
        this.defaultWayFragment.resetPayState()
    }

    fun setNoPayWayLocked(locked: Boolean) {
        // No-op
    }

    /**
     * 取消支付
     */
    fun payCancelOnlyCall(payPlat: Int) {
        // Set before finish() so onDestroy reports the user cancel, not the default result.
        this.payCallBack = {
            PayManager.getInstance().callback(payPlat, null, "用户取消支付")
        }
        this.getSdkActivity().finish()
    }

    /**
     * 支付取消
     */
    fun payCancel(type: Int) {
        // Unlike payCancelOnlyCall, this only records the result. The page stays open.
        this.payCallBack = { PayManager.getInstance().callback(type, null, "取消") }
    }

    /**
     * 支付成功
     */
    fun paySuccess(type: Int, orderNo: String?) {
        mLayout.showSuccessStatus()
        this.payCallBack = {
            PayManager.getInstance().callback(type, orderNo)
        }
    }

    /**
     * 支付失败
     */
    fun payFailed(type: Int, failedDesc: String = "支付取消",trackCode:String? = null) {
        mLayout.showFailedStatus()
        this.payCallBack = {
            PayManager.getInstance().callback(type, null, null, failedDesc)
        }
    }

    /**
     * 没有信息
     */
    fun noResult() {
        mLayout.showNoResult()
        this.payCallBack = {
            PayManager.getInstance()
                .callback(0, null, null, null, "未知错误")
        }
    }

    override fun getPresenter(): PayPresenter {
        return PayPresenter(this)
    }

    private fun showCancelNotice() {
        val twoBottomBtnDialog = TwoBottomBtnDialog(getSdkActivity(), { button ->
            if (button == TwoBottomBtnDialog.LEFT) {
                getSdkActivity().finish()
                // The callback is stored after finish() is called. onDestroy reads payCallBack, so
                // it has to be set before onDestroy runs.
                this.payCallBack = {
                    PayManager.getInstance().callback(0, null, "用户取消支付")
                }
            }
        }, MDKTools.getString("if_cancel_pay"), MDKTools.getString("cancel_pay"), MDKTools.getString("continue_pay"))
        // Do not show the dialog once the activity is finishing.
        if (sdkActivity != null && sdkActivity.isFinishing) {
            LogUtils.d("don't show dialog due to activity finishing")
            return
        }
        twoBottomBtnDialog.show()
    }

    /**
     * Only the last stored payCallBack runs, once, here. Each result method replaces the previous
     * one, so the latest outcome wins. With none stored, the caller still gets a cancel-style
     * callback with type 0.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (payCallBack != null) {
            payCallBack?.invoke()
        } else {
            // No result was set: report the payment as cancelled
            PayManager.getInstance()
                .callback(
                    0,
                    null,
                    null,
                    "支付取消"
                )
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtils.d("onResume")
        // The flag spares the WebView for exactly one resume. It is cleared here, so the next
        // resume destroys it as usual.
        if (skipWebViewDestroyDueToPayLimit) {
            skipWebViewDestroyDueToPayLimit = false
        } else {
            WebViewManager.getInstance().onDestroy(mPresenter.webview)
        }
        // The order check runs once per request. The flag is cleared afterwards so later resumes
        // do not check again.
        if (needCheckOrder) {
            checkOrder()
            needCheckOrder = false
        }
    }

    /**
     * Always consumes the back press. Back goes through the back button's cancel dialog instead.
     */
    override fun interceptBackPressed() = true

    companion object {
        const val ALI_PAY = 1
        const val WECHAT_PAY = 2
        const val HUA_BEI_PAY = 3
        const val FRAGMENT_ID = 1

        const val TAG_PAY_WAY = "tag_pay_way"
    }
}
