package com.torvinor.module.pay.platform.entry

import com.google.gson.annotations.SerializedName

data class CreateOrderV2Entity (
    @SerializedName("goods_id")
    val goodsId:String?,
    @SerializedName("order_no")
    val orderNo:String?,
    val currency:String?,
    val amount:String?,
    @SerializedName("encode_order")
    val encodeOrder:String?,
    @SerializedName("create_time")
    val createTime:String?,
    @SerializedName("session_token")
    val jwtToken:String?,
    @SerializedName("notice_amount")
    val noticeAmount:String?,
    @SerializedName("display_dont_show_again")
    val showCheckBox:Boolean?
){
    override fun toString(): String {
        // When a runtime patch is installed and claims slot 19, its result replaces the body
        // below; each method of this class uses its own slot number.
        val m__m = CreateOrderV2Entity.m__m
        if (m__m != null && m__m.isRedirect(19)) {
            return m__m.invocationDispatch(19, this, *com.landaren.hotfix.runtime.helper.ArrayHelper.EMPTY) as String
        }
        return "CreateOrderV2Entity(goodsId=$goodsId, orderNo=$orderNo, currency=$currency, amount=$amount, encodeOrder=$encodeOrder, createTime=$createTime, jwtToken=$jwtToken, noticeAmount="+
                "$noticeAmount, showCheckBox=$showCheckBox)"
    }

    override fun hashCode(): Int {
        val m__m = CreateOrderV2Entity.m__m
        if (m__m != null && m__m.isRedirect(20)) {
            return m__m.invocationDispatch(20, this, *com.landaren.hotfix.runtime.helper.ArrayHelper.EMPTY) as Int
        }
        // Safe calls on nullable values, so a missing field hashes as 0, matching equals, which
        // treats two nulls as equal.
        var result = goodsId.hashCode()
        result = 31 * result + orderNo.hashCode()
        result = 31 * result + currency.hashCode()
        result = 31 * result + amount.hashCode()
        result = 31 * result + encodeOrder.hashCode()
        result = 31 * result + createTime.hashCode()
        result = 31 * result + jwtToken.hashCode()
        result = 31 * result + noticeAmount.hashCode()
        // Same 31-multiplier fold as a generated data class, so any field added to the constructor
        // must be added here, in equals and in toString too.
        result = 31 * result + (showCheckBox?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        val m__m = CreateOrderV2Entity.m__m
        if (m__m != null && m__m.isRedirect(21)) {
            return m__m.invocationDispatch(21, this, other) as Boolean
        }
        // Compares the same nine fields as hashCode; keep the two lists in step or hashed
        // collections will misbehave.
        if (this === other)
            return true
        if (other !is CreateOrderV2Entity)
            return false
        val entity:CreateOrderV2Entity = other;
        if (goodsId != entity.goodsId)
            return false
        if (orderNo != entity.orderNo)
            return false
        if (currency != entity.currency)
            return false
        if (amount != entity.amount)
            return false
        if (encodeOrder != entity.encodeOrder)
            return false
        if (createTime != entity.createTime)
            return false
        if (jwtToken != entity.jwtToken)
            return false
        if (noticeAmount != entity.noticeAmount)
            return false
        if (showCheckBox != entity.showCheckBox)
            return false
        return true
    }

    /**
     * Left null unless a patch runtime sets it, in which case the unpatched bodies run.
     */
    companion object {
        @JvmField
        var m__m:com.landaren.hotfix.runtime.patch.RuntimeDirector?=null;

    }
}
