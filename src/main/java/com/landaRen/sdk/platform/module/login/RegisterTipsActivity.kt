package com.landaRen.sdk.platform.module.login

import android.content.Intent
import com.landaRen.sdk.platform.SdkActivity
import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.module.BaseActivity
import com.landaRen.sdk.platform.module.realname.view.RealNameTipsLayout
import com.landaRen.sdk.platform.module.register.RegisterManager
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Shows tips before registering; the type extra picks phone (default 1) or email (2) text.
 */
@Deprecated(message = "使用plugin ui重构")
class RegisterTipsActivity(
    sdkActivity: SdkActivity,
    intent: Intent
) : BaseActivity(sdkActivity), RealNameTipsLayout.Action {
  companion object {
    // 热修复运行时通过该字段重定向方法调用
    @JvmField
    var m__m: RuntimeDirector? = null
  }

  var mLayout: RealNameTipsLayout? = null
  var type = 1
  init {
    var tips = MDKTools.getString("phone_register_tips")
    // Any value other than 2, including a missing extra, keeps the phone tips.
    type = intent.getIntExtra("type", 1)
    if (type == 2) {
      tips = MDKTools.getString("email_register_tips")
    }

    mLayout = RealNameTipsLayout(
        sdkActivity,
        tips, MDKTools.getString("re_register"), MDKTools.getString("go_register")
    )
    sdkActivity.setContentView(mLayout)
    if (mLayout != null) {
      mLayout?.setAction(this)
    }
  }


  /**
   * Left button only closes this screen.
   */
  override fun onLeftClick() {
    val runtimeDirector: com.landaren.hotfix.runtime.patch.RuntimeDirector? = m__m
    if (runtimeDirector?.isRedirect(0) == true) {
      runtimeDirector.invocationDispatch(0, this, com.landaren.hotfix.runtime.helper.ArrayHelper.`EMPTY`)
    } else {
      sdkActivity.finish()
    }
  }


  override fun onRightClick() {
    val runtimeDirector: com.landaren.hotfix.runtime.patch.RuntimeDirector? = m__m
    if (runtimeDirector?.isRedirect(1) == true) {
      runtimeDirector.invocationDispatch(1, this, com.landaren.hotfix.runtime.helper.ArrayHelper.`EMPTY`)
    } else {
      // Finishes this screen before starting phone registration with the same activity.
      sdkActivity.finish()
      RegisterManager.getInstance().phoneRegister(sdkActivity)
    }
  }
}
