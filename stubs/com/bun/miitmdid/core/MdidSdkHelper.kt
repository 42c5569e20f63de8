// Stand-in for the device's identifier library (the MSA OAID SDK; not served): the device's id
// service. InitSdk hands the caller's listener the ids of this device (IdSupplier); the device
// makes each id at random when it is first asked for and keeps it in its global settings from
// then on: one OAID for the device, a VAID for each developer and an AAID for each app.
package com.bun.miitmdid.core

import android.content.Context
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import java.security.cert.CertificateFactory

object MdidSdkHelper {
    const val SDK_VERSION_CODE = 1

    /** Takes the app's certificate: whether the text is one (a PEM X.509 certificate). */
    @JvmStatic
    fun InitCert(context: Context, cert: String): Boolean =
        runCatching { CertificateFactory.getInstance("X.509").generateCertificate(cert.byteInputStream()) }.isSuccess

    /** Hands the listener this device's ids at once; 1008610: the ids are given. */
    @JvmStatic
    fun InitSdk(context: Context, isLogOn: Boolean, listener: IIdentifierListener): Int {
        listener.onSupport(IdSupplier(context.applicationContext))
        return 1008610
    }
}
