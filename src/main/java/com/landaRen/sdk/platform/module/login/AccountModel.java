package com.landaRen.sdk.platform.module.login;

import com.landaRen.sdk.platform.common.http.AccountService;
import com.landaRen.sdk.platform.common.http.ApiContract;
import com.landaRen.sdk.platform.common.utils.HttpCompleteUtils;
import com.landaRen.sdk.platform.entity.GuestLoginEntity;
import com.landaRen.sdk.platform.entity.PhoneLoginEntity;
import com.landaRen.sdk.platform.module.login.third.TapTapManager;
import com.landaRen.support.utils.RSAUtils;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * Each method first lets a non-null m__m take over the call when it reports a redirect for that
 * method's index, and skips the local body.
 */
@Deprecated()
public class AccountModel implements ApiContract.AccountLoginWithManMachineVerify, ApiContract.GuestLogin, ApiContract.TapTapVerify {
    /**
     * Public half of the RSA key used to encrypt passwords before sending; the escaped newlines
     * stay part of the string as given.
     */
    private static final String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDDvekdPMHN3AYhm/vktJT+YJr7cI5DcsNKqdsx5DZX0gDuWFuIjzdwButrIYPNmRJ1G8ybDIF7oDW2eEpm5sMbL9zs\n9ExXCdvqrn51qELbqj0XxtMTIpaCHFSI50PfPpTFV9Xt/hmyVwokoOXFlAEgCn+Q\nCgGs52bFoYMtyi+xEQIDAQAB\n";

    @Override
    public Observable<PhoneLoginEntity> login(String account,String password, String session_id_v4) {
        if (m__m != null && m__m.isRedirect(0)) {
            return (Observable<PhoneLoginEntity>) m__m.invocationDispatch(0,this,account,password,session_id_v4);
        }
        // The password is sent RSA-encrypted
        String secrectPassword = RSAUtils.encryptByPublicKey(password, publicKey);
        Map<String, Object> param = new HashMap<>();

        param.put("account", account);
        param.put("password", secrectPassword);
        // Tells the server the password field is ciphertext, so this flag must change together
        // with the encryption step above.
        param.put("is_crypto", true);

        // Parameters are completed without a signature; the session id travels separately from the
        // form map.
        return AccountService.INSTANCE.login(session_id_v4, HttpCompleteUtils.Companion.completeNotSign(param));
    }

    public static RuntimeDirector m__m;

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
        // Passing true here, unlike the auto-login model, selects that variant of the TapTap
        // request.
        return TapTapManager.Companion.getInstance().compileTaptapModel(accessToken,kid,true);
    }
}
