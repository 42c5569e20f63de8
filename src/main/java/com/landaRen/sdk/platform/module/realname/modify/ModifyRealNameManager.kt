package com.landaRen.sdk.platform.module.realname.modify

import android.app.Activity
import android.content.Intent
import com.torvinor.module.platform.CommonUIManager
import com.torvinor.openapi.ComboApplication
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.constants.MdkDomain
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker
import com.landaRen.sdk.platform.module.trace.MDKInternalTracker.RealNameEvent
import com.landaRen.sdk.platform.module.web.WebManager
import com.landaRen.support.utils.StringUtils
import com.landaren.combo.interf.INormalCallback
import com.landaren.combo.plugin.ui.BaseActivityComboUIEvent
import com.landaren.combo.plugin.ui.ComboElementFactory
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import java.io.Serializable
import org.json.JSONObject

/**
 * @Description 第二次实名外部调用的入口实例
 */
internal object ModifyRealNameManager {
    @JvmField
    var m__m: RuntimeDirector? = null

    fun open(entity: PhoneLoginEntity) {
        // runtime director start
        val runtimeDirector = m__m
        // Each method first asks the runtime director whether its slot index is redirected. If it
        // is, the whole body is handed to invocationDispatch and the local code is skipped, so any
        // behavior below can be replaced at runtime without touching this class.
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, entity)
            return
        }
        // runtime director end

        val presenter = NewModifyRealNamePresenter("Login.ModifyRealName")
        // The presenter is created once per call to open and captured here. Every element callback
        // and getLifecyclePresenter therefore share one instance for the lifetime of this screen.
        val event = object : BaseActivityComboUIEvent<NewModifyRealNamePresenter>("Login.ModifyRealName") {
            override fun getLifecyclePresenter(): NewModifyRealNamePresenter {
                // runtime director start
                val runtimeDirector = m__m
                if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                    return runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY) as NewModifyRealNamePresenter
                }
                // runtime director end

                return presenter
            }

            override fun show() {
                // runtime director start
                val runtimeDirector = m__m
                if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
                    runtimeDirector.invocationDispatch(1, this, *ArrayHelper.EMPTY)
                    return
                }
                // runtime director end

                val intent = Intent(ComboApplication.getCurrentActivity(), SdkActivity::class.java)
                // SdkActivity is a generic host. The "model" extra names the screen class it
                // should load, so renaming NewModifyRealNameActivity means updating this string
                // too.
                intent.putExtra("model", "com.landaRen.sdk.platform.module.realname.modify.NewModifyRealNameActivity")
                // The entity is passed as a Serializable extra, so PhoneLoginEntity must stay
                // serializable or starting the activity fails.
                intent.putExtra("entity", entity as Serializable)
                // NEW_TASK is set because the start may come from a context outside an activity
                // task. CLEAR_TOP reuses an existing SdkActivity instance rather than stacking a
                // duplicate.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                ComboApplication.getCurrentActivity().startActivity(intent)

                // The realname type is set to 2 only after the activity start has been requested.
                // This matches the 2 passed to traceRealName, which marks the second real-name
                // flow.
                ModifyRealNameService.setRealNameType(2)
            }

            override fun closeActivity(activity: Activity) {
                // runtime director start
                val runtimeDirector = m__m
                if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
                    runtimeDirector.invocationDispatch(2, this, activity)
                    return
                }
                // runtime director end

                activity.finish()
            }

        }
        // Registers the event as the default implementation for the "Login.ModifyRealName"
        // interface, then binds each named element to it. All elements are registered before
        // showUserInterface at the end of open, so the screen finds every element already in
        // place.
        val manager = ReplaceableUIManager.registerDefaultInterfaceImpl(event)
        manager.registerElement(
            ComboElementFactory.baseElement(
                "Login.ModifyRealName.ConfirmButton",
                { jObject: JSONObject, callback: INormalCallback? ->
                    // runtime director start
                    var userName = ""
                    var userPass = ""
                    val runtimeDirector = m__m
                    // Inside the element lambdas, "this" is the enclosing ModifyRealNameManager
                    // object, so slot 0 here shares its index with open's own redirect check.
                    if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                        runtimeDirector.invocationDispatch(0, this, jObject, callback)
                        return@baseElement
                    }
                    // runtime director end

                    try {
                        // optString returns an empty string for a missing key, so a payload
                        // without "name" or "identity" still reaches verify, with blank values
                        // rather than null.
                        userName = jObject.optString("name")
                        userPass = jObject.optString("identity")
                        // Any exception from verify is printed and swallowed, and the callback is
                        // never invoked on that path. The caller gets no failure signal.
                        event.getLifecyclePresenter().verify(entity, userName, userPass)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                },
                MDKTools.getString("realname_button_finish"),
                true,
                null
            )
        )
        manager.registerElement(
            ComboElementFactory.baseElement(
                "Login.ModifyRealName.BackButton",
                { t, u ->
                    // runtime director start
                    val runtimeDirector = m__m
                    if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                        runtimeDirector.invocationDispatch(0, this, t, u)
                        return@baseElement
                    }
                    // runtime director end

                    showConfirm()
                },
                "",
                true,
                null
            )
        )
        manager.registerElement(
            ComboElementFactory.baseElement(
                "Login.ModifyRealName.HelpButton",
                { t, u ->
                    // runtime director start
                    val runtimeDirector = m__m
                    if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                        runtimeDirector.invocationDispatch(0, this, t, u)
                        return@baseElement
                    }
                    // runtime director end

                    WebManager.getInstance()
                        .load(MdkDomain.webRealNameQuestion, null, null, 1, "", false)
                },
                "",
                true,
                null
            )
        )
        manager.registerElement(
            ComboElementFactory.baseElement(
                "Login.ModifyRealName.Title",
                { t, u ->
                    // runtime director start
                    val runtimeDirector = m__m
                    if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                        // The title, notice, hint and tip elements supply only display text. Their
                        // callback does nothing unless redirected, and unlike the button elements
                        // it doesn't return early after dispatching.
                        runtimeDirector.invocationDispatch(0, this, t, u)
                    }
                    // runtime director end
                },
                MDKTools.getString("title_realname"),
                true,
                null
            )
        )
        manager.registerElement(
            ComboElementFactory.baseElement(
                "Login.ModifyRealName.Notice",
                { t, u ->
                    // runtime director start
                    val runtimeDirector = m__m
                    if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                        runtimeDirector.invocationDispatch(0, this, t, u)
                    }
                    // runtime director end
                },
                MDKTools.getString("realname_notice_content"),
                true,
                null
            )
        )
        manager.registerElement(
            ComboElementFactory.baseElement(
                "Login.ModifyRealName.PromptHint",
                { t, u ->
                    // runtime director start
                    val runtimeDirector = m__m
                    if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                        runtimeDirector.invocationDispatch(0, this, t, u)
                    }
                    // runtime director end
                },
                MDKTools.getString("second_real_name_hint"),
                true,
                null
            )
        )
        manager.registerElement(
            ComboElementFactory.baseElement(
                "Login.ModifyRealName.NameTip",
                { t, u ->
                    // runtime director start
                    val runtimeDirector = m__m
                    if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                        runtimeDirector.invocationDispatch(0, this, t, u)
                    }
                    // runtime director end
                },
                MDKTools.getString("realname_account_notice"),
                true,
                null
            )
        )
        manager.registerElement(
            ComboElementFactory.baseElement(
                "Login.ModifyRealName.IDTip",
                { t, u ->
                    // runtime director start
                    val runtimeDirector = m__m
                    if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                        runtimeDirector.invocationDispatch(0, this, t, u)
                    }
                    // runtime director end
                },
                MDKTools.getString("realname_number_notice"),
                true,
                null
            )
        )
        manager.registerElement(
            ComboElementFactory.baseElement(
                "Login.ModifyRealName.NameInput",
                { t, u ->
                    // runtime director start
                    val runtimeDirector = m__m
                    if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                        runtimeDirector.invocationDispatch(0, this, t, u)
                    }
                    // runtime director end
                },
                "",
                true,
                MDKTools.getString("realname_account")
            )
        )
        manager.registerElement(
            ComboElementFactory.baseElement(
                "Login.ModifyRealName.IDInput",
                { t, u ->
                    // runtime director start
                    val runtimeDirector = m__m
                    if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                        runtimeDirector.invocationDispatch(0, this, t, u)
                    }
                    // runtime director end
                },
                "",
                true,
                MDKTools.getString("realname_number")
            )
        )

        ReplaceableUIManager.showUserInterface("Login.ModifyRealName")

        // The trace call runs right after the show request has been issued.
        MDKInternalTracker.traceRealName(RealNameEvent.TYPE_MODIFY_REALNAME, RealNameEvent.STAGE_REVEAL)
    }

    private fun showConfirm() {
        // runtime director start
        val runtimeDirector = m__m
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, *ArrayHelper.EMPTY)
            return
        }
        // runtime director end

        val msg = StringUtils.safeFormat(MDKTools.getString("realname_close_notice"), MDKTools.getString("login"))
        // The message is built by formatting "realname_close_notice" with the "login" string as
        // its argument. The second and third strings label the confirm and continue choices.
        CommonUIManager.showDefaultConfirm(
            msg,
            MDKTools.getString("ensure_back"),
            MDKTools.getString("realname_continue"),
            ModifyRealNameConfirmAction())
    }


}
