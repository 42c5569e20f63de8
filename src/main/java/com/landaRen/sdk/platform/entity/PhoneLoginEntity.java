package com.landaRen.sdk.platform.entity;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.io.Serializable;

/**
 * realname_operation 实名认证状态
 * 取值：
 * ---BindRealname: 绑定实名
 * ---ModifyRealname:修改实名
 * ---BindRealperson / VerifyRealperson: 实人认证
 */
public class PhoneLoginEntity implements Serializable {

    public static RuntimeDirector m__m;

    @Expose
    @SerializedName("account")
    public                LoginEntity account;
    //设备需要授权
    @Expose
    @SerializedName("device_grant_required")
    public                boolean     deviceGrantRequired;

    //用户需要重新激活
    @Expose
    @SerializedName("reactivate_required")
    public                boolean     reactivateRequired;
    //需要绑定密保手机
    @Expose
    @SerializedName("safe_moblie_required")
    public                boolean     safeMoblieRequired;
    /**
     * The value is set by the server and by updateRealPeopleInfo, and the need methods read from
     * it.
     */
    @Expose
    @SerializedName("realname_operation")
    public                String      mRealNameAction;

    public PhoneLoginEntity() {
    }

    public PhoneLoginEntity(LoginEntity login) {
        account = login;
    }

    public PhoneLoginEntity(LoginEntity login,
                            boolean deviceGrantRequired,
                            boolean reactivateRequired,
                            boolean safeMoblieRequired,
                            String mRealNameAction) {
        this.account = login;
        this.deviceGrantRequired = deviceGrantRequired;
        this.reactivateRequired = reactivateRequired;
        this.safeMoblieRequired = safeMoblieRequired;
        this.mRealNameAction = mRealNameAction;
    }

    public boolean needBindRealName() {
        RuntimeDirector runtimeDirector = PhoneLoginEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            return (boolean) runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
        }
        // The check is exact and case-sensitive, and a null action matches none of the need
        // methods.
        return "BindRealname".equals(mRealNameAction);
    }

    public boolean needModifyRealName() {
        RuntimeDirector runtimeDirector = PhoneLoginEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            return (boolean) runtimeDirector.invocationDispatch(1, this, ArrayHelper.EMPTY);
        }
        return "ModifyRealname".equals(mRealNameAction);
    }

    public boolean needRealPerson() {
        RuntimeDirector runtimeDirector = PhoneLoginEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            return (boolean) runtimeDirector.invocationDispatch(2, this, ArrayHelper.EMPTY);
        }
        // Both person-verification values lead to the same flow, so a new value of that kind must
        // be added here.
        return "BindRealperson".equals(mRealNameAction) || "VerifyRealperson".equals(mRealNameAction);
    }

    public String getRealNameOperation() {
        RuntimeDirector runtimeDirector = PhoneLoginEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            return (String) runtimeDirector.invocationDispatch(3, this, ArrayHelper.EMPTY);
        }
        return mRealNameAction;
    }

    /**
     * The operation is always replaced, even when it is null, but the name and ID card only
     * overwrite account data when they are non-empty. This keeps known values from being cleared
     * by an empty result.
     */
    public void updateRealPeopleInfo(String realNameOperation, String realName, String identityCode) {
        RuntimeDirector runtimeDirector = PhoneLoginEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
            runtimeDirector.invocationDispatch(4, this, realNameOperation, realName, identityCode);
            return;
        }
        mRealNameAction = realNameOperation;
        // Without an account, only the operation is updated and the name and ID card are dropped.
        if (account == null) {
            return;
        }
        if (!TextUtils.isEmpty(realName)) {
            account.setRealName(realName);
        }
        if (!TextUtils.isEmpty(identityCode)) {
            account.setIdentityCard(identityCode);
        }
    }

    public LoginEntity getAccount() {
        RuntimeDirector runtimeDirector = PhoneLoginEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
            return (LoginEntity) runtimeDirector.invocationDispatch(5, this, ArrayHelper.EMPTY);
        }
        return account;
    }


    public boolean isReactiveRequired() {
        RuntimeDirector runtimeDirector = PhoneLoginEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(6)) {
            return (boolean) runtimeDirector.invocationDispatch(6, this, ArrayHelper.EMPTY);
        }
        return reactivateRequired;
    }

    public boolean isDeviceGrantRequired() {
        RuntimeDirector runtimeDirector = PhoneLoginEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(7)) {
            return (boolean) runtimeDirector.invocationDispatch(7, this, ArrayHelper.EMPTY);
        }
        return deviceGrantRequired;
    }

    public boolean isSafeMobileRequired() {
        RuntimeDirector runtimeDirector = PhoneLoginEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(8)) {
            return (boolean) runtimeDirector.invocationDispatch(8, this, ArrayHelper.EMPTY);
        }
        return safeMoblieRequired;
    }
}
