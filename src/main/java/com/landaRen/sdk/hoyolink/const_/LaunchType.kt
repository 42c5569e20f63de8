/*
 * The value is sent as launch_type in DataUpload's app_launch event.
 */
package com.landaren.sdk.hoyolink.const_

/**
 * 拉起应用时 uri 所在的时机
 */
enum class LaunchType(val value: String) {
    ON_CREATE("on_create"),
    ON_NEW_INTENT("on_new_intent")
}
