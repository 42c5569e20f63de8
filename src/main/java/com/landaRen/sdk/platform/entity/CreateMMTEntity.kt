package com.landaRen.sdk.platform.entity

import android.text.TextUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import org.json.JSONObject

public class CreateMMTEntity {

    @Expose
    @SerializedName("mmt_data")
    public var mmtData: MMTData? = null
        get() {
            // Every accessor first asks the companion's RuntimeDirector whether slot 0 is
            // redirected; if so, its dispatched result replaces the stored field.
            if(m__m?.isRedirect(0) == true){return m__m?.invocationDispatch(0, this, *ArrayHelper.EMPTY) as MMTData?}
            return field
        }
        set(value) {
            if(m__m?.isRedirect(1) == true){m__m?.invocationDispatch(1, this, value); return}
            field = value
        }

    /**
     * True only when mmtData is present and its gt is non-empty; a null mmtData or an empty gt
     * both give false.
     */
    public val isGee: Boolean get() {
        if(m__m?.isRedirect(2) == true){return m__m?.invocationDispatch(2, this, *ArrayHelper.EMPTY)as Boolean}
        return !TextUtils.isEmpty(mmtData?.gt)
    }
    /**
     * With mmtData null, every value here is null, and JSONObject.put with a null value removes
     * the key, so only new_captcha remains.
     */
    public fun toGeeJson(): JSONObject {
        if(m__m?.isRedirect(3)==true){return m__m?.invocationDispatch(3, this, *ArrayHelper.EMPTY)as JSONObject}
        var jsonObject = JSONObject()
        jsonObject.put("success", mmtData?.success)
        jsonObject.put("challenge", mmtData?.challenge)
        jsonObject.put("mmt_key", mmtData?.mmtKey)
        jsonObject.put("gt", mmtData?.gt)
        // Always true, regardless of the newCaptcha string received in mmtData.
        jsonObject.put("new_captcha", true)
        return jsonObject
    }
    /**
     * Fields default to empty strings and zero, so a response missing a key yields "" or 0 rather
     * than null.
     */
    public class MMTData {
        public val gt: String = ""
            get() {
                if(m__m?.isRedirect(0) == true){return m__m?.invocationDispatch(0, this, *ArrayHelper.EMPTY) as String}
                return field
            }
        public val challenge: String = ""
            get() {
                if(m__m?.isRedirect(1) == true){return m__m?.invocationDispatch(1, this, *ArrayHelper.EMPTY) as String}
                return field
            }
        /**
         * Writable only inside MMTData; outside code can read success but not assign it.
         */
        public var success: Int = 0
            private set
            get() {
                if(m__m?.isRedirect(2) == true){return m__m?.invocationDispatch(2, this, *ArrayHelper.EMPTY) as Int}
                return field
            }
        @Expose
        @SerializedName("new_captcha")
        public
        val newCaptcha: String =
            ""
            get() {
                if(m__m?.isRedirect(3) == true){return m__m?.invocationDispatch(3, this, *ArrayHelper.EMPTY) as String}
                return field
            }

        @Expose
        @SerializedName("mmt_key")
        public
        val mmtKey: String =
            ""
            get() {
                if(m__m?.isRedirect(4) == true){return m__m?.invocationDispatch(4, this, *ArrayHelper.EMPTY) as String}
                return field
            }

        @Expose
        @SerializedName("ali_appkey")
        public
        val aliAppkey: String =
            ""
            get() {
                if(m__m?.isRedirect(5) == true){return m__m?.invocationDispatch(5, this, *ArrayHelper.EMPTY) as String}
                return field
            }

        @Expose
        @SerializedName("ali_scene")
        public
        val aliScene: String =
            ""
            get() {
                if(m__m?.isRedirect(6) == true){return m__m?.invocationDispatch(6, this, *ArrayHelper.EMPTY) as String}
                return field
            }

        /**
         * Each nested class has its own m__m, so redirect slot numbers are counted per class, not
         * shared with the outer class.
         */
        public companion object {
            @JvmField
            public var m__m: RuntimeDirector? = null
        }
    }

    public companion object {
        @JvmField
        public var m__m: RuntimeDirector? = null
    }
}
