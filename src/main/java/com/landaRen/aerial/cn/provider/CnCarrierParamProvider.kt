package com.landaren.aerial.cn.provider

import android.content.Context
import android.telephony.TelephonyManager

import com.landaren.aerial.core.api.IExtraParamProvider

class CnCarrierParamProvider: IExtraParamProvider {
    private var context: Context?= null

    override fun init(context: Context) {
        this.context = context
    }

    override fun getKey(): String {
        return "carrier"
    }

    override fun getValue(): String? {
        return context?.run { getOperatorType(this) }
    }

    override fun isWhiteListEnable(): Boolean {
        return true
    }

    private fun getOperatorType(context: Context) :String?{
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        var result: String?= null
        // A missing TelephonyManager or SIM operator gives null, so the carrier value is simply
        // absent.
        val type = telephonyManager?.simOperator?: return result
        // Codes are matched as full MCC+MNC strings; any code not listed here, including other
        // countries, also yields null.
        when (type) {

            "46000", "46002", "46004", "46007" -> {
                result = "中国移动"//移动
            }
            "46001", "46006" -> {
                result = "中国联通"
            }
            "46003", "46005" -> {
                result = "中国电信"
            }
            "46009" -> {
                result = "中国联通"
            }
            "46011" ->{
                result = "中国电信"
            }
        }
        return result
    }
}
