package com.landaRen.sdk.platform.module.register

import com.landaRen.sdk.platform.common.http.AccountService
import com.landaRen.sdk.platform.common.http.ApiContract
import com.landaRen.sdk.platform.common.utils.HttpCompleteUtils
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.CreateMMTEntity
import com.landaRen.sdk.platform.entity.MMTEntity
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import rx.Observable

/**
 * 邮箱注册
 */
class EmailSendModel : ApiContract.CreateMMT,ApiContract.EmailCaptcha,ApiContract.EmailRegister{

    override fun register(
        email: String?,
        password: String?,
        mmtKey: String?,
        geetestChallenge: String?,
        geetestValidate: String?,
        geetestSeccode: String?,
        emailCaptcha: String?
    ): Observable<PhoneLoginEntity> {
        val map = HashMap<String,Any?>()
        map["email"]= email
        map["password"]= password
        map["is_crypto"]= true
        // For example, version "2.1" gives "Android_2.1".
        map["regist_url"]= "Android_"+MDKConfig.getInstance().version

        // The mmtKey and geetest arguments are accepted but not sent; only the email code goes
        // into the request.
        map["captcha"]= emailCaptcha

        return AccountService.registerEmail(HttpCompleteUtils.completeNotSign(map))
    }

    override fun sendEmailCaptcha(
        actionType: String,
        email: String,
        entity: MMTEntity?
    ): Observable<Any> {
        val params = HashMap<String, Any?>().apply {
            put("action_type", actionType)
            put("email", email)
        }
        // The mmt field is sent only when an entity is given; with null the request carries just
        // action_type and email.
        entity?.let {
            params["mmt"] = it
        }
        return AccountService.emailCaptcha(HttpCompleteUtils.completeNotSign(params))
    }

    override fun createMMT(sceneType: String?): Observable<CreateMMTEntity> {

        val map = HashMap<String,Any?>()
        // Fixed values: the sceneType argument is not used, so every call builds the same scene
        // and type.
        map["scene_type"] = 2
        map["now"] = System.currentTimeMillis()
        map["mmt_type"] = 1
        return AccountService.createMMT(HttpCompleteUtils.completeNotSign(map))
    }

}
