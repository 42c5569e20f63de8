package com.torvinor.module.headset.bluetooth

/**
 * The strings are the values reported to callers, so they must stay "Speaker" and "Headphones".
 */
enum class HeadSetType(private val type: String) {
    SPEAKER("Speaker"), HEAD_PHONES("Headphones");

    fun getType(): String {
        return type
    }
}
