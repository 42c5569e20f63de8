package com.landaRen.sdk.platform.module.login;

import com.landaRen.sdk.platform.common.http.AccountService;
import com.landaRen.sdk.platform.common.http.ApiContract;
import com.landaRen.sdk.platform.entity.GuestLoginEntity;
import com.landaRen.sdk.platform.entity.LoginOrRegistCaptchaResp;
import com.landaRen.sdk.platform.entity.PhoneLoginEntity;
import com.landaRen.sdk.platform.module.login.third.TapTapManager;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * Network model for phone, guest and TapTap login; request maps hold only string values.
 */
public class PhoneLoginModel implements ApiContract.BasePhoneLoginWithManMachineVerify, ApiContract.GuestLogin, ApiContract.TapTapVerify {

    public static RuntimeDirector m__m;
    @Override
    public Observable<PhoneLoginEntity> phoneLogin(String phone, String captcha, String action) {

        RuntimeDirector m__runtimeDirector = PhoneLoginModel.m__m;
        if ((m__runtimeDirector != null) && m__runtimeDirector.isRedirect(0)) {
            return (Observable<PhoneLoginEntity>) m__runtimeDirector.invocationDispatch(0, this, new Object[]{phone, captcha, action});
        }
        // The area code is fixed at +86 for every login request, so numbers from other regions are
        // sent with that prefix.
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("mobile", phone);
        stringStringMap.put("captcha", captcha);
        stringStringMap.put("action", action);
        stringStringMap.put("area", "+86");
        // Returns the service Observable as is; nothing is sent until the caller subscribes.
        return AccountService.INSTANCE.phoneLogin(stringStringMap);
    }

    @Override
    public Observable<LoginOrRegistCaptchaResp> sendCapcha(String phone, String captcha) {

        RuntimeDirector m__runtimeDirector = PhoneLoginModel.m__m;
        if ((m__runtimeDirector != null) && m__runtimeDirector.isRedirect(1)) {
            return (Observable<LoginOrRegistCaptchaResp>) m__runtimeDirector.invocationDispatch(1, this, new Object[]{phone, captcha});
        }
        // The captcha argument is not put in the map; it goes to the service as its own parameter.
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("mobile", phone);
        stringStringMap.put("area", "+86");
        return AccountService.INSTANCE.sendLoginCaptcha(captcha, stringStringMap);
    }

    @Override
    public Observable<GuestLoginEntity> guestLogin(RequestBody requestBody) {


        RuntimeDirector m__runtimeDirector = PhoneLoginModel.m__m;
        if ((m__runtimeDirector != null) && m__runtimeDirector.isRedirect(2)) {
            return (Observable<GuestLoginEntity>) m__runtimeDirector.invocationDispatch(2, this, requestBody);
        }
        return AccountService.INSTANCE.guestLogin(requestBody);
    }

    @Override
    public Observable<PhoneLoginEntity> taptapVerify(String macKey, String kid) {

        RuntimeDirector m__runtimeDirector = PhoneLoginModel.m__m;
        if ((m__runtimeDirector != null) && m__runtimeDirector.isRedirect(3)) {
            return (Observable<PhoneLoginEntity>) m__runtimeDirector.invocationDispatch(3, this, new Object[]{macKey, kid});
        }
        // The final true flag is passed on unchanged to the TapTap manager.
        return TapTapManager.Companion.getInstance().compileTaptapModel(macKey, kid, true);
    }
}
