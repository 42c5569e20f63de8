/*
 * Each function builds a new handler object from its arguments and returns it, with nothing cached
 * or shared between calls. The phone and email pages have matching sets. The close, back, notice,
 * tip and captcha-input factories take the element's JSON and an optional callback. The other-way,
 * captcha and enter factories take the flow's ISafetyVerifyListener.
 */
package com.landaRen.sdk.platform.module.realname.modify

import com.landaren.combo.interf.INormalCallback
import org.json.JSONObject

// The element actions and callbacks SafetyVerifyManager registers for the phone and email
// verification pages of the real-name change flow; each hands over to its handler class.

internal fun openPhoneVerifyCloseBtnElement(json: JSONObject, callback: INormalCallback?) =
    OpenPhoneVerifyCloseBtnElement(json, callback)

internal fun openPhoneVerifyBackBtnElement(json: JSONObject, callback: INormalCallback?) =
    OpenPhoneVerifyBackBtnElement(json, callback)

/**
 * The phone notice and tip map to NoticeElementHandler and PhoneTipElementHandler, whose names
 * lack the page prefix the other handlers carry. The email page has its own classes for both.
 */
internal fun openPhoneVerifyNoticeElement(json: JSONObject, callback: INormalCallback?) =
    NoticeElementHandler(json, callback)

internal fun openPhoneVerifyPhoneTipElement(json: JSONObject, callback: INormalCallback?) =
    PhoneTipElementHandler(json, callback)

internal fun openPhoneVerifyCaptchaInputElement(json: JSONObject, callback: INormalCallback?) =
    OpenPhoneVerifyCaptchaInputElement(json, callback)

/**
 * Returns a SafetyVerifyManager.VerifyOtherCallback, while the captcha and enter factories return
 * ModifyRealNameService.VerifyCallback.
 */
internal fun openPhoneVerifyOtherWayCallback(verifyCallback: SafetyVerifyManager.ISafetyVerifyListener): SafetyVerifyManager.VerifyOtherCallback =
    OtherWayVerifyCallback(verifyCallback)

/**
 * The captcha factories are the only ones given both the element callback and the listener; the
 * enter factories get only the listener.
 */
internal fun openPhoneVerifyCaptchaCallback(
    callback: INormalCallback?,
    verifyCallback: SafetyVerifyManager.ISafetyVerifyListener
): ModifyRealNameService.VerifyCallback = CaptchaButtonVerifyCallback(callback, verifyCallback)

internal fun openPhoneVerifyEnterCallback(verifyCallback: SafetyVerifyManager.ISafetyVerifyListener): ModifyRealNameService.VerifyCallback =
    OpenPhoneVerifyEnterGameCallback(verifyCallback)

internal fun openEmailVerifyCloseBtnElement(json: JSONObject, callback: INormalCallback?) =
    OpenEmailVerifyCloseBtnElement(json, callback)

internal fun openEmailVerifyBackBtnElement(json: JSONObject, callback: INormalCallback?) =
    OpenEmailVerifyBackBtnElement(json, callback)

internal fun openEmailVerifyNoticeElement(json: JSONObject, callback: INormalCallback?) =
    OpenEmailVerifyNoticeElement(json, callback)

internal fun openEmailVerifyEmailTipElement(json: JSONObject, callback: INormalCallback?) =
    OpenEmailVerifyEmailTipElement(json, callback)

internal fun openEmailVerifyCaptchaInputElement(json: JSONObject, callback: INormalCallback?) =
    OpenEmailVerifyCaptchaInputElement(json, callback)

/**
 * Has the same shape as the phone other-way factory: it takes the listener and returns a
 * VerifyOtherCallback.
 */
internal fun openEmailVerifyOtherWayCallback(verifyCallback: SafetyVerifyManager.ISafetyVerifyListener): SafetyVerifyManager.VerifyOtherCallback =
    OpenEmailVerifyOtherWayCallback(verifyCallback)

internal fun openEmailVerifyCaptchaCallback(
    callback: INormalCallback?,
    verifyCallback: SafetyVerifyManager.ISafetyVerifyListener
): ModifyRealNameService.VerifyCallback = OpenEmailVerifyGetCaptchaCallback(callback, verifyCallback)

internal fun openEmailVerifyEnterCallback(verifyCallback: SafetyVerifyManager.ISafetyVerifyListener): ModifyRealNameService.VerifyCallback =
    OpenEmailVerifyEnterGameCallback(verifyCallback)
