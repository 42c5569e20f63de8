package com.landaRen.sdk.platform.common.http

import com.landaRen.sdk.platform.entity.BindRealNameEntity
import com.landaRen.sdk.platform.entity.CheckAccountEntity
import com.landaRen.sdk.platform.entity.ConfirmRealPersonRequest
import com.landaRen.sdk.platform.entity.CreateMMTEntity
import com.landaRen.sdk.platform.entity.CreateOrderEntity
import com.landaRen.sdk.platform.entity.EmailCaptchaRequest
import com.landaRen.sdk.platform.entity.GetCookieTokenEntity
import com.landaRen.sdk.platform.entity.GrantEntity
import com.landaRen.sdk.platform.entity.GuestLoginEntity
import com.landaRen.sdk.platform.entity.LoginOrRegistCaptchaResp
import com.landaRen.sdk.platform.entity.ModifyRealNameEntity
import com.landaRen.sdk.platform.entity.ModifyRealNameRequest
import com.landaRen.sdk.platform.entity.PayCheckOrderEntity
import com.landaRen.sdk.platform.entity.PhoneLoginEntity
import com.landaRen.sdk.platform.entity.PreCheckEntity
import com.landaRen.sdk.platform.entity.PreGrantEntity
import com.landaRen.sdk.platform.entity.PreVerifyEntity
import com.landaRen.sdk.platform.entity.RealPersonEntity
import com.landaRen.sdk.platform.entity.RealPersonRequest
import com.landaRen.sdk.platform.entity.TicketEntity
import com.landaRen.sdk.platform.entity.VerifyEmailCaptchaRequest
import com.landaRen.sdk.platform.entity.VerifyMobileCaptchaRequest
import com.landaren.combo.common.BaseResponse
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.net.rxadapter.RxJavaObservableAdapter
import okhttp3.RequestBody
import rx.Observable

/**
 * Account, login, real-name and payment requests, each addressed by its url id.
 */
object AccountService {

    /**
     * The body is given as a String-to-String map, and PhoneLoginConfig turns it into the request.
     * Every method in this object fetches ComboNetClient.default() on each call instead of holding
     * a client of its own.
     */
    fun phoneLogin(bodyParams: Map<String, String>): Observable<PhoneLoginEntity> {
        return RxJavaObservableAdapter.adapt(
            ComboNetClient.default()
                .requestWithUrlId("loginMobile")
                .withRequestConfig(PhoneLoginConfig(bodyParams))
                .newCall(PhoneLoginEntity::class.java)
        )
    }

    /**
     * riskyHeader is nullable and is handed to SendLoginCaptchaConfig together with the plain
     * string map. Here the body is given as key/value pairs rather than a prepared RequestBody.
     */
    fun sendLoginCaptcha(riskyHeader: String?, bodyParams: Map<String, String>): Observable<LoginOrRegistCaptchaResp> {
        return RxJavaObservableAdapter.adapt(
            ComboNetClient.default()
                .requestWithUrlId("loginCaptcha")
                .withRequestConfig(SendLoginCaptchaConfig(bodyParams, riskyHeader))
                .newCall(LoginOrRegistCaptchaResp::class.java)
        )
    }

    /**
     * Unlike most methods here, this uses adaptWithBaseResponse, so subscribers receive the whole
     * BaseResponse envelope rather than only the payload. Callers can then read the response's own
     * status even though the payload type is Any.
     */
    fun sendCaptcha(riskyHeader: String?, body: RequestBody): Observable<BaseResponse<Any>> {
        return RxJavaObservableAdapter.adaptWithBaseResponse(
            ComboNetClient.default()
                .requestWithUrlId("mobileCaptcha")
                .withRequestConfig(SendCaptchaConfig(body, riskyHeader))
                .newCall(Any::class.java)
        )
    }

    /**
     * This login shares its response type, PhoneLoginEntity, with phoneLogin, autoLogin,
     * registerEmail, taptapVerify, reactivateAccount and loginByAuthTicket. Any change to that
     * entity affects all of these flows.
     */
    fun login(riskyHeader: String?, body: RequestBody): Observable<PhoneLoginEntity> {
        return RxJavaObservableAdapter.adapt(
            ComboNetClient.default()
                .requestWithUrlId("loginUrl")
                .withRequestConfig(LoginConfig(body, riskyHeader))
                .newCall(PhoneLoginEntity::class.java)
        )
    }

    fun createTicket(body: RequestBody): Observable<TicketEntity> {
        return RxJavaObservableAdapter.adapt(
            ComboNetClient.default()
                .requestWithUrlId("ticketByToken")
                .withRequestConfig(CreateTicketConfig(body))
                .newCall(TicketEntity::class.java)
        )
    }

    /**
     * Both arguments are nullable and go into the map unchanged. A null accountId or gameToken is
     * passed on to GetCookieTokenConfig rather than rejected here.
     */
    fun getCookieToken(accountId: Int?, gameToken: String?): Observable<GetCookieTokenEntity> {
        val body = hashMapOf(
            Pair("account_id", accountId),
            Pair("game_token", gameToken)
        )
        // This is the only request that also sets a client config (GetCookieTokenClientConfig)
        // before the request config. All other calls use the default client settings of
        // ComboNetClient.default().
        return RxJavaObservableAdapter.adapt(
            ComboNetClient.default()
                .requestWithUrlId("toCookieToken")
                .withClientConfig(GetCookieTokenClientConfig)
                .withRequestConfig(GetCookieTokenConfig(body))
                .newCall(GetCookieTokenEntity::class.java)
        )
    }

    /**
     * The result is unwrapped as Any. A subscriber only learns whether the call succeeded, unlike
     * the BaseResponse-wrapped calls above.
     */
    fun bindMobile(body: RequestBody): Observable<Any> {
        return RxJavaObservableAdapter.adapt(
            ComboNetClient.default()
                .requestWithUrlId("bindMobile")
                .withRequestConfig(BindMobileConfig(body))
                .newCall(Any::class.java)
        )
    }

    fun bindRealName(body: RequestBody): Observable<BindRealNameEntity> {
        return RxJavaObservableAdapter.adapt(
            ComboNetClient.default()
                .requestWithUrlId("bindRealName")
                .withRequestConfig(BindRealNameConfig(body))
                .newCall(BindRealNameEntity::class.java)
        )
    }

    /**
     * This reuses the map-style body used by phoneLogin. The url id "tokenVerify" is the only
     * thing that separates it from a fresh login.
     */
    fun autoLogin(bodyParams: Map<String, String?>): Observable<PhoneLoginEntity> {
        return RxJavaObservableAdapter.adapt(
            ComboNetClient.default()
                .requestWithUrlId("tokenVerify")
                .withRequestConfig(AutoLoginConfig(bodyParams))
                .newCall(PhoneLoginEntity::class.java)
        )
    }

    fun guestLogin(body: RequestBody): Observable<GuestLoginEntity> {
        return RxJavaObservableAdapter.adapt(
            ComboNetClient.default()
                .requestWithUrlId("guestLoginV2")
                .withRequestConfig(GuestLoginConfig(body))
                .newCall(GuestLoginEntity::class.java)
        )
    }

    /**
     * The result is unwrapped as Any, so only success or failure is visible to the subscriber.
     */
    fun guestBind(body: RequestBody): Observable<Any> {
        return RxJavaObservableAdapter.adapt(
            ComboNetClient.default()
                .requestWithUrlId("bind")
                .withRequestConfig(GuestBindConfig(body))
                .newCall(Any::class.java)
        )
    }

    /**
     * The result is unwrapped as Any, so only success or failure is visible to the subscriber.
     */
    fun guestDelete(body: RequestBody): Observable<Any> {
        return RxJavaObservableAdapter.adapt(
            ComboNetClient.default()
                .requestWithUrlId("guestDelete")
                .withRequestConfig(GuestDeleteConfig(body))
                .newCall(Any::class.java)
        )
    }

    fun checkAccount(body: RequestBody): Observable<CheckAccountEntity> {
        return RxJavaObservableAdapter.adapt(
            ComboNetClient.default()
                .requestWithUrlId("checkAccount")
                .withRequestConfig(CheckAccountConfig(body))
                .newCall(CheckAccountEntity::class.java)
        )
    }

    fun createMMT(body: RequestBody): Observable<CreateMMTEntity> {
        return RxJavaObservableAdapter.adapt(
            ComboNetClient.default()
                .requestWithUrlId("createMmt")
                .withRequestConfig(CreateMMTConfig(body))
                .newCall(CreateMMTEntity::class.java)
        )
    }

    fun registerEmail(body: RequestBody): Observable<PhoneLoginEntity> {
        return RxJavaObservableAdapter.adapt(
            ComboNetClient.default()
                .requestWithUrlId("registByEmail")
                .withRequestConfig(RegisterEmailConfig(body))
                .newCall(PhoneLoginEntity::class.java)
        )
    }

    /**
     * The nullable riskyHeader is passed to PreGrantConfig along with the body. preGrantByTicket
     * follows the same shape under a different url id.
     */
    fun preGrant(riskyHeader: String?, body: RequestBody): Observable<PreGrantEntity> {
        return RxJavaObservableAdapter.adapt(
            ComboNetClient.default()
                .requestWithUrlId("preGrantByGame")
                .withRequestConfig(PreGrantConfig(body, riskyHeader))
                .newCall(PreGrantEntity::class.java)
        )
    }

    fun preGrantByTicket(riskyHeader: String?, body: RequestBody): Observable<PreGrantEntity> {
        return RxJavaObservableAdapter.adapt(
            ComboNetClient.default()
                .requestWithUrlId("preGrantByTicket")
                .withRequestConfig(PreGrantByTicketConfig(body, riskyHeader))
                .newCall(PreGrantEntity::class.java)
        )
    }

    fun grant(body: RequestBody): Observable<GrantEntity> {
        return RxJavaObservableAdapter.adapt(
            ComboNetClient.default()
                .requestWithUrlId("grant")
                .withRequestConfig(GrantConfig(body))
                .newCall(GrantEntity::class.java)
        )
    }

    fun createOrder(body: RequestBody): Observable<CreateOrderEntity> {
        return RxJavaObservableAdapter.adapt(
            ComboNetClient.default()
                .requestWithUrlId("createOrder")
                .withRequestConfig(CreateOrderConfig(body))
                .newCall(CreateOrderEntity::class.java)
        )
    }

    /**
     * The result is read as PayCheckOrderEntity from the "payCheckOrder" url id.
     */
    fun checkOrder(body: RequestBody): Observable<PayCheckOrderEntity> {
        return RxJavaObservableAdapter.adapt(
            ComboNetClient.default()
                .requestWithUrlId("payCheckOrder")
                .withRequestConfig(AccountServiceCheckOrder1(body))
                .newCall(PayCheckOrderEntity::class.java)
        )
    }

    /**
     * This uses the "mailCaptcha" url id without a risk header. emailCaptchaByTicket is the
     * variant that requires one.
     */
    fun emailCaptcha(body: RequestBody): Observable<Any> {
        return RxJavaObservableAdapter.adapt(
            ComboNetClient.default()
                .requestWithUrlId("mailCaptcha")
                .withRequestConfig(EmailCaptchaConfig(body))
                .newCall(Any::class.java)
        )
    }

    /**
     * Despite the name, the url id is the generic "loginByThirdparty". The response is the same
     * PhoneLoginEntity returned by the other login calls.
     */
    fun taptapVerify(body: RequestBody): Observable<PhoneLoginEntity> {
        return RxJavaObservableAdapter.adapt(
            ComboNetClient.default()
                .requestWithUrlId("loginByThirdparty")
                .withRequestConfig(TaptapVerifyConfig(body))
                .newCall(PhoneLoginEntity::class.java)
        )
    }

    /**
     * This sends to the generic "bindThirdParty" url id, and the result is unwrapped as Any.
     */
    fun taptapBind(body: RequestBody): Observable<Any> {
        return RxJavaObservableAdapter.adapt(
            ComboNetClient.default()
                .requestWithUrlId("bindThirdParty")
                .withRequestConfig(TaptapBindConfig(body))
                .newCall(Any::class.java)
        )
    }

    /**
     * The PreCheckEntity is passed directly to ManMachineVerifyConfig, so no RequestBody is built
     * here. The result is unwrapped to PreVerifyEntity.
     */
    fun manMachineVerify(checkEntity: PreCheckEntity): Observable<PreVerifyEntity> {
        return RxJavaObservableAdapter.adapt(
            ComboNetClient.default()
                .requestWithUrlId("checkMmt")
                .withRequestConfig(ManMachineVerifyConfig(checkEntity))
                .newCall(PreVerifyEntity::class.java)
        )
    }

    /**
     * riskyHeader is a non-null String here, while the other risk-header methods accept null.
     * Callers must supply a value before requesting this email captcha.
     */
    fun emailCaptchaByTicket(riskyHeader: String, checkEntity: EmailCaptchaRequest): Observable<BaseResponse<Any>> {
        // The result is wrapped with adaptWithBaseResponse, so the envelope reaches the caller.
        // This is needed because the payload type is Any and carries nothing to inspect.
        return RxJavaObservableAdapter.adaptWithBaseResponse(
            ComboNetClient.default()
                .requestWithUrlId("emailCaptchaByActionTicket")
                .withRequestConfig(EmailCaptchaByTicketConfig(checkEntity, riskyHeader))
                .newCall(Any::class.java)
        )
    }

    /**
     * The result keeps the BaseResponse envelope. The outcome of the check is read from the
     * response status, since the payload is typed Any.
     */
    fun verifyEmailCaptcha(checkEntity: VerifyEmailCaptchaRequest): Observable<BaseResponse<Any>> {
        return RxJavaObservableAdapter.adaptWithBaseResponse(
            ComboNetClient.default()
                .requestWithUrlId("verifyEmailCaptcha")
                .withRequestConfig(VerifyEmailCaptchaConfig(checkEntity))
                .newCall(Any::class.java)
        )
    }

    /**
     * Like verifyEmailCaptcha, this keeps the BaseResponse envelope for the same reason.
     */
    fun verifyMobileCaptcha(checkEntity: VerifyMobileCaptchaRequest): Observable<BaseResponse<Any>> {
        return RxJavaObservableAdapter.adaptWithBaseResponse(
            ComboNetClient.default()
                .requestWithUrlId("verifyMobileCaptcha")
                .withRequestConfig(VerifyMobileCaptchaBuilder(checkEntity))
                .newCall(Any::class.java)
        )
    }

    /**
     * The result keeps the BaseResponse wrapper around ModifyRealNameEntity, so the status and the
     * payload arrive together.
     */
    fun modifyRealName(request: ModifyRealNameRequest): Observable<BaseResponse<ModifyRealNameEntity>> {
        return RxJavaObservableAdapter.adaptWithBaseResponse(
            ComboNetClient.default()
                .requestWithUrlId("modifyRealname")
                .withRequestConfig(ModifyRealNameConfig(request))
                .newCall(ModifyRealNameEntity::class.java)
        )
    }

    /**
     * lang is passed to ReactivateAccountConfig next to the body. The argument order is (body,
     * lang), which is the reverse of this method's own parameters.
     */
    fun reactivateAccount(lang: String,body: RequestBody): Observable<PhoneLoginEntity> {
        return RxJavaObservableAdapter.adapt(
            ComboNetClient.default()
                .requestWithUrlId("reactivateAccount")
                .withRequestConfig(ReactivateAccountConfig(body, lang))
                .newCall(PhoneLoginEntity::class.java)
        )
    }

    /**
     * gameBiz is passed after the request in BindRealPersonConfig. This follows the reverse of the
     * parameter order, as in verifyRealPerson and confirmRealPerson.
     */
    fun bindRealPerson(gameBiz: String,   request: RealPersonRequest): Observable<RealPersonEntity> {
        return RxJavaObservableAdapter.adapt(
            ComboNetClient.default()
                .requestWithUrlId("bindRealPerson")
                .withRequestConfig(BindRealPersonConfig(request, gameBiz))
                .newCall(RealPersonEntity::class.java)
        )
    }

    fun verifyRealPerson(gameBiz: String,request: RealPersonRequest): Observable<RealPersonEntity> {
        return RxJavaObservableAdapter.adapt(
            ComboNetClient.default()
                .requestWithUrlId("verifyRealPerson")
                .withRequestConfig(VerifyRealPersonBuilder(request,gameBiz))
                .newCall(RealPersonEntity::class.java)
        )
    }

    /**
     * The payload is typed Any and unwrapped with adapt, so the caller only sees success or error.
     * No data comes back from this call.
     */
    fun confirmRealPerson(gameBiz: String, request: ConfirmRealPersonRequest): Observable<Any> {
        return RxJavaObservableAdapter.adapt(
            ComboNetClient.default()
                .requestWithUrlId("confirmRealPerson")
                .withRequestConfig(ConfirmRealPersonConfig(request,gameBiz))
                .newCall(Any::class.java)
        )
    }

    fun loginByAuthTicket(body: RequestBody): Observable<PhoneLoginEntity> {
        return RxJavaObservableAdapter.adapt(
            ComboNetClient.default()
                .requestWithUrlId("loginByAuthTicket")
                .withRequestConfig(LoginByAuthTicketConfig(body))
                .newCall(PhoneLoginEntity::class.java)
        )
    }

}
