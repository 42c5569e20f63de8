package com.landaRen.sdk.platform.module.bind

import com.landaRen.sdk.platform.common.http.AccountService
import com.landaRen.sdk.platform.common.http.ApiContract
import com.landaRen.sdk.platform.common.utils.HttpCompleteUtils
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.CheckAccountEntity
import com.landaRen.sdk.platform.entity.CreateMMTEntity
import com.landaRen.sdk.platform.entity.MMTEntity
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.support.utils.RSAUtils
import com.landaRen.support.utils.StringUtils
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import okhttp3.RequestBody
import rx.Observable

class BindEmailSinglePwdModel :
    ApiContract.AccountLogin,
    ApiContract.BindEmail,
    ApiContract.CreateMMT,
    ApiContract.EmailCaptcha,
    ApiContract.EmailRegister,
    ApiContract.PhoneBinding {

    companion object {
        /**
         * 热修复重定向入口，由运行时按名称查找
         */
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    /**
     * 邮箱注册
     */
    override fun register(
        email: String?,
        password: String?,
        mmtKey: String?,
        geetestChallenge: String?,
        geetestValidate: String?,
        geetestSeccode: String?,
        emailCaptcha: String?
    ): Observable<PhoneLoginEntity> {
        // When a hot-fix patch redirects index 0, the patched result replaces this whole method
        // and none of the field building below runs.
        m__m?.let { runtimeDirector ->
            if (runtimeDirector.isRedirect(0)) {
                // The arguments must stay in this exact order and count, since the dispatcher
                // receives them positionally after this.
                return runtimeDirector.invocationDispatch(
                    0,
                    this,
                    email,
                    password,
                    mmtKey,
                    geetestChallenge,
                    geetestValidate,
                    geetestSeccode,
                    emailCaptcha
                ) as Observable<PhoneLoginEntity>
            }
        }
        // is_crypto is always true here, and regist_url joins the platform with the configured SDK
        // version.
        val fields = hashMapOf<String?, Any?>(
            Pair("email", email),
            Pair("password", password),
            Pair("is_crypto", true),
            Pair("regist_url", "Android_${MDKConfig.getInstance().version}"),
        )
        // The four verification values go in as one group: either all of them are added or none
        // is, depending on the result of StringUtils.isEmpty.
        if (!StringUtils.isEmpty(mmtKey, geetestChallenge, geetestValidate, geetestSeccode)) {
            fields["mmt_key"] = mmtKey
            fields["geetest_challenge"] = geetestChallenge
            fields["geetest_validate"] = geetestValidate
            fields["geetest_seccode"] = geetestSeccode
        }
        // The captcha key is only added for a non-null, non-empty code, so an empty string is
        // treated the same as no code.
        if (!emailCaptcha.isNullOrEmpty()) {
            fields["captcha"] = emailCaptcha
        }
        return AccountService.registerEmail(HttpCompleteUtils.completeNotSign(fields))
    }


    /**
     * 创建滑动图形验证 (MMT)，scene_type 固定为 2
     */
    override fun createMMT(sceneType: String?): Observable<CreateMMTEntity> {
        // Redirect indexes 0 to 5 map one-to-one to the methods of this class, so each index must
        // stay unique.
        m__m?.let { runtimeDirector ->
            if (runtimeDirector.isRedirect(1)) {
                return runtimeDirector.invocationDispatch(
                    1,
                    this,
                    sceneType
                ) as Observable<CreateMMTEntity>
            }
        }

        // The sceneType argument is not read; the request always carries scene_type 2, mmt_type 1
        // and the current time in milliseconds.
        val fields = hashMapOf<String?, Any?>(
            "scene_type" to 2,
            "now" to System.currentTimeMillis(),
            "mmt_type" to 1
        )
        return AccountService.createMMT(HttpCompleteUtils.completeNotSign(fields))
    }

    /**
     * The body is passed through exactly as the caller built it, with no fields added or completed
     * here.
     */
    override fun bind(body: RequestBody): Observable<Any> {
        m__m?.let { runtimeDirector ->
            if (runtimeDirector.isRedirect(2)) {
                return runtimeDirector.invocationDispatch(
                    2,
                    this,
                    body
                ) as Observable<Any>
            }
        }
        return AccountService.guestBind(body)
    }

    override fun login(
        username: String?,
        password: String?,
        headers: String
    ): Observable<PhoneLoginEntity> {
        m__m?.let { runtimeDirector ->
            if (runtimeDirector.isRedirect(3)) {
                return runtimeDirector.invocationDispatch(
                    3,
                    this,
                    username,
                    password,
                    headers
                ) as Observable<PhoneLoginEntity>
            }
        }
        // If username is null, the !! throws a NullPointerException before any request is built or
        // sent.
        val fields = hashMapOf<String?, Any?>(
            "account" to username!!,
            "password" to RSAUtils.encryptByPublicKey(
                password, "MIGzNT9TYLvEDEt8MHKZVUPKK7JTKPJYtXKNhRBJczsbLDFQ9MLjd/xieJG+TBa2vP0A" +
                    "csNKqdsx5DZX0gDuWFuIjzdwButrIYPNmRJ1G8ybDIF7oDW2eEpm5sMbL9zs\n9ExXCdvqrn51qELbqj0XxtMT" +
                    "IpaCHFSI50PfPpTFV9Xt/hmyVwokoOXFlAEgCn+Q\nCgGs52bFoYMtyi+xEQIDAQAB\n"
            ),
            "is_crypto" to true
        )
        // The headers string goes to the service separately and is not part of the signed-free
        // field map.
        return AccountService.login(headers, HttpCompleteUtils.completeNotSign(fields))
    }

    override fun sendEmailCaptcha(
        actionType: String,
        email: String,
        entity: MMTEntity?
    ): Observable<Any> {
        m__m?.let { runtimeDirector ->
            if (runtimeDirector.isRedirect(4)) {
                return runtimeDirector.invocationDispatch(
                    4,
                    this,
                    actionType,
                    email,
                    entity
                ) as Observable<Any>
            }
        }
        val fields = hashMapOf<String?, Any?>(
            Pair("action_type", actionType),
            Pair("email", email),
        )
        // Any non-null MMT entity is attached here, even an empty one; checkAccount below also
        // drops empty entities.
        if (entity != null) {
            fields["mmt"] = entity
        }
        return AccountService.emailCaptcha(HttpCompleteUtils.completeNotSign(fields))
    }

    override fun checkAccount(
        loginAccount: String,
        device: String,
        entity: MMTEntity?
    ): Observable<CheckAccountEntity> {
        m__m?.let { runtimeDirector ->
            if (runtimeDirector.isRedirect(5)) {
                return runtimeDirector.invocationDispatch(
                    5,
                    this,
                    loginAccount,
                    device,
                    entity
                ) as Observable<CheckAccountEntity>
            }
        }
        val fields = hashMapOf<String?, Any?>(
            Pair("account", loginAccount),
            Pair("device", device),
        )
        // The entity is sent only when it is present and not empty, so the request stays plain
        // when no slider check was done.
        if (entity != null && !entity.isEmpty()) {
            fields["mmt"] = entity
        }
        return AccountService.checkAccount(HttpCompleteUtils.completeNotSign(fields))
    }

}
