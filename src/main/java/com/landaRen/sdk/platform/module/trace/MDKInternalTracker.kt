package com.landaRen.sdk.platform.module.trace

import com.landaRen.support.http.APIException
import com.torvinor.module.platform.data.SDKData
import com.landaRen.sdk.platform.module.login.localphone.LocalPhoneLoginManager
import com.landaRen.sdk.platform.module.passport.PassportBridge
import com.landaren.combo.MHYCombo
import com.landaren.combo.tracer.ComboTraceEvent
import com.landaren.combo.tracer.ComboTracker
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector
import com.landaren.platform.utilities.LifecycleIdHelper

/**
 * Every method first asks the hot-fix RuntimeDirector whether its index is redirected. When m__m
 * is null or the index is not redirected, the body below runs unchanged.
 */
internal object MDKInternalTracker {

    /**
     * 打开注册
     */
    @JvmField
    val REGISTER_REVEAL: RegisterEvent = RegisterEvent(1)

    /**
     * 网络验证
     */
    @Suppress("PropertyName")
    val REGISTER_CAPTCHA: RegisterEvent = RegisterEvent(2)
        get() {
            // Redirect index 0. Each patchable member owns one index, 0 through 36 in declaration
            // order. Reusing or reordering an index would dispatch a patch to the wrong member.
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                // The dispatched result is cast unchecked, so a patch must return a RegisterEvent
                // or the read fails with ClassCastException.
                return runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY) as RegisterEvent
            }
            return field
        }

    /**
     * 网络验证成功
     */
    @JvmStatic
    val REGISTER_CAPTCHA_SUCCESS: RegisterEvent = RegisterEvent(3)
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
                // Because of @JvmStatic this getter dispatches with a null receiver, unlike the
                // non-static getters, which pass this.
                return runtimeDirector.invocationDispatch(1, null, *ArrayHelper.EMPTY) as RegisterEvent
            }
            return field
        }

    /**
     * 网络验证失败
     */
    @JvmStatic
    val REGISTER_CAPTCHA_FAILED: RegisterEvent = RegisterEvent(4)
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
                // Static getter, null receiver, index 2.
                return runtimeDirector.invocationDispatch(2, null, *ArrayHelper.EMPTY) as RegisterEvent
            }
            return field
        }

    /**
     * 请求注册
     */
    val REGISTER_REQUEST: RegisterEvent = RegisterEvent(5)
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
                return runtimeDirector.invocationDispatch(3, this, *ArrayHelper.EMPTY) as RegisterEvent
            }
            return field
        }

    /**
     * 注册成功
     */
    val REGISTER_REQUEST_SUCCESS: RegisterEvent = RegisterEvent(6)
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
                return runtimeDirector.invocationDispatch(4, this, *ArrayHelper.EMPTY) as RegisterEvent
            }
            return field
        }

    /**
     * 注册失败
     */
    val REGISTER_REQUEST_FAILED: RegisterEvent = RegisterEvent(7)
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
                return runtimeDirector.invocationDispatch(5, this, *ArrayHelper.EMPTY) as RegisterEvent
            }
            return field
        }

    /**
     * 打开激活
     */
    val ACTIVE_REVEAL: ActiveEvent = ActiveEvent(1)
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(6)) {
                return runtimeDirector.invocationDispatch(6, this, *ArrayHelper.EMPTY) as ActiveEvent
            }
            return field
        }

    /**
     * 点击激活
     */
    val ACTIVE_REQUEST: ActiveEvent = ActiveEvent(2)
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(7)) {
                return runtimeDirector.invocationDispatch(7, this, *ArrayHelper.EMPTY) as ActiveEvent
            }
            return field
        }

    /**
     * 激活成功
     */
    val ACTIVE_REQUEST_SUCCESS: ActiveEvent = ActiveEvent(3)
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(8)) {
                return runtimeDirector.invocationDispatch(8, this, *ArrayHelper.EMPTY) as ActiveEvent
            }
            return field
        }

    /**
     * 激活失败
     */
    val ACTIVE_REQUEST_FAILED: ActiveEvent = ActiveEvent(4)
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(9)) {
                return runtimeDirector.invocationDispatch(9, this, *ArrayHelper.EMPTY) as ActiveEvent
            }
            return field
        }

    /**
     * 关闭激活
     */
    val ACTIVE_CLOSE: ActiveEvent = ActiveEvent(5)
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(10)) {
                return runtimeDirector.invocationDispatch(10, this, *ArrayHelper.EMPTY) as ActiveEvent
            }
            return field
        }

    /**
     * 游客账号删除成功
     */
    val VISITOR_DELETE_SUCCESS: VisitorDeleteEvent = VisitorDeleteEvent(1)
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(11)) {
                return runtimeDirector.invocationDispatch(11, this, *ArrayHelper.EMPTY) as VisitorDeleteEvent
            }
            return field
        }

    /**
     * 游客账号删除失败
     */
    val VISITOR_DELETE_FAILED: VisitorDeleteEvent = VisitorDeleteEvent(2)
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(12)) {
                return runtimeDirector.invocationDispatch(12, this, *ArrayHelper.EMPTY) as VisitorDeleteEvent
            }
            return field
        }

    /**
     * 账号列表打开
     */
    val ACCOUNT_LIST_REVEAL: AccountListEvent = AccountListEvent(1)

    /**
     * 账号列表选中
     */
    val ACCOUNT_LIST_CHOSE: AccountListEvent = AccountListEvent(2)
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(13)) {
                return runtimeDirector.invocationDispatch(13, this, *ArrayHelper.EMPTY) as AccountListEvent
            }
            return field
        }

    /**
     * 账号列表删除
     */
    val ACCOUNT_LIST_DELETE: AccountListEvent = AccountListEvent(3)
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(14)) {
                return runtimeDirector.invocationDispatch(14, this, *ArrayHelper.EMPTY) as AccountListEvent
            }
            return field
        }

    /**
     * 账号列表登录请求
     */
    val ACCOUNT_LIST_LOGIN_REQUEST: AccountListEvent = AccountListEvent(4)
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(15)) {
                return runtimeDirector.invocationDispatch(15, this, *ArrayHelper.EMPTY) as AccountListEvent
            }
            return field
        }

    /**
     * 账号列表登录成功
     */
    val ACCOUNT_LIST_LOGIN_SUCCESS: AccountListEvent = AccountListEvent(5)
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(16)) {
                return runtimeDirector.invocationDispatch(16, this, *ArrayHelper.EMPTY) as AccountListEvent
            }
            return field
        }

    /**
     * 账号列表登录失败
     */
    val ACCOUNT_LIST_LOGIN_FAILED: AccountListEvent = AccountListEvent(6)
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(17)) {
                return runtimeDirector.invocationDispatch(17, this, *ArrayHelper.EMPTY) as AccountListEvent
            }
            return field
        }

    /**
     * 账号列表切换其它账号
     */
    val ACCOUNT_LIST_LOGIN_OTHER: AccountListEvent = AccountListEvent(7)
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(18)) {
                return runtimeDirector.invocationDispatch(18, this, *ArrayHelper.EMPTY) as AccountListEvent
            }
            return field
        }

    /**
     * 账号列表关闭
     */
    val ACCOUNT_LIST_CLOSE: AccountListEvent = AccountListEvent(8)
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(19)) {
                return runtimeDirector.invocationDispatch(19, this, *ArrayHelper.EMPTY) as AccountListEvent
            }
            return field
        }

    /**
     * 绑定界面展示
     */
    val BIND_REVEAL: BindEvent = BindEvent(1)
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(20)) {
                return runtimeDirector.invocationDispatch(20, this, *ArrayHelper.EMPTY) as BindEvent
            }
            return field
        }

    /**
     * 触发网络验证
     */
    val BIND_CAPTCHA: BindEvent = BindEvent(2)
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(21)) {
                return runtimeDirector.invocationDispatch(21, this, *ArrayHelper.EMPTY) as BindEvent
            }
            return field
        }

    /**
     * 验证码弹窗成功
     */
    val BIND_CAPTCHA_SUCCESS: BindEvent = BindEvent(3)
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(22)) {
                return runtimeDirector.invocationDispatch(22, this, *ArrayHelper.EMPTY) as BindEvent
            }
            return field
        }

    /**
     * 验证码弹窗失败
     */
    val BIND_CAPTCHA_FAILED: BindEvent = BindEvent(4)
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(23)) {
                return runtimeDirector.invocationDispatch(23, this, *ArrayHelper.EMPTY) as BindEvent
            }
            return field
        }

    /**
     * 点击绑定
     */
    val BIND_REQUEST: BindEvent = BindEvent(5)
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(24)) {
                return runtimeDirector.invocationDispatch(24, this, *ArrayHelper.EMPTY) as BindEvent
            }
            return field
        }

    /**
     * 绑定成功
     */
    val BIND_REQUEST_SUCCESS: BindEvent = BindEvent(6)
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(25)) {
                return runtimeDirector.invocationDispatch(25, this, *ArrayHelper.EMPTY) as BindEvent
            }
            return field
        }

    /**
     * 绑定失败
     */
    val BIND_REQUEST_FAILED: BindEvent = BindEvent(7)
        get() {
            val runtimeDirector = m__m
            if (runtimeDirector != null && runtimeDirector.isRedirect(26)) {
                return runtimeDirector.invocationDispatch(26, this, *ArrayHelper.EMPTY) as BindEvent
            }
            return field
        }

    /**
     * Event id 101 with type fixed at 1. The stage values come from the REGISTER_* instances, 1
     * through 7.
     */
    class RegisterEvent(stage: Int) : ComboTraceEvent(101, "register", 1, stage)
    /**
     * Event id 1001 with type fixed at 1. BIND_* stages run 1 through 7.
     */
    class BindEvent(stage: Int) : ComboTraceEvent(1001, "bind", 1, stage)
    /**
     * Event id 1003. The type picks the verification flow (1 to 4), and the stages 1 to 21 cover
     * the email, phone and passport risk steps.
     */
    class VerifyEvent(type: Int, stage: Int) :
        ComboTraceEvent(1003, "verify", type, stage) {
        companion object {
            /**
             * 请求新设备验证
             */
            const val TYPE_NEW_DEVICE = 1

            /**
             * 请求绑定安全手机
             */
            const val TYPE_SAFE_MOBILE = 2

            /**
             * 请求防沉迷
             */
            const val TYPE_PROTECT_BAN = 3

            /**
             * 通行证风控
             */
            const val TYPE_RISK_VERIFY = 4
            /**
             * 显示邮箱验证
             */
            const val STAGE_EMAIL_REVEAL = 1

            /**
             * 触发邮箱验证码
             */
            const val STAGE_EMAIL_CAPTCHA = 2

            /**
             * 邮箱验证码弹窗成功
             */
            const val STAGE_EMAIL_CAPTCHA_SUCCESS = 3

            /**
             * 邮箱验证码弹窗失败
             */
            const val STAGE_EMAIL_CAPTCHA_FAILED = 4

            /**
             * 邮箱验证点击验证
             */
            const val STAGE_EMAIL_VERIFY = 5

            /**
             * 邮箱验证成功回调
             */
            const val STAGE_EMAIL_VERIFY_SUCCESS = 6

            /**
             * 邮箱验证失败回调
             */
            const val STAGE_EMAIL_VERIFY_FAILED = 7

            /**
             * 显示手机验证界面
             */
            const val STAGE_PHONE_REVEAL = 8

            /**
             * 触发手机验证码
             */
            const val STAGE_PHONE_CAPTCHA = 9

            /**
             * 手机验证码弹窗成功
             */
            const val STAGE_PHONE_CAPTCHA_SUCCESS = 10

            /**
             * 手机验证码弹窗失败
             */
            const val STAGE_PHONE_CAPTCHA_FAILED = 11

            /**
             * 手机验证点击验证
             */
            const val STAGE_PHONE_VERIFY = 12

            /**
             * 手机验证成功回调
             */
            const val STAGE_PHONE_VERIFY_SUCCESS = 13

            /**
             * 手机验证失败回调
             */
            const val STAGE_PHONE_VERIFY_FAILED = 14

            /**
             * 通行证风控弹窗显示
             */
            const val STAGE_PASSPORT_DIALOG_SHOW = 15

            /**
             * 通行证风控钓鱼弹窗确认点击
             */
            const val STAGE_PASSPORT_DIALOG_ENSURE = 16

            /**
             * 通行证风控钓鱼弹窗关闭点击
             */
            const val STAGE_PASSPORT_DIALOG_CLOSE = 17

            /**
             * 通行证风控界面打开
             */
            const val STAGE_PASSPORT_RISK_VIEW_OPEN = 18

            /**
             * 通行证风控界面关闭
             */
            const val STAGE_PASSPORT_RISK_VIEW_CLOSE = 19

            /**
             * 通行证风控验证失败
             */
            const val STAGE_PASSPORT_RISK_FAILED = 20

            /**
             * 通行证风控验证成功
             */
            const val STAGE_PASSPORT_RISK_SUCCESS = 21
        }
    }

    /**
     * Event id 102. Type values are not contiguous: 1 to 4, then 10 and 16. Stages run 1 through
     * 8.
     */
    class LoginEvent(type: Int, stage: Int) :
        ComboTraceEvent(102, "login", type, stage) {
        companion object {
            /**
             * 验证码登陆
             */
            const val TYPE_CAPTCHA = 1

            /**
             * 账号登陆
             */
            const val TYPE_ACCOUNT = 2

            /**
             * 自动登陆
             */
            const val TYPE_AUTO = 3

            /**
             * taptap登陆
             */
            const val TYPE_TAPTAP = 4

            /**
             * 米游社安全验证
             */
            const val TYPE_MYS_AUTH = 10

            /**
             * 抖音登陆
             */
            const val TYPE_DOUYIN = 16

            /**
             * 界面打开/自动登陆开始
             */
            const val STAGE_REVEAL = 1

            /**
             * 验证码
             */
            const val STAGE_CAPTCHA = 2

            /**
             * 验证码成功
             */
            const val STAGE_CAPTCHA_SUCCESS = 3

            /**
             * 验证码失败
             */
            const val STAGE_CAPTCHA_FAILED = 4

            /**
             * 登陆请求
             */
            const val STAGE_LOGIN = 5

            /**
             * 登陆成功
             */
            const val STAGE_LOGIN_SUCCESS = 6

            /**
             * 登陆失败
             */
            const val STAGE_LOGIN_FAILED = 7

            /**
             * 登陆鉴权
             */
            const val STAGE_LOGIN_AUTH = 8
        }
    }

    /**
     * Event id 104 with type fixed at 0.
     */
    class VisitorDeleteEvent(stage: Int) : ComboTraceEvent(104, "visitorDelete", 0, stage)
    /**
     * Event id 103 with type fixed at 0. ACTIVE_* stages run 1 through 5.
     */
    class ActiveEvent(stage: Int) : ComboTraceEvent(103, "active", 0, stage)
    /**
     * Event id 1010. The type is always 1, matching TYPE_REALPEOPLE. Stages run 1 through 14.
     */
    class RealPeopleEvent(stage: Int) :
        ComboTraceEvent(1010, "realuser", 1, stage) {
        companion object {
            /**
             * 实人认证类型
             */
            const val TYPE_REALPEOPLE = 1

            /**
             * 打开实人认证界面
             */
            const val STAGE_VIEW = 1

            /**
             * 同意实人认证的条件，打开验证界面
             */
            const val STAGE_AGREEMENT = 2

            /**
             * 阿里验证成功
             */
            const val STAGE_START_VERIFY = 3

            /**
             * 调起阿里SDK成功
             */
            const val STAGE_ALISDK_INVOKE = 4

            /**
             * 阿里实人认证通过
             */
            const val STAGE_ALISDK_VERIFY_PASS = 5

            /**
             * 阿里实人认证成功
             */
            const val STAGE_VERIFY_SUCCESS = 6

            /**
             * 阿里实人认证失败
             */
            const val STAGE_VERIFY_FAILED = 7

            /**
             * certifyId 校验失败
             */
            const val STAGE_ALISDK_ID_ERROR = 8

            /**
             * 点击返回按钮，弹出确认窗口
             */
            const val STAGE_BACK_DIALOG = 9

            /**
             * 实名认证实人认证界面返回按钮
             */
            const val STAGE_BACK = 10

            /**
             * 实人认证继续或退出弹窗
             */
            const val STAGE_CONTINUE_DIALOG = 11

            /**
             * 继续登陆
             */
            const val STAGE_CONTINUE_LOGIN = 12

            /**
             * 实人认证规则
             */
            const val STAGE_WEB_RULE = 13

            /**
             * 实人认证帮助
             */
            const val STAGE_WEB_HELP = 14
        }
    }

    /**
     * Event id 1004. Type 1 to 3 selects the real-name flow, and stages 1 to 18 cover the phone,
     * email and submit steps.
     */
    class RealNameEvent(type: Int, stage: Int) :
        ComboTraceEvent(1004, "realname", type, stage) {
        companion object {
            const val TYPE_REALNAME = 1
            const val TYPE_MODIFY_REALNAME = 2

            /**
             * 实名消息提示页触发实人认证
             */
            const val TYPE_REALPEOPLE_REALNAME = 3

            /**
             * 显示手机验证（获取短信验证码）
             */
            const val STAGE_REVEAL = 1

            /**
             * 手机验证弹窗显示
             */
            const val STAGE_PHONE_VERIFY_REVEAL = 2

            /**
             * 手机验证触发短信验证码
             */
            const val STAGE_PHONE_CAPTCHA = 3

            /**
             * 手机验证触发短信验证码成功
             */
            const val STAGE_PHONE_CAPTCHA_SUCCESS = 4

            /**
             * 手机验证触发短信验证码失败
             */
            const val STAGE_PHONE_CAPTCHA_FAILED = 5

            /**
             * 手机验证证件认证提交
             */
            const val STAGE_PHONE_VERIFY = 6

            /**
             * 手机验证证件认证成功
             */
            const val STAGE_PHONE_VERIFY_SUCCESS = 7

            /**
             * 手机验证证件认证失败
             */
            const val STAGE_PHONE_VERIFY_FAILED = 8

            /**
             * 邮箱验证页面展示
             */
            const val STAGE_EMAIL_VERIFY_REVEAL = 9

            /**
             * 邮箱验证触发验证码
             */
            const val STAGE_EMAIL_CAPTCHA = 10

            /**
             * 邮箱验证触发验证码成功
             */
            const val STAGE_EMAIL_CAPTCHA_SUCCESS = 11

            /**
             * 邮箱验证触发验证码失败
             */
            const val STAGE_EMAIL_CAPTCHA_FAILED = 12

            /**
             * 邮箱验证证件认证提交
             */
            const val STAGE_EMAIL_VERIFY = 13

            /**
             * 邮箱验证证件认证成功
             */
            const val STAGE_EMAIL_VERIFY_SUCCESS = 14

            /**
             * 邮箱验证证件认证失败
             */
            const val STAGE_EMAIL_VERIFY_FAILED = 15

            /**
             * 实名认证提交请求
             */
            const val STAGE_REALNAME_REQUEST = 16

            /**
             * 实名认证提交成功
             */
            const val STAGE_REALNAME_REQUEST_SUCCESS = 17

            /**
             * 实名认证提交失败
             */
            const val STAGE_REALNAME_REQUEST_FAILED = 18
        }
    }

    /**
     * Event id 1021 with type fixed at 1. Stages run 1 through 7.
     */
    class OneKeyLoginEvent(stage: Int) :
        ComboTraceEvent(1021, "oneKeyLogin", 1, stage) {
        companion object {
            /**
             * 调取一键登录
             */
            const val STAGE_CALL = 1

            /**
             * 一键登录显示
             */
            const val STAGE_REVEAL = 2

            /**
             * 点击 一键登录
             */
            const val STAGE_CLICK_LOGIN = 3

            /**
             * 一键登录成功
             */
            const val STAGE_LOGIN_SUCCESS = 4

            /**
             * 一键登录失败
             */
            const val STAGE_LOGIN_FAILED = 5

            /**
             * 一键登录取消
             */
            const val STAGE_LOGIN_CANCEL = 6

            /**
             * 一键登录按钮显示
             */
            const val STAGE_ONEKEY_BUTTON_REVEAL = 7
        }

    }

    /**
     * Event id 108 with type fixed at 0. ACCOUNT_LIST_* stages run 1 through 8.
     */
    class AccountListEvent(stage: Int) :
        ComboTraceEvent(108, "listAccount", 0, stage)

    /**
     * 热修复重定向入口，由补丁运行时设置
     */
    @JvmField
    var m__m: RuntimeDirector? = null

    /**
     * Index 27. The call is forwarded to the patch with a null receiver, and the original body is
     * skipped when redirected.
     */
    @JvmStatic
    fun trace(event: ComboTraceEvent) {
        val runtimeDirector = m__m
        if (runtimeDirector != null &&
            runtimeDirector.isRedirect(
                27
            )
        ) {
            runtimeDirector.invocationDispatch(
                27,
                null,
                event
            )
            return
        }
        // Passes the event through with only the default ext, so no lifecycle id is added here.
        // Use the dedicated helpers when one is needed.
        traceInternal(event)
    }

    /**
     * Result of the reactivation request: success, or failure with the server code and message
     * when the error is an APIException.
     */
    @JvmStatic
    fun traceRequestResult(success: Boolean, e: Throwable?) {
        if (success) {
            traceInternal(ACTIVE_REQUEST_SUCCESS)
            return
        }
        val ext = HashMap<String, Any>()
        if (e is APIException) {
            ext["code"] = e.code
            ext["msg"] = e.describe ?: ""
        } else if (e != null) {
            ext["msg"] = e.toString()
        }
        traceInternal(ACTIVE_REQUEST_FAILED, ext)
    }

    @JvmStatic
    fun traceLogin(type: Int, stage: Int, ext: HashMap<String, Any>) {
        val runtimeDirector = m__m
        if (runtimeDirector != null &&
            runtimeDirector.isRedirect(
                28
            )
        ) {
            runtimeDirector.invocationDispatch(
                28,
                null,
                type, stage, ext
            )
            return
        }
        // Writes into the caller's map, so any "lifecycle_id" the caller set is overwritten and
        // the map keeps the entry after the call returns.
        ext["lifecycle_id"] = LifecycleIdHelper.getLoginLifecycleId()
        traceInternal(LoginEvent(type, stage), ext)
    }

    @JvmStatic
    fun traceLogin(type: Int, stage: Int) {
        val runtimeDirector = m__m
        if (runtimeDirector != null &&
            runtimeDirector.isRedirect(
                29
            )
        ) {
            runtimeDirector.invocationDispatch(
                29,
                null,
                type, stage
            )
            return
        }
        // Delegates so the lifecycle id is still attached when there is no ext.
        traceLogin(type, stage, HashMap())
    }

    @JvmStatic
    fun traceOneKeyLogin(stage: Int) {
        val runtimeDirector = m__m
        if (runtimeDirector != null &&
            runtimeDirector.isRedirect(
                30
            )
        ) {
            runtimeDirector.invocationDispatch(
                30,
                null,
                stage
            )
            return
        }
        // Passes a fresh map explicitly instead of relying on the default argument of the
        // two-argument overload, so the single-argument call reaches that overload.
        traceOneKeyLogin(stage, HashMap())
    }

    /**
     * With the default argument Kotlin would also generate a one-argument overload, which clashes
     * with the explicit traceOneKeyLogin(stage) above. Callers should pass the map or use the
     * one-argument function.
     */
    @JvmStatic
    fun traceOneKeyLogin(stage: Int, ext: HashMap<String, Any> = HashMap()) {
        val runtimeDirector = m__m
        if (runtimeDirector != null &&
            runtimeDirector.isRedirect(
                31
            )
        ) {
            runtimeDirector.invocationDispatch(
                31,
                null,
                stage, ext
            )
            return
        }
        // Both keys overwrite caller entries of the same name. sim_count is sent as a string, for
        // example "2" when getSimCount() is 2.
        ext["lifecycle_id"] = LifecycleIdHelper.getLoginLifecycleId()
        ext["sim_count"] = LocalPhoneLoginManager.getSimCount().toString()

        traceInternal(OneKeyLoginEvent(stage), ext)
    }

    @JvmStatic
    fun traceAccountListLogin(event: ComboTraceEvent, accountId: String? = "") {
        val runtimeDirector = m__m
        if (runtimeDirector != null &&
            runtimeDirector.isRedirect(
                32
            )
        ) {
            runtimeDirector.invocationDispatch(
                32,
                null,
                event, accountId
            )
            return
        }
        // A null accountId is logged as an empty string, the same as the default value, so the
        // chosen_account_id key is always present.
        val ext: HashMap<String, Any> =
            hashMapOf("lifecycle_id" to LifecycleIdHelper.getLoginLifecycleId(), "chosen_account_id" to (accountId ?: ""))
        traceInternal(event, ext)
    }

    @JvmStatic
    fun traceVerify(
        type: Int,
        stage: Int,
        ext: HashMap<String, Any>? = HashMap()
    ) {
        val runtimeDirector = m__m
        if (runtimeDirector != null &&
            runtimeDirector.isRedirect(
                33
            )
        ) {
            runtimeDirector.invocationDispatch(
                33,
                null,
                type, stage, ext
            )
            return
        }
        // A null ext is replaced by an empty map, so callers may pass null freely.
        traceInternal(VerifyEvent(type, stage), ext ?: HashMap())
    }

    @JvmStatic
    fun traceRealName(type: Int, stage: Int) {
        val runtimeDirector = m__m
        if (runtimeDirector != null &&
            runtimeDirector.isRedirect(
                34
            )
        ) {
            runtimeDirector.invocationDispatch(
                34,
                null,
                type, stage
            )
            return
        }
        // Carries no ext of its own, so only passport_app_id is attached. Unlike the login paths,
        // no lifecycle id is added.
        traceInternal(RealNameEvent(type, stage))
    }

    @JvmStatic
    fun traceRealPeople(stage: Int) {
        val runtimeDirector = m__m
        if (runtimeDirector != null &&
            runtimeDirector.isRedirect(
                35
            )
        ) {
            runtimeDirector.invocationDispatch(
                35,
                null,
                stage
            )
            return
        }
        // Like traceRealName, only passport_app_id is attached. The type is fixed at 1 by
        // RealPeopleEvent.
        traceInternal(RealPeopleEvent(stage))
    }

    /**
     * Shared sink for every public trace method. The ext map is mutated in place, so a map passed
     * in by a caller gains the added keys.
     */
    private fun traceInternal(event: ComboTraceEvent, ext: HashMap<String, Any> = HashMap()) {
        val runtimeDirector = m__m
        if (runtimeDirector != null &&
            runtimeDirector.isRedirect(
                36
            )
        ) {
            // Dispatch passes this as the receiver because the method is not @JvmStatic, unlike
            // the public entry points, which pass null.
            runtimeDirector.invocationDispatch(
                36,
                this,
                event, ext
            )
            return
        }
        // Added after any caller entries, so a caller-supplied "passport_app_id" is always
        // replaced by the value from PassportBridge.
        ext["passport_app_id"] = PassportBridge.getAppId()

        // Role id, account type and account id are read at log time, not when the event object was
        // built; with no account module, type and id go out as empty strings.
        ComboTracker.log(
            event,
            SDKData.getInstance().gameData.roleId,
            MHYCombo.accountModule()?.getAccountType() ?: "",
            MHYCombo.accountModule()?.getAccountId() ?: "",
            ext

        )
    }
}
