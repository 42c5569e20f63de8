// Stand-in for the device's identifier library (the MSA OAID SDK; not served): this device's ids
// for an app, each made at random when first asked for and kept in the device's global settings.
package com.bun.miitmdid.interfaces

import android.content.Context
import android.provider.Settings
import java.util.UUID

class IdSupplier(private val context: Context) {
    /** The device has the id service. */
    fun isSupported() = true

    /** The player has not limited the ids on this device. */
    fun isLimited() = false

    /** The device's id, the same for every app. */
    fun getOAID() = kept("msa_oaid")

    /** The developer's id on this device, shared by the apps of one package prefix. */
    fun getVAID() = kept("msa_vaid_" + context.packageName.substringBeforeLast('.'))

    /** The app's id on this device. */
    fun getAAID() = kept("msa_aaid_" + context.packageName)

    private fun kept(name: String): String = synchronized(IdSupplier::class.java) {
        Settings.Global.getString(context.contentResolver, name)
            ?: UUID.randomUUID().toString().also { Settings.Global.putString(context.contentResolver, name, it) }
    }
}
