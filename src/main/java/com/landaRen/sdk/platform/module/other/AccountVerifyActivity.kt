package com.landaRen.sdk.platform.module.other

import android.content.Intent
import android.text.TextUtils
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.common.mvp.BaseMvpActivity
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.module.other.view.AccountVerifyLayout
import com.landaRen.sdk.platform.module.passport.MDKAccountManager
import com.landaRen.sdk.platform.module.realname.RealNameManager
import com.landaRen.sdk.platform.module.realname.modify.ModifyRealNameManager
import com.landaRen.sdk.platform.module.shiren.RealPersonManager
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.VerifyEvent
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

@Deprecated(message = "使用plugin ui重构")
class AccountVerifyActivity(sdkActivity: SdkActivity, intent: Intent) :
    BaseMvpActivity<AccountVerifyPresenter>(sdkActivity, intent) {

    companion object {
        const val TYPE_BIND = 1
        const val TYPE_SAFETY = 2

        // Looked up by name by the hotfix runtime
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    var type: Int = 1
        set(value) {
            val director: RuntimeDirector? = m__m
            if (director != null &&
                director.isRedirect(
                        3
                    )
            ) {
                director.invocationDispatch(
                    3,
                    this,
                    value
                )
            } else {
                field = value
            }
        }
        get() {
            val director: RuntimeDirector? = m__m
            return if (director != null &&
                director.isRedirect(
                        2
                    )
            ) {
                (director.invocationDispatch(
                    2,
                    this,
                    *ArrayHelper.EMPTY
                ) as Int)
            } else {
                field
            }
        }

    var isBind: Boolean = true
        set(value) {
            val director: RuntimeDirector? = m__m
            if (director != null &&
                director.isRedirect(
                        5
                    )
            ) {
                director.invocationDispatch(
                    5,
                    this,
                    value
                )
            } else {
                field = value
            }
        }
        get() {
            val director: RuntimeDirector? = m__m
            return if (director != null &&
                director.isRedirect(
                        4
                    )
            ) {
                (director.invocationDispatch(
                    4,
                    this,
                    *ArrayHelper.EMPTY
                ) as Boolean)
            } else {
                field
            }
        }

    var isSafety: Boolean = false
        set(value) {
            val director: RuntimeDirector? = m__m
            if (director != null &&
                director.isRedirect(
                        7
                    )
            ) {
                director.invocationDispatch(
                    7,
                    this,
                    value
                )
            } else {
                field = value
            }
        }
        get() {
            val director: RuntimeDirector? = m__m
            return if (director != null &&
                director.isRedirect(
                        6
                    )
            ) {
                (director.invocationDispatch(
                    6,
                    this,
                    *ArrayHelper.EMPTY
                ) as Boolean)
            } else {
                field
            }
        }

    var phone: String = ""
        set(value) {
            val director: RuntimeDirector? = m__m
            if (director != null &&
                director.isRedirect(
                        9
                    )
            ) {
                director.invocationDispatch(
                    9,
                    this,
                    value
                )
            } else {
                field = value
            }
        }
        get() {
            val director: RuntimeDirector? = m__m
            return if (director != null &&
                director.isRedirect(
                        8
                    )
            ) {
                (director.invocationDispatch(
                    8,
                    this,
                    *ArrayHelper.EMPTY
                ) as String)
            } else {
                field
            }
        }

    var verifySuccess: Boolean = false
        set(value) {
            val director: RuntimeDirector? = m__m
            if (director != null &&
                director.isRedirect(
                        11
                    )
            ) {
                director.invocationDispatch(
                    11,
                    this,
                    value
                )
            } else {
                field = value
            }
        }
        get() {
            val director: RuntimeDirector? = m__m
            return if (director != null &&
                director.isRedirect(
                        10
                    )
            ) {
                (director.invocationDispatch(
                    10,
                    this,
                    *ArrayHelper.EMPTY
                ) as Boolean)
            } else {
                field
            }
        }

    var mLayout: AccountVerifyLayout? = null
        set(value) {
            val director: RuntimeDirector? = m__m
            if (director != null &&
                director.isRedirect(
                        1
                    )
            ) {
                director.invocationDispatch(
                    1,
                    this,
                    value
                )
            } else {
                field = value
            }
        }
        get() {
            val director: RuntimeDirector? = m__m
            return if (director != null &&
                director.isRedirect(
                        0
                    )
            ) {
                (director.invocationDispatch(
                    0,
                    this,
                    *ArrayHelper.EMPTY
                ) as AccountVerifyLayout?)
            } else {
                field
            }
        }

    val entity: PhoneLoginEntity
        get() {
            val director: RuntimeDirector? = m__m
            return if (director != null &&
                director.isRedirect(
                        12
                    )
            ) {
                (director.invocationDispatch(
                    12,
                    this,
                    *ArrayHelper.EMPTY
                ) as PhoneLoginEntity)
            } else {
                field
            }
        }

    init {
        // All four extras are cast without a null check, so the launching intent must carry
        // "account_verify_type", "bind", "safety" and "phone", or construction throws.
        type = (getIntentExtras(Int::class.java, "account_verify_type") as Number).toInt()
        isBind = getIntentExtras(Boolean::class.java, "bind") as Boolean
        isSafety = getIntentExtras(Boolean::class.java, "safety") as Boolean
        phone = getIntentExtras(String::class.java, "phone") as String
        // The layout gets the type and phone at construction, so these fields must be read from
        // the intent before it is built; later changes to type or phone do not reach the layout.
        mLayout = AccountVerifyLayout(sdkActivity, type, phone, isLeftBtn(type, isBind, isSafety))
        // The entity is read after the layout is built but before any listener can fire, and
        // verifySuccess relies on it being present.
        entity = getIntentExtras(PhoneLoginEntity::class.java, "KEY_ENTITY") as PhoneLoginEntity
        MDKInternalTracker.traceVerify(VerifyEvent.TYPE_NEW_DEVICE, VerifyEvent.STAGE_PHONE_CAPTCHA)

        // The code purpose depends on type: 1 sends "Way_BindMobile", any other value sends
        // "Way_SafeMobile". The third argument is true only when the screen was opened from the
        // single-password email binding screen.
        mLayout?.getCodeListener = {
            mPresenter.getCode(
                phone, if (type == 1) "Way_BindMobile" else "Way_SafeMobile",
                "com.landaRen.sdk.platform.module.bind.BindEmailSinglePwdActivity" == backModel
            )
        }
        // The entered code goes to the presenter together with the current type, so grant can tell
        // a bind from a safety check.
        mLayout?.enterGameListener = { result: String ->
            mPresenter.grant(type, result)
        }
        // The layout is installed as the host activity's content, which replaces whatever screen
        // was showing before.
        sdkActivity.setContentView(mLayout)
    }

    override fun getPresenter(): AccountVerifyPresenter {
        val director: RuntimeDirector? = m__m
        return if (director != null &&
            director.isRedirect(
                    14
                )
        ) {
            (director.invocationDispatch(
                14,
                this,
                *ArrayHelper.EMPTY
            ) as AccountVerifyPresenter)
        } else {
            AccountVerifyPresenter(this)
        }
    }

    override fun getBackModel(): String {
        val director: RuntimeDirector? = m__m
        return if (director != null &&
            director.isRedirect(
                    15
                )
        ) {
            (director.invocationDispatch(
                15,
                this,
                *ArrayHelper.EMPTY
            ) as String)
        } else {
            // On back, a bind check returns to the caller's backModel, or to the new-account login
            // screen when backModel is empty. A safety check with isBind set returns to this same
            // screen, so the user is sent on to the bind step.
            return when (type) {
                TYPE_BIND -> {
                    if (!TextUtils.isEmpty(backModel))
                        backModel
                    else
                        "com.landaRen.sdk.platform.module.login.NewAccountLoginActivity"
                }
                else -> {
                    if (isBind)
                        "com.landaRen.sdk.platform.module.other.AccountVerifyActivity"
                    else
                        if (!TextUtils.isEmpty(backModel))
                            backModel
                        else
                            "com.landaRen.sdk.platform.module.login.NewAccountLoginActivity"
                }
            }
        }
    }

    override fun getBackData(): Intent? {
        val director: RuntimeDirector? = m__m
        return if (director != null &&
            director.isRedirect(
                    16
                )
        ) {
            (director.invocationDispatch(
                16,
                this,
                *ArrayHelper.EMPTY
            ) as Intent?)
        } else {
            // A safety check with isBind set builds a fresh intent that reopens this screen as
            // TYPE_BIND. The caller's extras and backModel are copied over so the next step can
            // still return to the original caller, and the entity, which the reopened screen
            // requires, is handed on.
            if (type == TYPE_SAFETY && isBind) {
                val intent = Intent()
                if (backIntent != null) {
                    intent.putExtras(backIntent)
                }
                if (!TextUtils.isEmpty(backModel)) {
                    intent.putExtra("back_model", backModel)
                }
                // This overrides any "account_verify_type" copied from backIntent, so the reopened
                // screen always runs the bind step.
                intent.putExtra("account_verify_type", TYPE_BIND)
                intent.putExtra("bind", isBind)
                intent.putExtra("safety", isSafety)
                intent.putExtra("phone", phone)
                intent.putExtra("KEY_ENTITY", entity)
                return intent
            } else {
                // In every other case the caller's own intent is reused. It is tagged with
                // "from_model" and the verification result, so the caller can see whether the
                // check passed. When backIntent is null, null is returned.
                if (backIntent != null) {
                    backIntent.putExtra("from_model", "account_verify")
                    backIntent.putExtra("verify_success", verifySuccess)
                }
                return backIntent
            }
        }
    }

    /**
     * Called after the code was sent; starts the layout's resend countdown.
     */
    fun getCodeSuccess() {
        val director: RuntimeDirector? = m__m
        if (director != null &&
            director.isRedirect(
                    13
                )
        ) {
            director.invocationDispatch(
                13,
                this,
                *ArrayHelper.EMPTY
            )
        } else {
            mLayout?.startTime()
        }
    }

    /**
     * Marks the check as passed before leaving, so getBackData reports verify_success as true.
     */
    fun verifySuccess() {
        val director: RuntimeDirector? = m__m
        if (director != null &&
            director.isRedirect(
                    17
                )
        ) {
            director.invocationDispatch(
                17,
                this,
                *ArrayHelper.EMPTY
            )
        } else {
            verifySuccess = true
            // With no backModel this screen sits in the login flow. It closes and finishes login
            // itself, and the real-name steps take priority over reporting the login result.
            if (TextUtils.isEmpty(backModel)) {
                sdkActivity.finish()
                // The entity's token is refreshed from the current account, so any real-name or
                // real-person step that follows uses the newest token. When there is no current
                // account, the token becomes null.
                entity.account.token = MDKAccountManager.getCurrentAccount()?.token

                // The checks run in a fixed order: bind real name, then modify real name, then
                // real person. Only the first that applies runs; login is reported only when none
                // apply.
                if (entity.needBindRealName()) {
                    RealNameManager.getInstance().open(1)
                } else if (entity.needModifyRealName()) {
                    ModifyRealNameManager.open(entity)
                } else if (entity.needRealPerson()) {
                    RealPersonManager.open(entity)
                } else {
                    LoginManager.getInstance().loginResult(
                        MDKAccountManager.getCurrentAccount()?.uid, MDKAccountManager.getCurrentAccount()?.token, false
                    )
                }
            } else {
                // When a backModel exists, control goes back through the host's back handling,
                // which uses getBackModel and getBackData.
                mSdkActivity.onCodeBackPressed()
            }
        }
    }

    /**
     * Maps TYPE_BIND to TYPE_SAFETY; every other value, including unknown ones, maps to TYPE_BIND.
     */
    private fun getTheOtherType(): Int {
        val director: RuntimeDirector? = m__m
        return if (director != null &&
            director.isRedirect(
                    19
                )
        ) {
            (director.invocationDispatch(
                19,
                this,
                *ArrayHelper.EMPTY
            ) as Int)
        } else {
            if (type == TYPE_BIND) {
                TYPE_SAFETY
            } else {
                TYPE_BIND
            }
        }
    }

    /**
     * Without a redirect this always returns false, so the layout is built without the left button
     * whatever the arguments are.
     */
    private fun isLeftBtn(type: Int, isBind: Boolean, isSafety: Boolean): Boolean {
        val director: RuntimeDirector? = m__m
        return if (director != null &&
            director.isRedirect(
                    18
                )
        ) {
            (director.invocationDispatch(
                18,
                this,
                type, isBind, isSafety
            ) as Boolean)
        } else {
            false
        }
    }
}
