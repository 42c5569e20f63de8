package com.landaRen.sdk.platform.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.landaRen.sdk.platform.common.utils.MDKTools

class GuestLoginEntity {
    @Expose
    @SerializedName("guest_id")
    val guestId = -1L
    var newly = false
        private set
    fun obtainGuest(): Account {
        val tmp = Account()
        tmp.loginAccount = MDKTools.getString("guest_login_tips")
        // Without a parsed guest_id, guestId keeps its -1 default, so uid reads "-1".
        tmp.uid = guestId.toString()
        tmp.type = 3
        tmp.loginTime = System.currentTimeMillis()
        if (newly) {
            tmp.setNewAccount()
        }
        return tmp
    }
}
