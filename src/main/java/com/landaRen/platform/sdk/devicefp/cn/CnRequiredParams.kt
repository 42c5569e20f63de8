package com.landaren.platform.sdk.devicefp.cn

import android.content.Context
import com.landaren.platform.oaidkit.OAIDInitializer
import com.landaren.platform.sdk.devicefp.CommonRequiredParams

/**
 * The common properties plus the advertising ids read by the OAID kit.
 */
object CnRequiredParams : CommonRequiredParams() {
    override fun initParams() {
        super.initParams()
        params["oaid"] = { _: Context -> OAIDInitializer.getOAID() }
        params["vaid"] = { _: Context -> OAIDInitializer.getVAID() }
        params["aaid"] = { _: Context -> OAIDInitializer.getAAID() }
    }
}
