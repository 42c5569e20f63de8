package com.landaren.platform.account.sdk.login.tap

import android.app.Activity
import com.landaren.platform.account.sdk.callback.ILoginCallback
import com.landaren.platform.account.sdk.constant.LoginType
import com.landaren.platform.account.sdk.entity.LoginEntity
import com.landaren.platform.account.sdk.login.LoginManager

/**
 * Used as the success continuation of a login step, passing the entity to the shared post-login
 * handling.
 */
internal class TapVerifyLoginHandler(
    private val activity: Activity,
    private val callback: ILoginCallback
) : (LoginEntity) -> Unit {
    /**
     * Unlike loginByTicket, this does not mark the login as a bind result.
     */
    override fun invoke(newEntity: LoginEntity) {
        LoginManager.afterLogin(
            activity, LoginType.TAP_LOGIN, newEntity, callback,
            nickName = PorteTapLoginManager.getNickName(newEntity.userInfoEntity?.linkEntities)
        )
    }
}
