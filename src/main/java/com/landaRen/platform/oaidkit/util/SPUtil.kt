/*
 * Stores the OAID, VAID and AAID strings in one private SharedPreferences file. init must run
 * first; after that the getters read the stored values and the save methods write asynchronously
 * through apply.
 */
package com.landaren.platform.oaidkit.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The cached ids; before init every read gives "" and writes are dropped.
 */
internal object SPUtil {
    private const val SP_NAME = "oaid_kit_sp"
    private const val KEY_OAID = "oaid"
    private const val KEY_VAID = "vaid"
    private const val KEY_AAID = "aaid"

    private var sp: SharedPreferences? = null

    /**
     * Only the first call takes effect, and any later context is ignored.
     */
    fun init(context: Context) {
        if (sp == null) {
            sp = context.applicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        }
    }

    fun getOAID(): String = sp?.getString(KEY_OAID, "") ?: ""

    fun getVAID(): String = sp?.getString(KEY_VAID, "") ?: ""

    fun getAAID(): String = sp?.getString(KEY_AAID, "") ?: ""

    fun saveOAID(oaid: String) {
        sp?.edit()?.putString(KEY_OAID, oaid)?.apply()
    }

    fun saveVAID(vaid: String) {
        sp?.edit()?.putString(KEY_VAID, vaid)?.apply()
    }

    fun saveAAID(aaid: String) {
        sp?.edit()?.putString(KEY_AAID, aaid)?.apply()
    }

    /**
     * Removes all three ids at once.
     */
    fun clear() {
        sp?.edit()?.clear()?.apply()
    }
}
