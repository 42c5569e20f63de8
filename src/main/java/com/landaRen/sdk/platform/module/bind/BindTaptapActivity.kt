package com.landaRen.sdk.platform.module.bind

import android.content.Intent
import android.text.TextUtils
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.common.mvp.BaseMvpActivity
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.module.bind.view.BindTaptapLayout
import com.landaRen.sdk.platform.module.login.LoginManager

/**
 * @Description: TapTap 账号绑定处理
 */
@Deprecated("用不到了")
class BindTaptapActivity(sdkActivity: SdkActivity, intent: Intent)
    : BaseMvpActivity<BindTaptapPresenter>(sdkActivity), BindTaptapLayout.OnClickListener {

    private val layout = BindTaptapLayout(sdkActivity)
    private var macKey: String = ""
    private var kid: String = ""

    init {
        sdkActivity.setContentView(layout)
        // Keys stay as empty strings unless a non-empty extra is present, so the presenter and the
        // next screen never get null.
        if (intent.hasExtra("mac_key")) {
            val mac = intent.getStringExtra("mac_key")
            if (!TextUtils.isEmpty(mac)) {
                macKey = mac!!
            }
        }
        if (intent.hasExtra("kid")) {
            val platform = intent.getStringExtra("kid")
            if (!TextUtils.isEmpty(platform)) {
                kid = platform!!
            }
        }

        layout.setOnBindClickListener(this)
        // Closing counts as a cancelled login, not just a dismissed dialog.
        layout.setCloseOnClickListener {
            LoginManager.getInstance().loginCancel()
            mSdkActivity.finish()
        }
    }

    override fun getPresenter(): BindTaptapPresenter {
        return BindTaptapPresenter(this)
    }

    override fun onRegister() {
        // The register button only verifies the existing TapTap keys through the presenter.
        mPresenter.taptapVerify(macKey, kid)
    }

    override fun onBind() {

        // Opens the account-binding screen as a new SdkActivity, named by class in the "model"
        // extra, and hands it the same keys.
        val intent = Intent(MDKConfig.getInstance().getActivity(), SdkActivity::class.java)
        intent.putExtra("model", "com.landaRen.sdk.platform.module.bind.TaptapBindAccountActivity")
        intent.putExtra("mac_key", macKey)
        intent.putExtra("kid", kid)
        // NEW_TASK is set because the start comes from MDKConfig's activity and not from this
        // screen; CLEAR_TOP reuses an existing SdkActivity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        MDKConfig.getInstance().getActivity().startActivity(intent)

    }

    override fun interceptBackPressed(): Boolean {
        return true
    }
}
