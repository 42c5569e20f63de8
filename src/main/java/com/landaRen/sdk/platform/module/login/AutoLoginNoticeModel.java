package com.landaRen.sdk.platform.module.login;

import com.landaRen.sdk.platform.common.http.AccountService;
import com.landaRen.sdk.platform.common.http.ApiContract;
import com.landaRen.sdk.platform.entity.GuestLoginEntity;
import com.landaRen.sdk.platform.entity.PhoneLoginEntity;
import com.landaRen.sdk.platform.module.login.third.TapTapManager;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

@Deprecated()
public class AutoLoginNoticeModel implements ApiContract.AutoLogin, ApiContract.GuestLogin, ApiContract.TapTapVerify {

    public static RuntimeDirector m__m;

    @Override
    public Observable<PhoneLoginEntity> verifyToken(final String uid, final String token) {
        if (m__m != null && m__m.isRedirect(0)) {
            return (Observable<PhoneLoginEntity>) m__m.invocationDispatch(0,this,uid,token);
        }
        // The uid and token are sent as a plain map with no extra completion or signing.
        Map<String, String> param = new HashMap<>();

        param.put("uid", uid);
        param.put("token", token);

        return AccountService.INSTANCE.autoLogin(param);
    }

    @Override
    public Observable<GuestLoginEntity> guestLogin(RequestBody param) {
        if (m__m != null && m__m.isRedirect(1)) {
            return (Observable<GuestLoginEntity>) m__m.invocationDispatch(1,this,param);
        }
        return AccountService.INSTANCE.guestLogin(param);
    }

    @Override
    public Observable<PhoneLoginEntity> taptapVerify(String accessToken, String kid) {
        if (m__m != null && m__m.isRedirect(2)) {
            return (Observable<PhoneLoginEntity>) m__m.invocationDispatch(2,this,accessToken,kid);
        }
        // Passing false here, unlike AccountModel, selects the other variant of the TapTap
        // request.
        return TapTapManager.Companion.getInstance().compileTaptapModel(accessToken, kid, false);
    }

}
