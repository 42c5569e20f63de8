package com.landaren.combo.account

import com.landaren.combo.base.IComboDispatcher
import com.landaren.combo.framework.DefaultInvokeCallback
import org.json.JSONObject

/**
 * Routes calls by function name to AccountModule, either fire-and-forget with a callback index
 * (invoke) or synchronously returning a string (invokeReturn).
 */
object AccountModuleDispatcher: IComboDispatcher {
    override fun invoke(functionName: String, params: String?, index: Int) {
        // A null, empty or malformed params string becomes an empty JSONObject, so every optString
        // below yields an empty string and optInt yields 0 instead of throwing.
        val paramsJsonObj = try {
            JSONObject(params ?: "")
        } catch (e: Exception) {
            JSONObject()
        }
        when(functionName) {
            "init" -> {
                AccountModule.realInitForInvoke(DefaultInvokeCallback(index, "init"))
            }
            "login" -> {
                AccountModule.loginForInvoke(DefaultInvokeCallback(index, "login"))
            }
            "logout" -> {
                AccountModule.logoutForInvoke(DefaultInvokeCallback(index, "logout"))
            }
            "logout_without_confirm" -> {
                AccountModule.logoutWithoutConfirmForInvoke(DefaultInvokeCallback(index, "logout_without_confirm"))
            }
            "open_user_center" -> {
                AccountModule.openUserCenterForInvoke(DefaultInvokeCallback(index, "open_user_center"))
            }
            "pay" -> {
                // Every pay field is optional here: a missing amount arrives as 0 and missing
                // strings as empty, so validation must happen inside payForInvoke.
                AccountModule.payForInvoke(
                    paramsJsonObj.optInt("amount"),
                    paramsJsonObj.optString("product_id"),
                    paramsJsonObj.optString("currency"),
                    paramsJsonObj.optString("product_name"),
                    paramsJsonObj.optString("product_desc"),
                    paramsJsonObj.optString("expend"),
                    paramsJsonObj.optString("order_id"),
                    paramsJsonObj.optString("notify_url"),
                    paramsJsonObj.optString("price_tier"),
                    paramsJsonObj.optString("goods_plat"),
                    paramsJsonObj.optString("biz_meta"),
                    DefaultInvokeCallback(index, "pay")
                )
            }
            "bind" -> {
                AccountModule.guestBindPhoneForInvoke(DefaultInvokeCallback(index, "bind"))
            }
            "exit" -> {
                AccountModule.exitForInvoke(DefaultInvokeCallback(index, "exit"))
            }
            "enter_game" -> {
                // These methods take the raw params string rather than the parsed object; null
                // becomes an empty string.
                AccountModule.enterGameForInvoke(params ?: "", DefaultInvokeCallback(index, "enter_game"))
            }
            "will_enter_game" -> {
                AccountModule.willEnterGameForInvoke(params ?: "", DefaultInvokeCallback(index, "will_enter_game"))
            }
            "close_user_center" -> {
                // close_user_center gets no callback, so the caller's index is never answered for
                // it.
                AccountModule.closeUserCenter()
            }
            "get_price_tier" -> {
                AccountModule.getPriceTierForInvoke(params ?: "", DefaultInvokeCallback(index, "get_price_tier"))
            }
            "set_server_id" -> {
                // set_server_id, create_role, scan_code and level_up also get no callback, so an
                // index passed with them is dropped.
                AccountModule.setServerIdForInvoke(params ?: "")
            }
            "open_url_with_login_status" -> {
                // Both fields default to empty strings when absent or when params is not valid
                // JSON.
                AccountModule.openUrlWithLoginStatusForInvoke(paramsJsonObj.optString("url"), paramsJsonObj.optString("actionType"))
            }
            "bind_real_name" -> {
                AccountModule.bindRealNameForInvoke(DefaultInvokeCallback(index, "bind_real_name"))
            }
            "verify_email" -> {
                AccountModule.verifyEmailForInvoke(DefaultInvokeCallback(index, "verify_email"))
            }
            "bind_email" -> {
                AccountModule.bindEmailForInvoke(DefaultInvokeCallback(index, "bind_email"))
            }
            "bind_mobile" -> {
                AccountModule.bindMobileForInvoke(DefaultInvokeCallback(index, "bind_mobile"))
            }
            "switch_role" -> {
                AccountModule.switchRoleForInvoke(DefaultInvokeCallback(index, "switch_role"))
            }
            "create_role" -> {
                AccountModule.createRoleForInvoke(params ?: "")
            }
            "set_account" -> {
                AccountModule.setAccount(paramsJsonObj.optString("uid"), paramsJsonObj.optString("token"), paramsJsonObj.optString("account"))
            }
            "list_goods" -> {
                // goods_id_list and goods_type_list are read as strings, not arrays; a JSON array
                // value would come through as its text form.
                AccountModule.getListGoodsForInvoke(paramsJsonObj.optString("auth_key"),
                    paramsJsonObj.optString(
                        "auth_version"
                    ), paramsJsonObj.optString("currency"), paramsJsonObj.optString("goods_id_list"), paramsJsonObj.optString("goods_type_list"), DefaultInvokeCallback(index, "list_goods"))
            }
            "get_product_list" -> {
                AccountModule.getProductListForInvoke(paramsJsonObj.optString("currency"), paramsJsonObj.optString("data"), DefaultInvokeCallback(index, "get_product_list"))
            }
            "open_forum" -> {
                AccountModule.openForum()
            }
            "open_personal_info" -> {
                AccountModule.openPersonalInfo()
            }
            "open_customer_service" -> {
                AccountModule.openCustomerService()
            }
            "scan_code" -> {
                AccountModule.openScanCode(params ?: "")
            }
            "level_up" -> {
                AccountModule.levelUpForInvoke(params ?: "")
            }
            else -> {
                // Unknown names report -10 only when the caller supplied a non-negative index.
                if(index >= 0) { // index<0意味着是一次无需回调的调用.
                    DefaultInvokeCallback(index, "").callback(-10, "no such method: $functionName found in combo.")
                }
            }
        }
    }

    /**
     * Returns each result as its toString form; unknown names yield a JSON error string with ret
     * -10 rather than throwing.
     */
    override fun invokeReturn(functionName: String, params: String?): String {
        val paramsJsonObj = try {
            JSONObject(params ?: "")
        } catch (e: Exception) {
            JSONObject()
        }
        return when(functionName) {
            "is_account_bind_mobile" -> {
                AccountModule.isAccountBindMobile().toString()
            }
            "is_account_real_name" -> {
                AccountModule.isAccountRealName().toString()
            }
            "get_bind_state" -> {
                AccountModule.getBindState().toString()
            }
            "get_account_name" -> {
                AccountModule.getAccountName().toString()
            }
            "get_asterisk_name" -> {
                AccountModule.getAsteriskAccountName().toString()
            }
            "has_scan_func" -> {
                AccountModule.hasScanLogin().toString()
            }
            "has_user_center" -> {
                AccountModule.hasUserCenter().toString()
            }
            "has_forum" -> {
                AccountModule.hasForum().toString()
            }
            "has_customer_service" -> {
                AccountModule.hasCustomerService().toString()
            }
            else -> {
                "{\"ret\":\"-10\",\"msg\":\"no such method: $functionName found in ${this::class.java.name}\"}"
            }
        }
    }
}
