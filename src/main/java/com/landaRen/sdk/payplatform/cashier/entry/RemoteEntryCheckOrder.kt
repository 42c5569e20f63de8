package com.landaren.sdk.payplatform.cashier.entry

import com.google.gson.annotations.SerializedName

class RemoteEntryCheckOrder(
    @SerializedName("status")
    private val status: String
) {
    /**
     * Exact, case-sensitive match; any other status, including an empty one, counts as not
     * successful.
     */
    fun success(): Boolean {
        return "CheckStatusSuccess" == status
    }
}
