// Stand-in for the device's identifier library (the MSA OAID SDK; not served): the listener the
// caller hands InitSdk, told the device's ids.
package com.bun.miitmdid.interfaces

interface IIdentifierListener {
    fun onSupport(supplier: IdSupplier)
}
