package com.landaRen.sdk.platform.entity;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

/**
 * The server's status code is kept, but isSuccess ignores it.
 */
public class TicketEntity {
    public static RuntimeDirector m__m;
    @Expose
    @SerializedName("status")
    public int    status;
    @Expose
    @SerializedName("ticket")
    public String ticket;
    //code msg
    @Expose
    @SerializedName("msg")
    public String msg;


    public int getStatus() {
        RuntimeDirector runtimeDirector = TicketEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            return (int) runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
        }
        return status;
    }

    public String getTicket() {
        RuntimeDirector runtimeDirector = TicketEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            return (String) runtimeDirector.invocationDispatch(1, this, ArrayHelper.EMPTY);
        }
        return ticket;
    }

    public String getMsg() {
        RuntimeDirector runtimeDirector = TicketEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            return (String) runtimeDirector.invocationDispatch(2, this, ArrayHelper.EMPTY);
        }
        return msg;
    }

    public boolean isSuccess() {
        RuntimeDirector runtimeDirector = TicketEntity.m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            return (boolean) runtimeDirector.invocationDispatch(3, this, ArrayHelper.EMPTY);
        }
        // Success means only that a ticket is present, so an empty string counts as a failure
        // whatever the status.
        return !TextUtils.isEmpty(ticket);
    }

    /**
     * Only the ticket is set, so status stays 0 and msg stays null for a hand-built instance.
     */
    public TicketEntity(String ticket) {
        this.ticket = ticket;
    }
}
