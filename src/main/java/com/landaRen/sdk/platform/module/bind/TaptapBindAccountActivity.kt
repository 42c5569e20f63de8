package com.landaRen.sdk.platform.module.bind

import android.content.Intent
import android.text.TextUtils
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.common.mvp.BaseMvpActivity
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.constants.MdkDomain
import com.landaRen.sdk.platform.module.bind.view.TaptapBindAccountLayout
import com.landaRen.sdk.platform.module.login.LoginManager
import com.landaRen.sdk.platform.module.web.WebManager

/**
 * TapTap 账号与通行证绑定页面
 */
@Deprecated("用不到了")
class TaptapBindAccountActivity(
    sdkActivity: SdkActivity,
    intent: Intent
) : BaseMvpActivity<TaptapBindAccountPresenter>(sdkActivity), TaptapBindAccountLayout.OnClickListener {

    private val layout: TaptapBindAccountLayout = TaptapBindAccountLayout(sdkActivity)

    private var macKey = ""
    private var kid = ""

    init {
        sdkActivity.setContentView(layout)

        // An absent or empty extra keeps the "" default rather than null, so taptapBind always
        // receives non-null strings.
        if (intent.hasExtra("mac_key")) {
            intent.getStringExtra("mac_key")?.let {
                if (!TextUtils.isEmpty(it)) {
                    macKey = it
                }
            }
        }
        if (intent.hasExtra("kid")) {
            intent.getStringExtra("kid")?.let {
                if (!TextUtils.isEmpty(it)) {
                    kid = it
                }
            }
        }
        layout.setBindListener(this)
        // Closing cancels the whole login, not just this page, and then finishes the host
        // activity.
        layout.setCloseOnClickListener {
            LoginManager.getInstance().loginCancel()
            mSdkActivity.finish()
        }
    }

    override fun getPresenter(): TaptapBindAccountPresenter {
        return TaptapBindAccountPresenter(this)
    }

    /**
     * macKey and kid read from the intent are sent together with the entered credentials.
     */
    override fun onBind(username: String, password: String) {
        mPresenter.taptapBind(username, password, macKey, kid)
    }

    override fun onForgetPwd() {
        WebManager.getInstance()
            .load(
                MdkDomain.webForgetPwd,
                "com.landaRen.sdk.platform.module.bind.TaptapBindAccountActivity",
                null,
                MDKTools.getString("forget_pwd")
            )
    }

    /**
     * Back navigation targets BindTaptapActivity, not this class.
     */
    override fun getBackModel(): String {
        return "com.landaRen.sdk.platform.module.bind.BindTaptapActivity"
    }
}
