package com.landaren.combo.interf

import android.app.Activity
import android.content.res.Configuration
import com.landaren.combo.base.IInvokeCallback
import com.landaren.platform.utilities.permissions.IRequestPermissionV2ResultCallback

/**
 * Internal module that also receives game lifecycle events through IGameLifecycle.
 */
interface ILaunchModuleInternal : IComboModuleInterfaceRoot, IGameLifecycle {
    /**
     * 请求申请native权限
     */
    fun requestPermissionV2ForNative(
        activity: Activity,
        permission: String,
        permissionInfo: PermissionRequestInfoV2,
        callback: IRequestPermissionV2ResultCallback
    )

    /**
     * 当前是否在运行自动化测试
     */
    fun isGlobalAutoTest():Boolean

    /**
     * 开始测试
     */
    fun setGlobalAutoTest(params:String)

    /**
     * 是否需要mock某个方法
     */
    fun needMockFunction(invokeFuncName:String):Boolean

    /**
     * 获取mock实现
     */
    fun mockFunctionDueAutoTest(invokeFuncName:String,index:Int = -1,isInvokeReturn:Boolean = true):String

    /**
     * 展示Consent Banner
     */
    fun showConsentBanner(level: String, callback: IInvokeCallback)

    /**
     * 请求耳机权限
     */
    fun requestHeadSetPermission(callback: IInvokeCallback)

    /**
     * 检查蓝牙权限
     */
    fun headSetBluetoothPermissionOpen(params:String): Boolean

    /**
     * 用于处理Cutout位置的区域的Inset事件分发问题
     */
    fun initActivityWindowInsetApplyListener(activity: Activity)

    /**
     * 处理Activity ConfigurationChanged事件
     */
    fun onConfigurationChanged(activity: Activity, configuration: Configuration)

    /**
     * 当前设备支持的震动机制
     */
    fun getVibrationSupportedType(): String

    /**
     * 触发震动
     */
    fun triggerVibration(msTime: Long, amplitude: Double)
}
