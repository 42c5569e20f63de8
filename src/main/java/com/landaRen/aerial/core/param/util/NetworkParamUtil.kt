/*
 * Derives a network type label and the Wi-Fi MAC address from connectivity services, network
 * interfaces and sysfs files. getNetworkType checks permission, then inspects the active
 * connection and the transports of all networks to pick a label. getLocalMacAddress runs a fixed
 * chain of fallbacks: the wlan0 interface formatted as hex, then wlan0 looked up by name, then the
 * wlan0 and eth0 address files. It moves on whenever a step gives null or an empty string. Most
 * errors are logged or printed and swallowed, so callers get a label, null or an empty string.
 */
package com.landaren.aerial.core.param.util

import android.Manifest
import android.content.Context
import android.content.Context.CONNECTIVITY_SERVICE
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.util.Log
import com.landaren.aerial.core.utils.LogUtil
import java.io.InputStreamReader
import java.io.LineNumberReader
import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale

internal object NetworkParamUtil {
    private const val TAG = "NetworkParamUtil"

    fun getNetworkType(context: Context): String? {
        val permissions =
            listOf(Manifest.permission.ACCESS_NETWORK_STATE)
        if (!CommonUtil.allPermissionsGranted(context, permissions)) {
            return null
        }
        // Default label once permission is granted: returned when the service is missing, nothing
        // is connected, no network matches or an exception is caught.
        val ret: String? = "other"
        val connectivityManager =
            context.getSystemService(CONNECTIVITY_SERVICE) as? ConnectivityManager
        if (connectivityManager == null) return ret
        try {
            val network = connectivityManager.activeNetworkInfo
            val allNetworks = connectivityManager.allNetworks
            // activeNetworkInfo supplies both the connected check and the cellular subtype used
            // below.
            if (network?.isConnected != true) {
                return ret
            }
            // The first network with Wi-Fi transport wins; a cellular network whose subtype is not
            // listed falls through to the next network.
            for (net in allNetworks) {
                val networkCapabilities = connectivityManager.getNetworkCapabilities(net) ?: continue
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return "WiFi"
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    // Subtype values follow the TelephonyManager network type constants, grouped
                    // by generation, e.g. 13 (LTE) gives "4G" and 20 (NR) gives "5G".
                    when (network.subtype) {
                        1, 2, 4, 7, 11, 16 -> return "2G"
                        3, 5, 6, 8, 9, 10, 12, 14, 15, 17 -> return "3G"
                        13, 18, 19 -> return "4G"
                        20 -> return "5G"
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.e("getNetworkType failed, msg=${e.message}")
        }
        return ret
    }

    fun getLocalMacAddress(context: Context): String? {
        // The context is not needed by the chain used here.
        return getLocalMacAddressForAndroid6()
    }

    private fun getLocalMacAddressBelowAndroid6(context: Context): String? {
        try {
            val permissions = listOf(
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                "android.permission.LOCAL_MAC_ADDRESS"
            )
            // All three permissions must be held, otherwise a warning lists them and null is
            // returned; any exception also ends in null.
            if (!CommonUtil.allPermissionsGranted(context, permissions)) {
                Log.w("reyunsdk", "!!!MISSING permissions [$permissions]")
                return null
            }
            val wifi: WifiManager? = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            val info: WifiInfo? = wifi?.connectionInfo
            return info?.macAddress
        } catch (e: Exception) {
        }
        return null
    }

    private fun getLocalMacAddressForAndroid6(): String? {
        var mac: String?
        mac = getMacAddress1()
        // Empty counts as failure, so an interface with a zero-length address still moves on to
        // the next source, in the order formatted wlan0, wlan0 by name, then the sysfs files.
        if (mac == null || mac.isEmpty()) {
            mac = getMacAddress3()
            if (mac == null || mac.isEmpty()) mac = getMacAddress2()
        }
        return mac
    }

    private fun getMacAddress1(): String? {
        try {
            val networkInterfaces = NetworkInterface.getNetworkInterfaces()
            val interfaceCollection = if (networkInterfaces == null) null else Collections.list(
                networkInterfaces
            )
            for (nif in interfaceCollection ?: emptyList()) {
                // Only the interface named wlan0, in any letter case, is examined; if it has no
                // hardware address the whole method returns null without checking other
                // interfaces.
                if (!nif.name.equals("wlan0", ignoreCase = true)) continue
                val mac = nif.hardwareAddress ?: return null
                val sb = StringBuilder()
                for (byt in mac) {
                    // Each byte becomes two uppercase hex digits plus a colon; Formatter treats a
                    // negative Byte as unsigned, so -1 gives "FF:", and six bytes build
                    // "02:00:00:00:00:00:" before the trim.
                    sb.append(String.format("%02X:", byt))
                }
                if (sb.isNotEmpty()) {
                    // Drops the trailing colon, giving the usual 17-character form.
                    sb.deleteCharAt(sb.length - 1)
                }
                return sb.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.w(TAG, "getMacAddress1 failed for exception: ${e.message}")
        }
        return null
    }

    private fun getMacAddress3(): String? {
        return try {
            // getByName returns null when no wlan0 exists, which is mapped to null here rather
            // than an empty string.
            val nif = NetworkInterface.getByName("wlan0")
            val hardwareAddress = nif?.hardwareAddress
            if (hardwareAddress == null) null else String(hardwareAddress)
        } catch (e: Exception) {
            Log.w(TAG, "getMacAddress3 failed for ${e.message}")
            null
        }
    }

    private fun getMacAddress2(): String? {
        // Starts as an empty string, so when every source fails this method returns "" instead of
        // null.
        var wlanMac: String? = ""
        try {
            val process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address")
            val input = LineNumberReader(InputStreamReader(process!!.inputStream))
            var line: String? = ""
            // The loop body runs once: it reads at most the first line of the command's output,
            // trims it and breaks.
            while (true) {
                if (line != null) {
                    line = input.readLine()
                    if (line != null) {
                        wlanMac = line.trim { it <= ' ' }
                    }
                }
                break
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Falls back to the eth0 file only when the command gave nothing.
        if (wlanMac == null || wlanMac.isEmpty()) {
            try {
                val content = CommonUtil.loadFileAsString("/sys/class/net/eth0/address")
                // Keeps the first 17 characters, the length of a colon-separated six-byte address
                // like "AA:BB:CC:DD:EE:FF", which also cuts a trailing newline; shorter content
                // makes substring throw and is logged.
                wlanMac = content.uppercase(Locale.getDefault()).substring(0, 17)
            } catch (e: Exception) {
                Log.w(TAG, "getMacAddress2 failed for ${e.message}")
            }
        }
        return wlanMac
    }
}
