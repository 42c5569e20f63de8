package com.landaren.sdk.payplatform.cashier.view

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import com.landaren.platform.utilities.JsonHelper
import com.landaren.sdk.payplatform.caller.LasionErrorCode
import com.landaren.sdk.payplatform.cashier.CashierConfig
import com.landaren.sdk.payplatform.cashier.viewmodel.VMContainer
import com.landaren.sdk.payplatform.h5log.H5LogTrack
import com.landaren.sdk.payplatform.lasion.databinding.ActivityLasionPayContainerBinding
import com.landaren.sdk.payplatform.report.EventTrack
import com.landaren.sdk.payplatform.utils.ContextUtils
import com.landaren.sdk.payplatform.utils.LasionLog

import java.io.PrintWriter
import java.io.StringWriter

import org.json.JSONObject

class ActivityCashierContainer : AppCompatActivity() {

    /**
     * The callback is kept so onDestroy can unregister the same instance.
     */
    private var backInvokedCallback: OnBackInvokedCallback? = null

    private val containerVM: VMContainer by viewModels()
    private val containerLayout by lazy { ActivityLasionPayContainerBinding.inflate(layoutInflater) }

    private val h5Cashier by lazy { FragmentH5Cashier() }
    private val nativeCashier by lazy { FragmentNativeCashier() }
    private val resultSuccessFragment by lazy { FragmentPaySuccess() }

    private val loadingDialogTag = "LOADING_FRAGMENT"
    private val loadingDialog by lazy { DialogLoading() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // prepare data and condition
        if (CashierConfig.needInterruptPayProcess) {
            // The flag is cleared before finishing so that only this launch is cut short and the
            // next launch runs the normal flow.
            CashierConfig.needInterruptPayProcess = false
            // Returning right away skips every setup step below, so no observers, fragments or
            // result callbacks are wired for this instance.
            finish("external")
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            backInvokedCallback = OnBackInvokedCallback { LasionLog.i("onBackInvoked in Activity") }
            // This callback only logs, so on API 33 and above the system back gesture is consumed
            // here. Together with the empty onBackPressed, back never closes the cashier.
            onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, backInvokedCallback!!)
        }
        CashierConfig.cashierActivity = this
        LasionLog.d("onCreate")

        supportFragmentManager.beginTransaction().apply {
            // After recreation the fragment manager may restore a fragment under this tag, so it
            // is removed first to keep a single loading dialog attached.
            supportFragmentManager.findFragmentByTag(loadingDialogTag)?.let { remove(it) }
            add(loadingDialog, loadingDialogTag)
            commitAllowingStateLoss()
        }
        ContextUtils.setCurrentActivity(this)
        // On API 26 only, the requested orientation is left untouched. On every other level it is
        // locked to the sensor variant of the current portrait or landscape orientation.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
        }
        // Intent parameters are parsed before the observers and fragments are set up, because
        // initFragments reads needShowH5 from the view model.
        containerVM.parseCurrentParam(intent)
        setBarFullTransparent()
        setContentView(containerLayout.root)

        // init vm
        configViewModel()
        // init ui
        initFragments()
    }

    private fun configViewModel() {
        LasionLog.v("configViewModel")
        // When true, this reveals the H5 fragment that initFragments added hidden. When false, the
        // container is replaced with the native cashier.
        containerVM.userH5Cashier.observe(this) {
            LasionLog.i("userH5Cashier observe $it")
            if (it) {
                containerLayout.fragmentContainerView.setBackgroundColor(Color.TRANSPARENT)
                supportFragmentManager.beginTransaction().apply {
                    show(h5Cashier)
                    commitAllowingStateLoss()
                }
            } else {
                supportFragmentManager.beginTransaction().apply {
                    replace(containerLayout.fragmentContainerView.id, nativeCashier)
                    commitAllowingStateLoss()
                }
            }
        }
        containerVM.showLoading.observe(this) {
            LasionLog.d("showLoading observe $it")
            // Any exception from showing or dismissing the dialog is caught and reported below
            // instead of being thrown from the observer.
            val result = runCatching {
                if (it == true) {
                    // showNow adds the dialog synchronously, so isAdded is already true when the
                    // next value arrives.
                    if (!loadingDialog.isAdded) {
                        loadingDialog.showNow(supportFragmentManager, loadingDialogTag)
                    }
                } else if (it == false) {
                    if (loadingDialog.isAdded) {
                        loadingDialog.dismiss()
                    } else if (loadingDialog.dialog != null && loadingDialog.isAdded == false && loadingDialog.dialog?.isShowing == true) {
                        loadingDialog.dialog?.dismiss()
                        val extMap = mutableMapOf<String, Any>()
                        extMap["pay_platform_stage"] = "cashier_catch_error"
                        extMap["stage_param"] = JSONObject().apply {
                            runCatching {
                                put("pay_platform_block_h5_cashier", containerVM.userH5Cashier.value ?: false)
                                put("location", "containerVM.showLoading.observe")
                                put("cause", "fragment stage failed")
                                put("dialogNull", false)
                            }
                        }.toString()
                        H5LogTrack.reportH5Log(extMap)
                    } else if (loadingDialog.dialog != null && loadingDialog.isAdded == false && loadingDialog.dialog?.isShowing == false) {
                        val extMap = mutableMapOf<String, Any>()
                        extMap["pay_platform_stage"] = "cashier_catch_error"
                        extMap["stage_param"] = JSONObject().apply {
                            runCatching {
                                put("pay_platform_block_h5_cashier", containerVM.userH5Cashier.value ?: false)
                                put("location", "containerVM.showLoading.observe")
                                put("dialogNull", false)
                            }
                        }.toString()
                        H5LogTrack.reportH5Log(extMap)
                    } else if (loadingDialog.dialog == null) {
                        val extMap = mutableMapOf<String, Any>()
                        extMap["pay_platform_stage"] = "cashier_catch_error"
                        extMap["stage_param"] = JSONObject().apply {
                            runCatching {
                                put("pay_platform_block_h5_cashier", containerVM.userH5Cashier.value ?: false)
                                put("location", "containerVM.showLoading.observe")
                                put("dialogNull", true)
                            }
                        }.toString()
                        H5LogTrack.reportH5Log(extMap)
                    }
                }
            }
            if (result.isFailure) {
                val extMap = mutableMapOf<String, Any>()
                extMap["pay_platform_stage"] = "cashier_catch_exception"
                extMap["stage_param"] = JSONObject().apply {
                    runCatching {
                        put("pay_platform_block_h5_cashier", containerVM.userH5Cashier.value ?: false)
                        put("location", "containerVM.showLoading.observe")
                        result.exceptionOrNull()?.apply {
                            val writer = StringWriter()
                            printStackTrace(PrintWriter(writer))
                            put("stack", writer.toString())
                            put("message", message)
                        }
                    }
                }.toString()
                H5LogTrack.reportH5Log(extMap)
            }
        }
        containerVM.paySuccessFragment.observe(this) {
            LasionLog.d("paySuccessFragment observe $it")
            // This guard prevents adding the same success fragment instance twice when the value
            // is emitted again.
            if (!resultSuccessFragment.isAdded) {
                supportFragmentManager.beginTransaction()
                    .replace(containerLayout.fragmentContainerView.id, resultSuccessFragment)
                    .commitAllowingStateLoss()
            }
        }
        containerVM.closeActivity.observe(this) {
            LasionLog.i("closeActivity observe $it")
            if (it) {
                finish("internal")
                // Passing zero for both animations removes the close transition.
                overridePendingTransition(0, 0)
            }
        }

        containerVM.arPayFragment.observe(this) { payPlat ->
            if (payPlat == null) return@observe
            runCatching {
                val arPayFragment = FragmentQRPay()
                val paramString = JsonHelper.toJSONString(payPlat)
                val bundle = Bundle().apply {
                    putString("payPlat", paramString)
                }
                arPayFragment.arguments = bundle
                supportFragmentManager.beginTransaction().apply {
                    replace(containerLayout.fragmentContainerView.id, arPayFragment)
                    // The QR fragment goes on the back stack, so popping it restores the previous
                    // cashier fragment.
                    addToBackStack(null)
                    commitAllowingStateLoss()
                }
            }
        }
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                // A configuration change destroys the activity without finishing it. That case is
                // only reported, so the payment result is not delivered while the activity is
                // being rebuilt.
                if (isChangingConfigurations && !isFinishing) {
                    val extMap = mutableMapOf<String, Any>()
                    extMap["pay_platform_stage"] = "cashier_activity_rebuild"
                    extMap["stage_param"] = JSONObject().apply {
                        put("pay_platform_block_h5_cashier", containerVM.userH5Cashier.value ?: false)
                    }.toString()
                    H5LogTrack.reportH5Log(extMap)
                } else {
                    // On a real destroy, exactly one outcome is delivered: the stored result
                    // function if present, otherwise failure code 7300.
                    containerVM.payResultFunc.value?.also {
                        LasionLog.i("pay call back with result")
                        it.invoke()
                    } ?: apply {
                        LasionLog.i("pay call back cancel duo to pay result null")
                        CashierConfig.callBackResultFailed(LasionErrorCode.ERROR_NATIVE_PAY_RESULT_UNKNOWN, "have not receive pay result,maybe destroy due to singleTask")
                    }
                }
            }
        })
    }

    private fun initFragments() {
        LasionLog.v("initFragments")
        supportFragmentManager.beginTransaction().apply {
            if (containerVM.needShowH5()) {
                // The H5 fragment is added and hidden in the same transaction. It stays invisible
                // until userH5Cashier emits true.
                replace(containerLayout.fragmentContainerView.id, h5Cashier).hide(h5Cashier)
            } else {
                replace(containerLayout.fragmentContainerView.id, nativeCashier)
            }
            commitAllowingStateLoss()
        }
    }

    private fun setBarFullTransparent() {
        LasionLog.v("setStatusBarFullTransparent")
        // These flags request a sticky immersive layout that draws behind the status and
        // navigation bars.
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.apply {
                val lp = attributes
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                // The attributes are assigned back so the window applies the changed cutout mode.
                attributes = lp
            }
        }
    }

    /**
     * super is not called, so the back button does nothing in this activity.
     */
    override fun onBackPressed() {
        LasionLog.d("onBackPressed")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared reference set in onCreate is cleared so CashierConfig does not hold a
        // destroyed activity.
        CashierConfig.cashierActivity = null
        LasionLog.d("onDestroy")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            backInvokedCallback?.also {
                onBackInvokedDispatcher.unregisterOnBackInvokedCallback(it)
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LasionLog.w("onNewIntent")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LasionLog.d("onConfigurationChanged")
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The immersive flags are applied again whenever focus returns, because the system can
        // clear them while the window is unfocused.
        if (hasFocus) setBarFullTransparent()
        LasionLog.d("onWindowFocusChanged")
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        LasionLog.v("onAttachedToWindow")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LasionLog.v("onDetachedFromWindow")
    }

    override fun onStart() {
        super.onStart()
        LasionLog.v("onStart")
    }

    override fun onResume() {
        LasionLog.v("onResume")
        // An exception from super.onResume is caught and reported instead of crashing the
        // activity.
        val result = runCatching { super.onResume() }
        if (result.isFailure) {
            val extMap = mutableMapOf<String, Any>()
            extMap["pay_platform_stage"] = "cashier_catch_exception"
            extMap["stage_param"] = JSONObject().apply {
                runCatching {
                    put("pay_platform_block_h5_cashier", containerVM.userH5Cashier.value ?: false)
                    put("location", "ActivityCashierContainer#onResume")
                    result.exceptionOrNull()?.apply {
                        val writer = StringWriter()
                        printStackTrace(PrintWriter(writer))
                        put("stack", writer.toString())
                        put("message", message)
                    }
                }
            }.toString()
            H5LogTrack.reportH5Log(extMap)
        }
    }

    override fun onPause() {
        super.onPause()
        LasionLog.v("onPause")
    }

    override fun onStop() {
        super.onStop()
        LasionLog.v("onStop")
    }

    override fun onRestart() {
        super.onRestart()
        LasionLog.v("onDetachedFromWindow")
    }

    /**
     * The close reason is reported before finish so every exit path records why the cashier
     * closed.
     */
    fun finish(finishType: String) {
        EventTrack.reportCashierClose(finishType)
        finish()
    }
}
