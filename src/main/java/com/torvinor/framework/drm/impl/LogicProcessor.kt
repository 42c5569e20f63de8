package com.torvinor.framework.drm.impl

import com.torvinor.framework.drm.DrmManager
import com.torvinor.framework.utils.ComboLog
import kotlin.math.abs

class LogicProcessor {
    // 这里直接写定一个质数
    val divider: Long = 195047

    private fun convertDeviceIdToInt(): Int {
        var value: Int = 0

        try {
            val deviceId = DrmManager.clientData.get("deviceId")

            try {
                for (c in deviceId) {
                    // Treats the id as a base-256 number reduced modulo divider, keeping value
                    // below 195047 so value*256 stays within Int. "AB" gives (65*256+66)%195047 =
                    // 16706.
                    value = (value * 256 + c.toInt()) % divider.toInt()
                }
            } catch (t: Throwable) {
                ComboLog.e("convertDeviceIdToInt ex")
            }
        } catch (t: Throwable) {
            ComboLog.e("convertDeviceIdToInt ex")
        }

        // The bucket in 0..999 compared against thousandRate; the same id always lands in the same
        // bucket.
        ComboLog.i("DrmManager:factor = ${abs(value % 1000)}")
        return value
    }

    fun isGray(key: String): Boolean {
        val config = DrmManager.config

        // Keys absent from config are never gray; a present key needs a whitelist match and no
        // blacklist match.
        return if (config.containsKey(key)) {
            // Blacklist is checked first so it wins over any whitelist match.
            if (onBlackList(key)) {
                return false
            }

            if (onWhiteList(key)) {
                return true
            }

            return false
        } else {
            false
        }
    }

    private fun onBlackList(key: String): Boolean {
        // A config entry that is not a map throws here and isGray's caller turns that into false.
        val blackList = (DrmManager.config[key] as Map<*, *>)["blackList"] as List<*>?

        blackList?.forEach { item ->
            if (item is Map<*, *>) {
                var allCondictionMet = true

                // Every key in one item must equal the client value; items are alternatives, so
                // any full match blacklists.
                for (condition in item.keys) {
                    if (!allCondictionMet) {
                        break
                    }

                    if (DrmManager.clientData.get(condition as String) != item[condition]) {
                        allCondictionMet = false
                        break
                    }
                }

                if (allCondictionMet) {
                    ComboLog.i("DrmManager:Device onBlackList")
                    return true
                }
            }
        }

        return false
    }

    private fun onWhiteList(key: String): Boolean {
        val whiteList = (DrmManager.config[key] as Map<*, *>)["whiteList"] as List<*>?

        whiteList?.forEach { item ->
            if (item is Map<*, *>) {
                var allCondictionMet = true

                for (condition in item.keys) {
                    if (!allCondictionMet) {
                        break
                    }

                    // thousandRate passes when bucket < rate, so 50.0 admits buckets 0..49, about
                    // 5% of ids. The value must be a Double or the cast throws.
                    if ("thousandRate" == condition) {
                        if (item[condition] as Double <= abs(convertDeviceIdToInt().rem(1000))) {
                            allCondictionMet = false
                            break
                        }
                    } else {
                        if (DrmManager.clientData.get(condition as String) != item[condition]) {
                            allCondictionMet = false
                            break
                        }
                    }
                }

                if (allCondictionMet) {
                    return true
                }
            }
        }

        return false
    }
}
