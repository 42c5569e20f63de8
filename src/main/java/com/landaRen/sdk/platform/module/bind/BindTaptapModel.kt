package com.landaRen.sdk.platform.module.bind

import com.landaRen.sdk.platform.common.http.ApiContract
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.login.third.TapTapManager

import rx.Observable

/**
 * @Description: TapTap 账号校验
 */
class BindTaptapModel : ApiContract.TapTapVerify {
    override fun taptapVerify(macKey: String, kid: String): Observable<PhoneLoginEntity> {
        // The final false is passed as is to compileTaptapModel.
        return TapTapManager.getInstance().compileTaptapModel(macKey, kid, false)
    }
}
