package com.landaRen.sdk.platform.module.other

import com.torvinor.openapi.ComboApplication
import com.torvinor.support.base.utils.DeviceUtils
import com.landaRen.sdk.platform.common.http.AccountService
import com.landaRen.sdk.platform.common.http.ApiContract
import com.landaRen.sdk.platform.common.utils.HttpCompleteUtils
import com.landaRen.sdk.platform.config.MDKConfig
import com.landaRen.sdk.platform.entity.GrantEntity
import com.landaRen.sdk.platform.entity.PreGrantEntity
import com.landaren.combo.info.SDKInfo
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import rx.Observable

class AccountVerifyModel : ApiContract.GrantWithManMachineVerify {

    companion object {
        // Looked up by name by the hotfix runtime
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    /**
     * Pre-grant with a uid and game token. The device id comes from the caller, unlike the ticket
     * overload. The body is completed unsigned, and verifyHeader passes through as given, which
     * may be null.
     */
    override fun preGrant(deviceId: String, way: String, token: String, uid: String, verifyHeader: String?): Observable<PreGrantEntity> {
        val director: RuntimeDirector? = m__m
        return if (director != null &&
            director.isRedirect(
                    0
                )
        ) {
            (director.invocationDispatch(
                0, this, deviceId, way, token, uid, verifyHeader
            ) as Observable<PreGrantEntity>)
        } else {
            // The device fields travel as a nested map under "device", not as flat parameters.
            return AccountService.preGrant(verifyHeader, HttpCompleteUtils.completeNotSign(hashMapOf<String, Any>(
                "device" to hashMapOf<String, String>(
                    "device_id" to deviceId,
                    "device_name" to DeviceUtils.getUserName(ComboApplication.getContext()),
                    "device_model" to DeviceUtils.getDeviceModel(),
                    "client" to SDKInfo.getClientType().toString()
                ),
                "account_uid" to uid,
                "game_token" to token,
                "way" to way
            )))
        }
    }

    /**
     * Pre-grant with an action ticket. The deviceId argument is not sent; the id comes from the
     * game config instead.
     */
    override fun preGrant(deviceId: String, way: String, actionTiket: String, verifyHeader: String?): Observable<PreGrantEntity> {
        val director: RuntimeDirector? = m__m
        return if (director != null &&
            director.isRedirect(
                    1
                )
        ) {
            (director.invocationDispatch(
                1,
                this,
                deviceId, way, actionTiket, verifyHeader
            ) as Observable<PreGrantEntity>)
        } else {
            return AccountService.preGrantByTicket(
                verifyHeader, HttpCompleteUtils.completeNotSign(
                    hashMapOf<String, Any>(
                        "action_ticket" to actionTiket,
                        "device" to hashMapOf<String, String>(
                            "client" to SDKInfo.getClientType().toString(),
                            "device_id" to MDKConfig.getInstance().getGameConfig().getDeviceId(),
                            "device_model" to DeviceUtils.getDeviceModel(),
                            "device_name" to DeviceUtils.getUserName(ComboApplication.getContext())
                        ),
                        "way" to way
                    )
                )
            )
        }
    }

    /**
     * Exchanges the ticket from pre-grant plus the user's code. There is no verify header, and the
     * body is completed unsigned.
     */
    override fun grant(ticket: String, code: String): Observable<GrantEntity> {
        val director: RuntimeDirector? = m__m
        return if (director != null &&
            director.isRedirect(
                    2
                )
        ) {
            (director.invocationDispatch(
                2,
                this,
                ticket, code
            ) as Observable<GrantEntity>)
        } else {
            return AccountService.grant(HttpCompleteUtils.completeNotSign(hashMapOf<String, String>(
                "ticket" to ticket,
                "code" to code
            )))
        }
    }
}
