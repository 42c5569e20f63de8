package com.landaren.combo.interf

import android.app.Activity
import android.graphics.Bitmap

interface IWaterMarkModule : IComboModuleInterfaceRoot, IGameLifecycle{


    /**
     * timeout defaults to 30 when not given.
     */
    fun requestWatermarkWithSpecialRation(
        width: Int,
        height: Int,
        timeout: Int = 30,
        callback: WatermarkBitmapCallBack
    )

    fun setGameActivity(activity: Activity)

    fun callerSetEnable(enable:String)

    fun callerSetConfig(config:String)

    /**
     * Failure reports a code and a message instead of throwing.
     */
    interface WatermarkBitmapCallBack {
        fun onSuccess(bitmap: Bitmap)

        fun onFailed(code:Int, message: String)
    }
}
