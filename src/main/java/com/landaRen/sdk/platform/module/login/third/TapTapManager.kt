package com.landaRen.sdk.platform.module.login.third

import android.app.Activity
import android.text.TextUtils

import com.landaRen.sdk.platform.common.http.AccountService
import com.landaRen.sdk.platform.common.http.ApiContract
import com.landaRen.sdk.platform.common.utils.HttpCompleteUtils
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.support.utils.Base64Utils
import com.landaRen.support.utils.GsonUtils
import com.taptap.sdk.core.TapTapLanguage
import com.taptap.sdk.core.TapTapSdk
import com.taptap.sdk.core.TapTapSdkOptions
import com.taptap.sdk.login.TapTapAccount
import com.taptap.sdk.login.TapTapLogin

import java.util.HashMap

import rx.Observable
import rx.Subscription

class TapTapManager private constructor() {

    object TapTapHolder {
        val holder = TapTapManager()
    }

    fun login(activity: Activity?, callback: (Int, TapTapAccount?) -> Unit) {
        try {
            val clientId = MDKConfig.getInstance().gameConfig.taptapClientId
            val clientToken = MDKConfig.getInstance().gameConfig.taptapClientToken
            val options = TapTapSdkOptions(
                clientId,
                clientToken,
                0,
                preferredLanguage = TapTapLanguage.ZH_HANS
            )
            // Init is skipped when the context is null, and any exception from config or init is
            // swallowed, so login still proceeds.
            MDKConfig.getInstance().activity.applicationContext?.let {
                TapTapSdk.init(it, options)
            }
        } catch (e: Exception) {
        }
        // The reveal event is traced even when activity is null and no login window opens.
        TapTapTracker.traceReveal()
        val scopes = mutableSetOf("public_profile")
        // With a null activity no login starts and the callback is never invoked.
        activity?.let {
            TapTapLogin.loginWithScopes(it, scopes.toTypedArray(), TapTapLoginCallback(callback))
        }
    }

    fun compileTaptapModel(macKey: String?, kid: String?, no_regist: Boolean): Observable<PhoneLoginEntity> {
        val accessToken: MutableMap<String, Any?> = HashMap()
        accessToken["mac_key"] = macKey
        accessToken["kid"] = kid
        accessToken["client_id"] = MDKConfig.getInstance().gameConfig.taptapClientId
        val args: MutableMap<String, Any?> = HashMap()
        args["thirdparty"] = "tp"
        args["no_regist"] = no_regist
        // The token map is serialized to JSON, then Base64-encoded into a single access_token
        // field.
        args["access_token"] = Base64Utils.encode(GsonUtils.toString(accessToken).toByteArray())
        // The request is completed without a signature.
        return AccountService.taptapVerify(HttpCompleteUtils.completeNotSign(args))
    }

    fun compilePresenterVerify(
        activity: Activity,
        mModel: ApiContract.TapTapVerify,
        macKey: String?,
        kid: String?,
        successCallback: (PhoneLoginEntity) -> Unit,
        failCallback: (Throwable?) -> Unit = TapTapEmptyErrorCallback
    ): Subscription? {
        // Empty or null credentials return null with no request made and no callback invoked, so
        // callers must handle null.
        if (TextUtils.isEmpty(macKey) || TextUtils.isEmpty(kid)) {
            return null
        }
        return mModel
            .taptapVerify(macKey, kid)
            .subscribe(TapTapVerifySubscriber(activity, successCallback, failCallback))
    }

    fun compileNoProgressPresenterVerify(
        activity: Activity,
        mModel: ApiContract.TapTapVerify,
        macKey: String,
        kid: String,
        successCallback: (PhoneLoginEntity) -> Unit,
        errorCallback: (Throwable?) -> Unit
    ): Subscription? {
        if (TextUtils.isEmpty(macKey) || TextUtils.isEmpty(kid)) {
            return null
        }
        return mModel
            .taptapVerify(macKey, kid)
            .subscribe(TapTapNoProgressVerifySubscriber(successCallback, errorCallback))
    }

    fun init() {

    }

    companion object {
        @get:JvmName("instance")
        val instance: TapTapManager = TapTapHolder.holder

        /** The same instance, for callers that ask for it by getInstance(). */
        fun getInstance(): TapTapManager = instance
        const val TYPE_SUCCESS = 0
        const val TYPE_CANCEL = 1
        const val TYPE_ERROR = 2
    }
}
