package com.landaRen.sdk.platform.module.bind

import android.text.TextUtils
import com.torvinor.module.platform.http.ProgressSubscriber
import com.landaRen.sdk.platform.common.mvp.BaseMvpPresenter
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.CheckAccountEntity
import com.landaRen.sdk.platform.entity.CreateMMTEntity
import com.landaRen.sdk.platform.entity.MMTEntity
import com.landaren.combo.support.ToastUtils
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import rx.Subscription

class BindEmailPresenter(activity: BindEmailActivity) :
    BaseMvpPresenter<BindEmailActivity, BindEmailModel>(activity, BindEmailModel()) {
    /**
     * All verification arguments default to null, so the first call sends only the email and
     * device id.
     */
    public fun checkEmail(email: String?, mmtKey: String? = null, geetestChallenge: String? = null, geetestValidate: String? = null, geetestSeccode: String? = null, aliData: String? = null) {
        val runtimeDirector = m__m
        if (runtimeDirector?.isRedirect(0) ?: false) {
            runtimeDirector?.invocationDispatch(0, this, email, mmtKey, geetestChallenge, geetestValidate, geetestSeccode, aliData)
            return
        }

        // A null or empty email stops here with a toast, so the later email!! cannot throw.
        if (TextUtils.isEmpty(email)) {
            ToastUtils.show(MDKTools.getString("email_empty"))
            return
        }

        val mmtEntity = MMTEntity()
        if (!TextUtils.isEmpty(mmtKey)) {
            mmtEntity.key = mmtKey!!
        }
        // The three Geetest values are copied only when a challenge is present, and then all are
        // assumed non-null; a missing validate or seccode would throw.
        if (!TextUtils.isEmpty(geetestChallenge)) {
            mmtEntity.geetestChallenge = geetestChallenge!!
            mmtEntity.geetestValidate = geetestValidate!!
            mmtEntity.geetestSeccode = geetestSeccode!!
        }
        if (!TextUtils.isEmpty(aliData)) {
            mmtEntity.aliData = aliData!!
        }
        // The subscription is added to compositeSubscription so it is tracked with the presenter's
        // other requests.
        val subscription: Subscription = mModel.checkAccount(email!!, MDKConfig.getInstance().gameConfig.deviceId, mmtEntity)
            .subscribe(object : ProgressSubscriber<CheckAccountEntity>() {
                @JvmField
                var m__m: RuntimeDirector? = null

                override fun getNoticeText(): String {
                    val runtimeDirector = m__m
                    if (runtimeDirector?.isRedirect(1) ?: false) {
                        return runtimeDirector!!.invocationDispatch(1, this, *ArrayHelper.EMPTY) as String
                    }
                    return MDKTools.getString("phone_message_request")
                }

                override fun call(t: CheckAccountEntity) {
                    val runtimeDirector = m__m
                    if (runtimeDirector?.isRedirect(0) ?: false) {
                        runtimeDirector?.invocationDispatch(0, this, t)
                        return
                    }

                    // When the server requires verification, binding waits; checkEmail is expected
                    // to be called again with the verification results.
                    if (t.mmtRequred) {
                        startMMT()
                        return
                    }
                    // Binding proceeds only when no verification is required, passing along
                    // whether the account already exists.
                    BindManager.getInstance().bindEmailSinglePwd(email, t.exist)
                }
            })
        compositeSubscription.add(subscription)
    }

    public fun startMMT() {
        val runtimeDirector = m__m
        if (runtimeDirector?.isRedirect(1) ?: false) {
            runtimeDirector?.invocationDispatch(1, this, *ArrayHelper.EMPTY)
            return
        }

        val subscription: Subscription = mModel.createMMT("2").subscribe(
            object : ProgressSubscriber<CreateMMTEntity>() {
                @JvmField
                var m__m: RuntimeDirector? = null

                override fun getNoticeText(): String {
                    val runtimeDirector = m__m
                    if (runtimeDirector?.isRedirect(1) ?: false) {
                        return runtimeDirector!!.invocationDispatch(1, this, *ArrayHelper.EMPTY) as String
                    }
                    return MDKTools.getString("phone_message_request")
                }

                override fun call(t: CreateMMTEntity?) {
                    val runtimeDirector = m__m
                    if (runtimeDirector?.isRedirect(0) ?: false) {
                        runtimeDirector?.invocationDispatch(0, this, t)
                        return
                    }
                    // A null response ends the flow silently, with no toast or retry.
                    if (t == null) return
                    // 1 = Geetest verification, 2 = Aliyun verification
                    if (t.isGee) {
                        mActivity.startMMT(1, t.toGeeJson())
                    } else {
                        // The Aliyun branch assumes mmtData and its aliScene are present; a
                        // missing value throws here.
                        mActivity.startMMT(2, null, t.mmtData?.aliScene!!)
                    }
                }
            }
        )
        compositeSubscription.add(subscription)
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
