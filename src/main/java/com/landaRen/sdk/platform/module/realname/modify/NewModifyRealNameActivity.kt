package com.landaRen.sdk.platform.module.realname.modify

import android.content.Intent
import android.text.TextUtils

import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.common.view.TwoBottomBtnDialog
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.module.login.view.BaseInterfaceActivity
import com.landaRen.sdk.platform.module.realname.RealNameManager
import com.landaRen.support.utils.StringUtils
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Hosts ModifyRealNameLayout under the "Login.ModifyRealName" interface name, which is also passed
 * when re-showing the login UI on back.
 */
class NewModifyRealNameActivity(
    sdkActivity: SdkActivity,
    intent: Intent
) : BaseInterfaceActivity(
    "Login.ModifyRealName",
    sdkActivity,
    intent
) {

    @JvmField
    val modifyRealNameLayout: ModifyRealNameLayout =
        ModifyRealNameLayout(sdkActivity)

    init {
        // The layout becomes the activity content before its listener is set, so the listener is
        // in place once construction finishes.
        sdkActivity.setContentView(modifyRealNameLayout)
        modifyRealNameLayout.mListener = object : ModifyRealNameLayout.ActionListener {

            var m__m: RuntimeDirector? = null

            // Without a redirect, verify and close do nothing here.
            override fun onVerify(realName: String?, citizenId: String?) {
                m__m?.let {
                    if (it.isRedirect(0)) {
                        it.invocationDispatch(0, this, realName, citizenId)
                        return
                    }
                }
            }

            override fun onClose() {
                m__m?.let {
                    if (it.isRedirect(1)) {
                        it.invocationDispatch(1, this, *ArrayHelper.EMPTY)
                        return
                    }
                }
            }

            override fun onBack() {
                m__m?.let {
                    if (it.isRedirect(2)) {
                        it.invocationDispatch(2, this, *ArrayHelper.EMPTY)
                        return
                    }
                }
                // Back opens a confirm dialog rather than leaving at once, so the user can keep
                // going with real-name entry.
                TwoBottomBtnDialog(this@NewModifyRealNameActivity.sdkActivity,
                    TwoBottomBtnDialog.OnClick { index ->
                        m__m?.let {
                            if (it.isRedirect(3)) {
                                // Slot 3 is dispatched with a null receiver and the activity as
                                // the first argument, unlike the other slots that pass the
                                // listener itself.
                                it.invocationDispatch(3, null, this@NewModifyRealNameActivity, index)
                                return@OnClick
                            }
                        }
                        // Index 2 is the button that confirms leaving; other indexes leave the
                        // screen open.
                        if (index == 2) {
                            // Reports failure to RealNameManager before navigating, so the result
                            // is delivered whichever route back is taken.
                            RealNameManager.getInstance().callback(false)
                            // An empty backModel returns to the login UI; otherwise the activity's
                            // own back handling runs with true.
                            if (TextUtils.isEmpty(backModel))
                                LoginManager.getInstance().reShowLoginUI("Login.ModifyRealName")
                            else this@NewModifyRealNameActivity.sdkActivity.onCodeBackPressed(true)
                        }
                    },
                    StringUtils.safeFormat(
                        MDKTools.getString("realname_close_notice"),
                        MDKTools.getString("login")
                    ),
                    MDKTools.getString("ensure_back"),
                    MDKTools.getString("realname_continue")
                )
                    .show()
            }
        }
    }
}
