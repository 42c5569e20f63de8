package com.landaren.platform.sdk.devicefp

import android.content.Context
import android.content.SharedPreferences
import java.util.Random
import java.util.UUID
import org.json.JSONObject

/**
 * SharedPreferences管理类
 */
object DeviceFingerprintSharedPreferences {

    /**
     * 打开sp
     */
    private fun openSharePreference(context: Context): SharedPreferences {
        // All keys (seed, fp) share this one private file, so clear() wipes both.
        return context.getSharedPreferences("combo_device_fingerprint", Context.MODE_PRIVATE)
    }

    /**
     * 清空存储的数据
     */
    fun clear(context: Context) {
        openSharePreference(context)?.edit()?.clear()?.apply()
    }

    /**
     * 生成种子信息（种子编号与生成时间）
     */
    fun newSeedId(): String {
        // Stored as a JSON string holding the seed UUID and its creation time in epoch
        // milliseconds.
        val js = JSONObject()
        js.put("seedId", UUID.randomUUID().toString())
        js.put("seedTime", System.currentTimeMillis().toString())
        return js.toString()
    }

    /**
     * 生成 10 位的默认设备ID
     */
    fun newDefaultDeviceId(): String {
        return random(10)
    }

    /**
     * 生成 11 位的错误设备ID
     */
    fun newErrorDeviceId(): String {
        return random(11)
    }

    fun saveSeedId(context: Context, id: String) {
        openSharePreference(context).edit().putString("seed", id).apply()
    }

    fun getSeedId(context: Context): String? {
        return openSharePreference(context).getString("seed", null)
    }

    fun saveDeviceFingerprint(context: Context, fingerprint: String) {
        openSharePreference(context).edit().putString("fp", fingerprint).apply()
    }

    fun getDeviceFingerprint(context: Context): String? {
        return openSharePreference(context).getString("fp", null)
    }

    /**
     * 生成随机数
     */
    private fun random(len: Int): String {
        // With fewer than two digits, the leading-digit-plus-loop layout below has no meaning.
        if (len < 2) {
            throw RuntimeException("length cannot less than 2")
        }

        val rnd = Random()

        val builder = StringBuilder()
        // First digit is 1–9 so the result never starts with zero and keeps its full length.
        builder.append(rnd.nextInt(9) + 1)

        // Adds len-1 more digits, 0–9 each; for len 10 that is 1 + 9 = 10 digits.
        for (i in 0..len - 2) {
            builder.append(rnd.nextInt(10))
        }

        return builder.toString()
    }
}
