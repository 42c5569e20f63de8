package com.landaRen.sdk.platform.module.shiren

import android.text.TextUtils
import com.alipay.face.api.ZIMCallback
import com.alipay.face.api.ZIMFacadeBuilder
import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.platform.http.ProgressSubscriber
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.entity.RealPersonEntity
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.RealPeopleEvent
import com.landaren.combo.support.ToastUtils
import com.landaren.hotfix.runtime.patch.RuntimeDirector

internal class VerifyRealPersonSubscriber(
    private val faceVerifyActivity: FaceVerifyActivity,
    private val callback: ZIMCallback
) : ProgressSubscriber<RealPersonEntity>() {
     override fun call(t: RealPersonEntity?) {

         val m__m = m__m;
         if (m__m != null && m__m.isRedirect(0)) {
             m__m.invocationDispatch(0, this, t)
             return
         }
         // A null entity or a null or empty token shows the failure toast and never calls verify.
         if (TextUtils.isEmpty(t?.token)) {
             ComboLog.e("requestRealPerson token is empty!")
             ToastUtils.show(MDKTools.getString("real_people_verify_fail"))
         } else {
             // Orientation is changed before verify starts; the verify callback restores it when
             // the result arrives.
             faceVerifyActivity.changeOrientation()
             MDKInternalTracker.traceRealPeople(RealPeopleEvent.STAGE_ALISDK_INVOKE)
             faceVerifyActivity.kibanaReport("call verify")
             // The second argument to verify is passed as false, and the third argument is passed
             // as null.
             ZIMFacadeBuilder.create(faceVerifyActivity.sdkActivity).verify(t?.token, false, null, callback)
         }
    }

     override fun showToast(msg: String?) {

         val m__m = m__m;
         if (m__m != null && m__m.isRedirect(1)) {
             m__m.invocationDispatch(1, this, msg)
             return
         }
         ToastUtils.show(msg)

    }

    override fun onError(e: Throwable?) {

        val m__m = m__m;
        if (m__m != null && m__m.isRedirect(2)) {
            m__m.invocationDispatch(2, this, e)
            return
        }
        ComboLog.e("requestRealPerson err! " + e?.message)
        // The error is logged here, and then the base subscriber's own error handling runs.
        super.onError(e)
    }

    companion object {
        @JvmField var m__m: RuntimeDirector? = null
    }
}
