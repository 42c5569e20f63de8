package com.landaRen.sdk.platform.module.register

import com.landaRen.sdk.platform.common.utils.MDKTools
import com.landaRen.sdk.platform.module.login.BasePhoneLoginPresenter
import com.landaRen.sdk.platform.module.login.PhoneLoginModel
import com.landaren.combo.support.ToastUtils

@Deprecated("使用plugin ui重构")
class PhoneRegisterPresenter(activity: PhoneRegisterActivity) :
    BasePhoneLoginPresenter<PhoneRegisterActivity, PhoneLoginModel>(activity, PhoneLoginModel()) {
    override fun loginSuccess() {
    }

    /**
     * An actionType of "Login" means the number already has an account. A toast says so, but the
     * countdown still starts in every case.
     */
    override fun getCaptchaSuccess(actionType: String?) {
        if ("Login" == actionType) {
            ToastUtils.show(MDKTools.getString("phone_registered"))
        }
        mActivity.getCaptchaSuccess()
    }
}
