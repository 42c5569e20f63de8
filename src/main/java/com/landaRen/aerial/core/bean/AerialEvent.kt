/*
 * Init stages passed to IAerialEventListener.onReceiveEvent.
 */
package com.landaren.aerial.core.bean

enum class AerialEvent {
    SDK_INIT_START,
    SDK_INIT_FIRST_TIME,
    SDK_INIT_SUCCESS,
    SDK_INIT_FAILED
}
