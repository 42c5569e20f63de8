package com.landaRen.sdk.platform.module.bind

import com.landaRen.sdk.platform.common.http.AccountService
import com.landaRen.sdk.platform.common.http.ApiContract
import com.landaRen.sdk.platform.entity.LoginOrRegistCaptchaResp
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import okhttp3.RequestBody
import rx.Observable
import java.util.HashMap

class GuestBindPhoneModel : ApiContract.BasePhoneLoginWithManMachineVerify, ApiContract.PhoneBinding {

    override fun bind(body: RequestBody): Observable<Any> {
        return AccountService.guestBind(body)
    }


    override fun phoneLogin(mobile: String, captcha: String, action: String): Observable<PhoneLoginEntity> {
        val params = HashMap<String, String>()
        params["mobile"] = mobile
        params["captcha"] = captcha
        params["action"] = action
        // The area code is fixed, so only mainland numbers can be used here.
        params["area"] = "+86"

        return AccountService.phoneLogin(params)
    }

    /**
     * The verify header may be null and is passed on to the captcha request as it is.
     */
    override fun sendCapcha(phoneNum: String, verifyHeader: String?): Observable<LoginOrRegistCaptchaResp> {
        val params = HashMap<String, String>()
        params["mobile"] = phoneNum
        params["area"] = "+86"

        return  AccountService.sendLoginCaptcha(verifyHeader,params)
    }
}
