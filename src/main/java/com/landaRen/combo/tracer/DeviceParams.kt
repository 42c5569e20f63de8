package com.landaren.combo.tracer

import android.content.Context
import com.torvinor.support.base.BaseInfo
import com.landaren.platform.utilities.APKUtils
import com.landaren.platform.utilities.XDeviceUtils

/**
 * 设备信息
 */
object DeviceParams {

    /**
     * Must run before any lazy property or getter here is read; reading earlier throws because
     * mContext is still uninitialized.
     */
    fun init(context: Context) {
        // Keeps the application context, so holding it in this singleton does not pin an Activity.
        mContext = context.applicationContext
    }

    lateinit var mContext: Context

    /************* 分辨率 *************/
    // 屏幕宽度
    val resolutionX: String by lazy {
        XDeviceUtils.getScreenResolutionX(mContext).toString()
    }

    // 屏幕高度
    val resolutionY: String by lazy {
        XDeviceUtils.getScreenResolutionY(mContext).toString()
    }


    /************* 设备品牌/厂商 *************/
    // 设备品牌
    val deviceBrand: String by lazy {
        XDeviceUtils.getDeviceBrand()
    }

    // 设备厂商
    val deviceManufacturer: String by lazy {
        XDeviceUtils.getDeviceManufacturer()
    }

    // 设备型号
    val deviceProduct: String by lazy {
        XDeviceUtils.getDeviceModel()
    }


    /************* API Level *************/
    // 设备API Level
    val apiLevel: String by lazy {
        XDeviceUtils.getAPILevel().toString()
    }


    /************* 游戏信息 *************/
    // 应用名称
    val appName: String by lazy {
        APKUtils.getAppName(mContext)
    }

    // 应用包名
    val appPkgName: String by lazy {
        APKUtils.getPackageName(mContext)
    }

    // 游戏版本
    val versionName: String by lazy {
        APKUtils.getVersionName(mContext) ?: ""
    }


    /************* 运营商 *************/
    // 运营商类型
    val operatorType: String
        @JvmName("operatorTypeValue") get() {
            // Re-evaluated on every read; until BaseInfo is initialized the literal "unknown" is
            // returned without touching the device.
            return if (!BaseInfo.getInstance().isInit) {
                "unknown"
            } else {
                val operatorType = XDeviceUtils.getOperatorType(mContext)
                operatorType
            }
        }

    fun getOperatorType(): String = operatorType

    // 接入设备
    val deviceName: String
        get() {
            return if (!BaseInfo.getInstance().isInit) {
                "unknown"
            } else {
                val deviceName = XDeviceUtils.getDeviceName(mContext)
                deviceName
            }
        }
}
