package com.landaRen.sdk.platform.callback

import android.app.Activity
import com.torvinor.module.platform.http.ProgressSubscriber
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Records the logged-in uid in MDKConfig before handing the entity to onLoggedIn, so subclasses can
 * rely on accountId being set.
 */
abstract class PhoneLoginEntityProgressSubscriber(activity: Activity) :
    ProgressSubscriber<PhoneLoginEntity>() {
    val activity: Activity = activity
        get() {
            if (m__m?.isRedirect(0) == true) {
                return m__m?.invocationDispatch(
                    0,
                    this,
                    *ArrayHelper.EMPTY
                ) as Activity
            }
            return field
        }

    override fun call(t: PhoneLoginEntity?) {
        if(m__m?.isRedirect(1) == true) {
            m__m?.invocationDispatch(
                1,
                this,
                t
            )
        } else {
            // A null entity is dropped silently: neither the account id nor onLoggedIn is touched.
            if (t == null) {
                return
            }
            
            // The account id is stored before onLoggedIn so code it triggers reads the new uid.
            t.account.toAccount().let {
                MDKConfig.getInstance().accountId = it.getUid()
            }
            onLoggedIn(t)
        }
    }

    abstract fun onLoggedIn(t: PhoneLoginEntity)

    companion object {
        // Set by the hotfix runtime to redirect calls to patched code.
        @JvmField
        var m__m: RuntimeDirector? = null
    }
}
