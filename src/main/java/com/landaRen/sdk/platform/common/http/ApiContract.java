package com.landaRen.sdk.platform.common.http;

import com.landaRen.sdk.platform.common.mvp.BaseMvpModel;
import com.landaRen.sdk.platform.entity.BindRealNameEntity;
import com.landaRen.sdk.platform.entity.CheckAccountEntity;
import com.landaRen.sdk.platform.entity.CreateMMTEntity;
import com.landaRen.sdk.platform.entity.CreateOrderEntity;
import com.landaRen.sdk.platform.entity.GrantEntity;
import com.landaRen.sdk.platform.entity.GuestLoginEntity;
import com.landaRen.sdk.platform.entity.LoginOrRegistCaptchaResp;
import com.landaRen.sdk.platform.entity.MMTEntity;
import com.landaRen.sdk.platform.entity.PayCheckOrderEntity;
import com.landaRen.sdk.platform.entity.PhoneLoginEntity;
import com.landaRen.sdk.platform.entity.PreGrantEntity;
import com.landaRen.sdk.platform.entity.TicketEntity;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * ＭＶＰ协议
 */
public class ApiContract {

    /**
     * Phone captcha login without man-machine verification; sendCapcha takes only the mobile.
     */
    public interface BasePhoneLogin extends BaseMvpModel {
        Observable<LoginOrRegistCaptchaResp> sendCapcha(String mobile);

        Observable<PhoneLoginEntity> phoneLogin(String captcha, String mobile, String appId);
    }

    /**
     * Same flow as BasePhoneLogin, but sendCapcha also needs the appId for the man-machine check.
     */
    public interface BasePhoneLoginWithManMachineVerify extends BaseMvpModel {
        Observable<LoginOrRegistCaptchaResp> sendCapcha(String appId, String mobile);

        Observable<PhoneLoginEntity> phoneLogin(String captcha, String mobile, String appId);
    }

    public interface AccountLogin extends BaseMvpModel {
        Observable<PhoneLoginEntity> login(String captcha, String mobile, String appId);
    }

    public interface AccountLoginWithManMachineVerify extends BaseMvpModel {
        Observable<PhoneLoginEntity> login(String captcha, String mobile, String appId);
    }

    public interface CreateTicket extends BaseMvpModel {
        Observable<TicketEntity> createTicket(String ticket, String appId);
    }

    /**
     * Extends CreateTicket so the real-name model can also create a ticket before binding the ID
     * card.
     */
    public interface RealName extends CreateTicket {
        /**
         * Identity card and real name are passed already encrypted; captchaId ties the bind to a
         * prior captcha.
         */
        Observable<BindRealNameEntity> bindIdentityCard(String encryptIdentityCard, String encryptRealName, String captchaId);
    }

    public interface AutoLogin extends BaseMvpModel {

        Observable<PhoneLoginEntity> verifyToken(String token, String appId);
    }

    public interface BindEmail extends BaseMvpModel {
        /**
         * The MMTEntity carries the man-machine challenge result needed by the account check.
         */
        Observable<CheckAccountEntity> checkAccount(String action, String appId, MMTEntity mmtEntity);
    }

    public interface PhoneBinding extends BaseMvpModel {
        /**
         * The caller builds the whole request body, so this interface fixes no field layout.
         */
        Observable<Object> bind(RequestBody body);
    }

    /**
     * 图形验证码
     */
    public interface CreateMMT extends BaseMvpModel {
        Observable<CreateMMTEntity> createMMT(String appId);
    }

    /**
     * 邮箱注册
     */
    public interface EmailRegister extends BaseMvpModel {
        /**
         * mmtChallenge, mmtValidate and seccode come from the graphic captcha; captcha is the
         * email code.
         */
        Observable<PhoneLoginEntity> register(
                String action,
                String email,
                String appId,
                String mmtChallenge,
                String mmtValidate,
                String seccode,
                String captcha
        );
    }

    /**
     * 发送邮箱验证码
     */
    public interface EmailCaptcha extends BaseMvpModel {
        Observable<Object> sendEmailCaptcha(String action, String email, MMTEntity mmtEntity);
    }

    public interface VerifyEmail extends BaseMvpModel {
        Observable<Object> verifyEmail(String action, String captcha, String email);
    }

    /**
     * 绑定手机号码
     */
    public interface BindMobile extends BaseMvpModel {
        Observable<Object> bindMobile(String action, String appId, String token, String captcha);
    }

    /**
     * 发送验证码
     */
    public interface SendCaptcha extends BaseMvpModel {
        /**
         * The mobile must be encrypted before it is passed in.
         */
        Observable<Object> sendCaptcha(String action, String encryptMobile, String appId, boolean flag);
    }

    public interface SendCaptchaWithManMachineVerify extends BaseMvpModel {
        /**
         * Same as SendCaptcha plus the captchaId from a passed man-machine check.
         */
        Observable<Object> sendCaptcha(String action, String encryptMobile, String appId, boolean flag, String captchaId);
    }

    public interface Grant extends BaseMvpModel {
        Observable<Object> grant(String token, String uid);

        Observable<PreGrantEntity> preGrant(String token, String uid, String appID, String gameRoleID);
    }

    public interface GrantWithManMachineVerify extends BaseMvpModel {
        /**
         * Unlike Grant, grant here returns a typed GrantEntity instead of a raw Object.
         */
        Observable<GrantEntity> grant(String token, String uid);

        Observable<PreGrantEntity> preGrant(String token, String uid, String appID, String gameRoleID);

        /**
         * Overload that also passes a ctx value alongside the role id.
         */
        Observable<PreGrantEntity> preGrant(String token, String uid, String appID, String ctx, String gameRoleID);
    }

    /**
     * 访客登录
     */
    public interface GuestLogin extends BaseMvpModel {
        Observable<GuestLoginEntity> guestLogin(RequestBody body);
    }

    /**
     * 支付相关
     */
    public interface Pay extends BaseMvpModel {
        /**
         * Argument order must match the implementation exactly; most are Strings, so a swap still
         * compiles. gameServer is the only int.
         */
        Observable<CreateOrderEntity> createOrder(String currency
                , String time,
                String appId,
                String gameBiz,
                String gameRoleId,
                String gameRoleName,
                int gameServer,
                String productId,
                String ext, String token, String payMethodId, String channelCode, String appName, String payMethod, String sign
        );

        Observable<PayCheckOrderEntity> checkOrder(String orderId);
    }

    /**
     * 绑定第三方账号
     */
    public interface ThirdPartyBind extends BaseMvpModel {

        Observable<Object> thirdPartyBind(String gameBiz, String thirdPartyType, String authorization);
    }

    public interface TapTapVerify extends BaseMvpModel {
        Observable<PhoneLoginEntity> taptapVerify(String userGameToken, String userId);
    }
}
