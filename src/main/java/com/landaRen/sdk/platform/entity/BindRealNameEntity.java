package com.landaRen.sdk.platform.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

/**
 * status: 1 成功
 * <p>
 * realname_operation: BindRealname 绑定实名, ModifyRealname 修改实名, BindRealperson / VerifyRealperson 实人认证
 */
public class BindRealNameEntity {

    /**
     * While this hook is set and reports a method index as redirected, that method returns the
     * dispatched result and skips its own body.
     */
    public static RuntimeDirector m__m;

    //1 成功
    @Expose
    @SerializedName("status")
    public int    status;
    @Expose
    @SerializedName("realname_operation")
    public String operation;
    @Expose
    @SerializedName("realname")
    public String realName;
    @Expose
    @SerializedName("identity_card")
    public String identityCode;

    public boolean isSuccess() {
        RuntimeDirector runtimeDirector = BindRealNameEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            return (boolean) runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
        }
        // Only status 1 counts as success, so 0, other codes and a missing field (int default 0)
        // all read as failure.
        return status == 1;
    }

    public int getStatus() {
        RuntimeDirector runtimeDirector = BindRealNameEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            return (int) runtimeDirector.invocationDispatch(1, this, ArrayHelper.EMPTY);
        }
        return status;
    }

    public String getOperation() {
        RuntimeDirector runtimeDirector = BindRealNameEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            return (String) runtimeDirector.invocationDispatch(2, this, ArrayHelper.EMPTY);
        }
        return operation;
    }

    public String getRealName() {
        RuntimeDirector runtimeDirector = BindRealNameEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            return (String) runtimeDirector.invocationDispatch(3, this, ArrayHelper.EMPTY);
        }
        return realName;
    }

    public String getIdCard() {
        RuntimeDirector runtimeDirector = BindRealNameEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
            return (String) runtimeDirector.invocationDispatch(4, this, ArrayHelper.EMPTY);
        }
        return identityCode;
    }

    /**
     * Sets only the operation; status stays 0 until Gson fills it, so isSuccess is false for a
     * hand-built instance.
     */
    public BindRealNameEntity(String operation) {
        this.operation = operation;
    }
}
