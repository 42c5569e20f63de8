package com.landaren.platform.sdk.devicefp.bean

/**
 * The server's list of device properties to send with the fingerprint request.
 */
class ConfigInfo {
    val propertiesList: ArrayList<String> = ArrayList()
}
