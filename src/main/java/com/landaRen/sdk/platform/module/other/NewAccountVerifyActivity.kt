package com.landaRen.sdk.platform.module.other

import android.content.Intent
import android.text.TextUtils
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.login.view.BaseInterfaceActivity
import com.landaRen.sdk.platform.module.other.view.AccountVerifyLayout
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

class NewAccountVerifyActivity(sdkActivity: SdkActivity, intent: Intent) :
    BaseInterfaceActivity("Login.NewDeviceVerify", sdkActivity, intent) {

    val entity: PhoneLoginEntity
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(10)) {
                return runtimeDirector.invocationDispatch(10, this, *ArrayHelper.EMPTY) as PhoneLoginEntity
            }
            return field
        }

    var mLayout: AccountVerifyLayout
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                return runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY) as AccountVerifyLayout
            }
            return field
        }

    /**
     * Holds TYPE_BIND or TYPE_SAFETY. It starts as bind, but init always replaces it with the
     * intent extra.
     */
    var type: Int = TYPE_BIND
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
                return runtimeDirector.invocationDispatch(2, this, *ArrayHelper.EMPTY) as Int
            }
            return field
        }
        set(value) {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
                runtimeDirector.invocationDispatch(3, this, value)
                return
            }
            field = value
        }

    var isBind: Boolean = true
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
                return runtimeDirector.invocationDispatch(4, this, *ArrayHelper.EMPTY) as Boolean
            }
            return field
        }
        set(value) {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
                runtimeDirector.invocationDispatch(5, this, value)
                return
            }
            field = value
        }

    var isSafety: Boolean = false
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(6)) {
                return runtimeDirector.invocationDispatch(6, this, *ArrayHelper.EMPTY) as Boolean
            }
            return field
        }
        set(value) {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(7)) {
                runtimeDirector.invocationDispatch(7, this, value)
                return
            }
            field = value
        }

    var phone: String = ""
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(8)) {
                return runtimeDirector.invocationDispatch(8, this, *ArrayHelper.EMPTY) as String
            }
            return field
        }
        set(value) {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(9)) {
                runtimeDirector.invocationDispatch(9, this, value)
                return
            }
            field = value
        }

    init {
        // All four extras are cast without a null check, so starting this screen without any one
        // of them throws here.
        type = getIntentExtras(Int::class.java, "account_verify_type") as Int
        isBind = getIntentExtras(Boolean::class.java, "bind") as Boolean
        isSafety = getIntentExtras(Boolean::class.java, "safety") as Boolean
        phone = getIntentExtras(String::class.java, "phone") as String
        // The layout is built from the type, phone and button flag read just above, so these reads
        // must come first.
        mLayout = AccountVerifyLayout(sdkActivity, type, phone, isLeftBtn(type, isBind, isSafety))
        // The entity is read after the layout is built. The layout does not use it.
        entity = getIntentExtras(
            PhoneLoginEntity::class.java,
            "KEY_ENTITY"
        ) as PhoneLoginEntity

        // The layout is only shown once every field has been filled.
        sdkActivity.setContentView(mLayout)
    }

    override fun getBackModel(): String {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(11)) {
            return runtimeDirector.invocationDispatch(11, this, *ArrayHelper.EMPTY) as String
        }
        return if (type == TYPE_BIND) {
            if (!TextUtils.isEmpty(backModel)) {
                backModel
            } else {
                "com.landaRen.sdk.platform.module.login.NewAccountLoginActivity"
            }
        } else {
            // In safety mode with bind set, going back reopens this same verify screen. Otherwise
            // it falls back to the saved back model, or to the account login screen when that is
            // empty.
            if (isBind) {
                "com.landaRen.sdk.platform.module.other.NewAccountVerifyActivity"
            } else {
                if (!TextUtils.isEmpty(backModel)) {
                    backModel
                } else {
                    "com.landaRen.sdk.platform.module.login.NewAccountLoginActivity"
                }
            }
        }
    }

    override fun getBackData(): Intent? {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(12)) {
            return runtimeDirector.invocationDispatch(12, this, *ArrayHelper.EMPTY) as Intent?
        }
        // A safety check reached from the bind flow returns to this screen as a bind check,
        // carrying over the same bind, safety and phone flags and any saved back model.
        return if (type == TYPE_SAFETY && isBind) {
            Intent().also {
                if (backIntent != null) {
                    it.putExtras(backIntent!!)
                }
                if (!TextUtils.isEmpty(backModel)) {
                    it.putExtra("back_model", backModel)
                }
                it.putExtra("account_verify_type", TYPE_BIND)
                it.putExtra("bind", isBind)
                it.putExtra("safety", isSafety)
                it.putExtra("phone", phone)
            }
        } else {
            // Every other exit hands the caller's intent back with the shared verified flag, so
            // the previous screen can tell whether the check passed. This is null when no back
            // intent was set.
            if (backIntent != null) {
                backIntent!!.putExtra("from_model", "account_verify")
                backIntent!!.putExtra(
                    "verify_success",
                    NewAccountVerifyPresenter.isVerified
                )
            }
            backIntent
        }
    }

    private fun getTheOtherType(): Int {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(14)) {
            return runtimeDirector.invocationDispatch(14, this, *ArrayHelper.EMPTY) as Int
        }
        // There are only two types, so any value other than bind maps to bind.
        return if(type == TYPE_BIND) TYPE_SAFETY else TYPE_BIND
    }

    private fun isLeftBtn(type: Int, isBind: Boolean, isSafety: Boolean): Boolean {
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(13)) {
            return runtimeDirector.invocationDispatch(13, this, type, isBind, isSafety) as Boolean
        }
        // Without a redirect this always returns false, so the layout never gets a left button.
        return false
    }

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
        const val TYPE_BIND = 1
        const val TYPE_SAFETY = 2
    }

}
