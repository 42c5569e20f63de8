package com.landaRen.sdk.platform.module.shiren

import android.text.TextUtils
import com.alipay.face.api.ZIMFacade
import com.alipay.face.api.ZIMResponse
import com.torvinor.framework.utils.ComboLog
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.RealPeopleEvent
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import com.landaren.platform.utilities.permissions.IRequestPermissionResultCallback

/**
 * @Description 实名认证流程
 */
internal class OnVerifyCallback(
    private val sdkActivity: SdkActivity,
    private val faceVerifyActivity: FaceVerifyActivity
) : IRequestPermissionResultCallback {
    // 权限同意
    override fun onSuccess() {
        val m__m = m__m;
        // When a hot-patch director is installed and claims slot 0, the patched body runs instead
        // and nothing below executes.
        if (m__m != null && m__m.isRedirect(0)) {
            m__m.invocationDispatch(0, this, *ArrayHelper.EMPTY)
            return
        }
        // The face SDK is installed, including its IPv6 variant, before meta info is read, so the
        // meta info comes from an installed SDK.
        ZIMFacade.install(sdkActivity)
        ZIMFacade.installIPv6(sdkActivity)
        faceVerifyActivity.rpMetaInfo = ZIMFacade.getMetaInfos(sdkActivity)
        // The callback always returns true once it reaches the end, whatever the result code was.
        faceVerifyActivity.startVerify(faceVerifyActivity.phoneLoginEntity) {
                response : ZIMResponse? ->
            val m__m1 = OnVerifyCallback.m__m
            if (m__m1 != null && m__m1.isRedirect(2)) {
                return@startVerify m__m1.invocationDispatch(2, null, faceVerifyActivity, response) as Boolean
            }
            // Orientation is restored before any branch, so success, cancel and failure all leave
            // the screen as it was before verification.
            faceVerifyActivity.resumeOrientation()
            if (response != null) {
                ComboLog.i("RPVerify onFinish " + response.code + " " + response.reason)
                faceVerifyActivity.kibanaReport("finish", response.code.toString() + " " + response.reason)
                // Code 1000 is treated as success, 1003 as a user cancel, and any other code or a
                // null response as failure.
                if (response.code == 1000) {
                    MDKInternalTracker.traceRealPeople(RealPeopleEvent.STAGE_ALISDK_VERIFY_PASS)
                    // With an empty ticket, success is traced but no navigation happens and
                    // neither the cancel nor the failure handler runs.
                    if (!TextUtils.isEmpty(faceVerifyActivity.realPeopleTicket)) {
                        WaitResultActivity.navigate(
                            faceVerifyActivity.mSdkActivity,
                            faceVerifyActivity.realPeopleTicket,
                            faceVerifyActivity.getAction()
                        )
                    }
                } else if (response.code == 1003) {
                    faceVerifyActivity.rpVerifyCancel()
                } else {
                    faceVerifyActivity.rpVerifyFailed()
                }
            } else {
                faceVerifyActivity.rpVerifyFailed()
            }
            true
        }

    }


    /**
     * When no patch is installed, a denied permission does nothing here.
     */
    override fun onFailure() {
        val m__m = m__m;
        if (m__m != null && m__m.isRedirect(1)) {
            m__m.invocationDispatch(1, this, *ArrayHelper.EMPTY)
            return
        }
    }

    companion object {
        @JvmField var m__m: RuntimeDirector? = null
    }
}
