package com.landaRen.sdk.platform.module.login.localphone

/**
 * String tags for local phone login states and actions; changing a value changes every place that
 * compares against it.
 */
internal object LocalPhoneConstants {
    val INIT: String = "init"

    val NO_LIST: String = "no_list"

    val BLACK_LIST: String = "black_list"

    val BUTTON: String = "button"

    val BUTTON_BLACK: String = "button_black"

    val OTHER: String = "other"

    val CHANGE: String = "change"

    val CANCEL: String = "cancel"

    /**
     * The value reads "onekey_view_source" even though the name says ONEKER.
     */
    val ONEKER_VIEW_SOURCE: String = "onekey_view_source"
}
