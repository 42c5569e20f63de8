package com.landaRen.sdk.platform.entity;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;

import java.io.Serializable;

public class LoginEntity implements Serializable {

    /**
     * When the hook redirects a getter or setter, the field is neither read nor written by that
     * method.
     */
    public static RuntimeDirector m__m;

    //账号系统的宁用户ID
    @Expose
    @SerializedName("uid")
    public String uid;
    //账号名
    @Expose
    @SerializedName("name")
    public String name;
    //邮箱
    @Expose
    @SerializedName("email")
    public String email;
    //手机号
    @Expose
    @SerializedName("mobile")
    public String mobile;
    //是否验证邮箱
    @Expose
    @SerializedName("is_email_verify")
    public String emailVerify = "0";
    //实名认证
    @Expose
    @SerializedName("realname")
    public String realName;
    //身份证
    @Expose
    @SerializedName("identity_card")
    public String identityCard;
    //密保手机
    @Expose
    @SerializedName("safe_mobile")
    public String safeMobile;
    //设备绑定凭证
    @Expose
    @SerializedName("device_grant_ticket")
    public String deviceGrantTicket;
    //重新激活账号凭证
    @Expose
    @SerializedName("reactivate_ticket")
    public String reactivateTicket;
    //登录凭证
    @Expose
    @SerializedName("token")
    public String token;
    //TapTap 昵称
    @Expose
    @SerializedName("tap_name")
    public String tapName;

    /**
     * Gson and the Serializable form both need this no-argument constructor, and emailVerify still
     * starts at "0".
     */
    public LoginEntity() {

    }

    public String getUid() {
        RuntimeDirector runtimeDirector = LoginEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            return (String) runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
        }
        return uid;
    }

    public void setUid(String uid) {
        RuntimeDirector runtimeDirector = LoginEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, uid);
            return;
        }
        this.uid = uid;
    }

    public String getName() {
        RuntimeDirector runtimeDirector = LoginEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            return (String) runtimeDirector.invocationDispatch(2, this, ArrayHelper.EMPTY);
        }
        return name;
    }

    public void setName(String name) {
        RuntimeDirector runtimeDirector = LoginEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            runtimeDirector.invocationDispatch(3, this, name);
            return;
        }
        this.name = name;
    }

    public String getEmail() {
        RuntimeDirector runtimeDirector = LoginEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
            return (String) runtimeDirector.invocationDispatch(4, this, ArrayHelper.EMPTY);
        }
        return email;
    }

    public void setEmail(String email) {
        RuntimeDirector runtimeDirector = LoginEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
            runtimeDirector.invocationDispatch(5, this, email);
            return;
        }
        this.email = email;
    }

    public String getMobile() {
        RuntimeDirector runtimeDirector = LoginEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(6)) {
            return (String) runtimeDirector.invocationDispatch(6, this, ArrayHelper.EMPTY);
        }
        return mobile;
    }

    public void setMobile(String mobile) {
        RuntimeDirector runtimeDirector = LoginEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(7)) {
            runtimeDirector.invocationDispatch(7, this, mobile);
            return;
        }
        this.mobile = mobile;
    }

    public String getEmailVerify() {
        RuntimeDirector runtimeDirector = LoginEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(8)) {
            return (String) runtimeDirector.invocationDispatch(8, this, ArrayHelper.EMPTY);
        }
        return emailVerify;
    }

    public void setEmailVerify(String emailVerify) {
        RuntimeDirector runtimeDirector = LoginEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(9)) {
            runtimeDirector.invocationDispatch(9, this, emailVerify);
            return;
        }
        this.emailVerify = emailVerify;
    }

    public String getRealName() {
        RuntimeDirector runtimeDirector = LoginEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(10)) {
            return (String) runtimeDirector.invocationDispatch(10, this, ArrayHelper.EMPTY);
        }
        return realName;
    }

    public void setRealName(String realName) {
        RuntimeDirector runtimeDirector = LoginEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(11)) {
            runtimeDirector.invocationDispatch(11, this, realName);
            return;
        }
        this.realName = realName;
    }

    public String getIdentityCard() {
        RuntimeDirector runtimeDirector = LoginEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(12)) {
            return (String) runtimeDirector.invocationDispatch(12, this, ArrayHelper.EMPTY);
        }
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {
        RuntimeDirector runtimeDirector = LoginEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(13)) {
            runtimeDirector.invocationDispatch(13, this, identityCard);
            return;
        }
        this.identityCard = identityCard;
    }

    public String getToken() {
        RuntimeDirector runtimeDirector = LoginEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(14)) {
            return (String) runtimeDirector.invocationDispatch(14, this, ArrayHelper.EMPTY);
        }
        return token;
    }

    public void setToken(String token) {
        RuntimeDirector runtimeDirector = LoginEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(15)) {
            runtimeDirector.invocationDispatch(15, this, token);
            return;
        }
        this.token = token;
    }

    public String getSafeMobile() {
        RuntimeDirector runtimeDirector = LoginEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(16)) {
            return (String) runtimeDirector.invocationDispatch(16, this, ArrayHelper.EMPTY);
        }
        return safeMobile;
    }

    public void setSafeMobile(String safeMobile) {
        RuntimeDirector runtimeDirector = LoginEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(17)) {
            runtimeDirector.invocationDispatch(17, this, safeMobile);
            return;
        }
        this.safeMobile = safeMobile;
    }

    public boolean isRealName() {
        RuntimeDirector runtimeDirector = LoginEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(18)) {
            return (boolean) runtimeDirector.invocationDispatch(18, this, ArrayHelper.EMPTY);
        }
        // Real-name status rests only on the ID card being non-empty; a realName without an ID
        // card still returns false.
        return !TextUtils.isEmpty(identityCard);
    }

    public boolean isBindEmail() {
        RuntimeDirector runtimeDirector = LoginEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(19)) {
            return (boolean) runtimeDirector.invocationDispatch(19, this, ArrayHelper.EMPTY);
        }
        return !TextUtils.isEmpty(email);
    }

    public boolean isBindMobile() {
        RuntimeDirector runtimeDirector = LoginEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(20)) {
            return (boolean) runtimeDirector.invocationDispatch(20, this, ArrayHelper.EMPTY);
        }
        return !TextUtils.isEmpty(mobile);
    }

    /**
     * Prefers the bound mobile and falls back to the security mobile, which may itself be null.
     */
    public String getVerifyMobile() {
        RuntimeDirector runtimeDirector = LoginEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(21)) {
            return (String) runtimeDirector.invocationDispatch(21, this, ArrayHelper.EMPTY);
        }
        if (!TextUtils.isEmpty(mobile)) {
            return mobile;
        }
        return safeMobile;
    }

    /**
     * Follows the same rule as getVerifyMobile, so the type always names the number that
     * getVerifyMobile returns.
     */
    public int getVerifyType() {
        RuntimeDirector runtimeDirector = LoginEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(22)) {
            return (int) runtimeDirector.invocationDispatch(22, this, ArrayHelper.EMPTY);
        }
        //1: 绑定手机 2: 密保手机
        if (!TextUtils.isEmpty(mobile)) {
            return 1;
        }
        // Returns 2 even when safeMobile is empty too, so a caller gets no sign that there is no
        // number at all.
        return 2;
    }

    /**
     * Stamps loginTime with the current clock on every call, so two conversions of one entity give
     * different times.
     */
    public Account toAccount(String ext) {
        RuntimeDirector runtimeDirector = LoginEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(23)) {
            return (Account) runtimeDirector.invocationDispatch(23, this, ext);
        }
        Account account = new Account();
        account.setEmail(email);
        account.setEmailVerify(emailVerify);
        account.setIdentityCard(identityCard);
        account.setMobile(mobile);
        account.setName(name);
        account.setRealName(realName);
        account.setToken(token);
        account.setUid(uid);
        account.setLoginTime(System.currentTimeMillis());
        account.setExt(ext);
        //这块也需要赋值，不然会丢失数据
        account.deviceGrantTicket = deviceGrantTicket;
        account.reactivateTicket = reactivateTicket;
        return account;
    }

    public Account toTapTapAccount() {
        RuntimeDirector runtimeDirector = LoginEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(24)) {
            return (Account) runtimeDirector.invocationDispatch(24, this, ArrayHelper.EMPTY);
        }
        Account account = new Account();
        account.setEmail(email);
        account.setEmailVerify(emailVerify);
        account.setIdentityCard(identityCard);
        account.setMobile(mobile);
        account.setName(name);
        account.setRealName(realName);
        account.setToken(token);
        account.setUid(uid);
        account.setLoginTime(System.currentTimeMillis());
        // Only when the server sent no tap_name does this fill it from the current TapTap session,
        // and it writes the value back into this entity. If there is no session, tapName stays
        // null or empty as it was.
        if (TextUtils.isEmpty(tapName)) {
            TapTapAccount tapTapAccount = TapTapLogin.getCurrentTapAccount();
            if (tapTapAccount != null) {
                tapName = tapTapAccount.getName();
                if (tapName == null) {
                    // A session with no name stores an empty string, so the next call no longer
                    // looks up the session.
                    tapName = "";
                }
            }
        }
        account.setNickName(tapName);
        //这块也需要赋值，不然会丢失数据
        account.deviceGrantTicket = deviceGrantTicket;
        account.reactivateTicket = reactivateTicket;
        return account;
    }

    /**
     * Passes a null ext, so the Account ext is null here.
     */
    public Account toAccount() {
        RuntimeDirector runtimeDirector = LoginEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(25)) {
            return (Account) runtimeDirector.invocationDispatch(25, this, ArrayHelper.EMPTY);
        }
        return toAccount(null);
    }

    @Override
    public String toString() {
        RuntimeDirector runtimeDirector = LoginEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(26)) {
            return (String) runtimeDirector.invocationDispatch(26, this, ArrayHelper.EMPTY);
        }
        // safeMobile is listed, but tapName and both tickets are left out; any field added to the
        // class must be added here by hand.
        return "LoginEntity{" +
                "uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", mobile='" + mobile + '\'' +
                ", emailVerify='" + emailVerify + '\'' +
                ", realName='" + realName + '\'' +
                ", identityCard='" + identityCard + '\'' +
                ", safeMobile='" + safeMobile + '\'' +
                ", token='" + token + '\'' +
                '}';
    }

}
