package com.landaRen.DeviceInfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Static network state fed by a Wi-Fi broadcast receiver and a connectivity callback; every public
 * getter initialises lazily on first use.
 */
class NetworkStats {

    private static WifiManager wifiManager;
    private static ConnectivityManager connectivityManager;
    private static String ipAddress;
    private static String wifiIp;
    private static int wifiState;
    private static int wifiRssi;
    private static Boolean networkAvailable = false;
    private static int mobileRssi = 0;
    /**
     * Transport codes: 0 none, 1 cellular, 2 Wi-Fi, 3 Bluetooth, 4 Ethernet, 5 VPN.
     */
    private static int transportType = 0;

    private static Boolean trafficDirty = false;
    private static int trafficInterval = 0;
    private static long lastTotalRx = 0;
    private static long lastTotalTx = 0;
    private static long lastMobileRx = 0;
    private static long lastMobileTx = 0;
    private static long lastUidRx = 0;
    private static long lastUidTx = 0;
    private static long totalRxRate = 0;
    private static long totalTxRate = 0;
    private static long mobileRxRate = 0;
    private static long mobileTxRate = 0;
    private static long uidRxRate = 0;
    private static long uidTxRate = 0;

    private static void clearAddresses() {
        ipAddress = null;
        wifiIp = null;
    }

    /**
     * Only cellular and Wi-Fi get an address; all other transports leave both cleared, so
     * getIpAddress2 returns null.
     */
    private static void refreshAddress() {
        clearAddresses();
        switch (transportType) {
            case 1:
                loadIpAddress();
                break;
            case 2:
                loadWifiIp();
                break;
            default:
                break;
        }
    }

    private static void loadIpAddress() {
        ipAddress = null;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // The inner break only ends the current interface, so the last qualifying address
            // across all interfaces wins.
            while (interfaces.hasMoreElements()) {
                NetworkInterface intf = interfaces.nextElement();
                Enumeration<InetAddress> addrs = intf.getInetAddresses();
                while (addrs.hasMoreElements()) {
                    InetAddress addr = addrs.nextElement();
                    if (!addr.isLoopbackAddress() && !addr.isLinkLocalAddress()) {
                        ipAddress = addr.getHostAddress();
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void loadWifiIp() {
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            wifiIp = null;
            return;
        }
        try {
            // The platform gives the address as an int in little-endian order, which formatIp
            // expects.
            wifiIp = formatIp(wifiManager.getConnectionInfo().getIpAddress());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void resetRssi() {
        // 3 is the enabled state; in any other state the RSSI is forced to 0 so levels read 0.
        if (wifiState != 3) {//WifiManager.WIFI_STATE_ENABLED
            wifiRssi = 0;
        }
    }

    private static void resetState() {
        networkAvailable = false;
        mobileRssi = 0;
        transportType = 0;
        clearAddresses();
    }

    /**
     * delta is elapsed time in ms; it accumulates even while no rate was asked for, so the first
     * rate after a pause averages over the whole gap.
     */
    public static void updateTrafficRates(int delta) {
        if (connectivityManager == null) return;
        trafficInterval += delta;
        // Rates are only recomputed after a rate getter set the dirty flag, so they lag one update
        // behind the request.
        if (!trafficDirty) return;
        long total_rx = getTotalRx();
        long total_tx = getTotalTx();
        long mobile_rx = getMobileRx();
        long mobile_tx = getMobileTx();
        long uid_rx = getUidRx();
        long uid_tx = getUidTx();
        // A zero previous sample means no baseline yet, so the first sample only sets the
        // baseline.
        if (lastTotalRx > 0) {
            // Bytes per second: 50000 bytes over 500 ms gives 100000. A zero interval throws
            // ArithmeticException here.
            totalRxRate = (total_rx - lastTotalRx) * 1000 / trafficInterval;
        }
        if (lastTotalTx > 0) {
            totalTxRate = (total_tx - lastTotalTx) * 1000 / trafficInterval;
        }
        if (lastMobileRx > 0) {
            mobileRxRate = (mobile_rx - lastMobileRx) * 1000 / trafficInterval;
        }
        if (lastMobileTx > 0) {
            mobileTxRate = (mobile_tx - lastMobileTx) * 1000 / trafficInterval;
        }
        if (lastUidRx > 0) {
            uidRxRate = (uid_rx - lastUidRx) * 1000 / trafficInterval;
        }
        if (lastUidTx > 0) {
            uidTxRate = (uid_tx - lastUidTx) * 1000 / trafficInterval;
        }
        lastTotalRx = total_rx;
        lastTotalTx = total_tx;
        lastMobileRx = mobile_rx;
        lastMobileTx = mobile_tx;
        lastUidRx = uid_rx;
        lastUidTx = uid_tx;
        trafficDirty = false;
        trafficInterval = 0;
    }

    public static void init(Context context) {
        // A null context or an earlier successful init makes this a no-op; a failed init retries
        // on the next getter call.
        if (connectivityManager != null || context == null) return;
        try {
            wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
            Intent intent = context.registerReceiver(new WifiStateReceiver(), intentFilter);
            // registerReceiver returns the current sticky intent, which seeds state before any
            // broadcast; if none exists it is null and the current values stay.
            if (intent != null) {
                wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                // The RSSI default reuses the unknown-state constant, not an RSSI value.
                wifiRssi = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, WifiManager.WIFI_STATE_UNKNOWN);
            }
            updateWifiState();
            if (connectivityManager != null) {
                NetworkRequest request = new NetworkRequest.Builder().build();
                // The default request matches any network, so onAvailable and onLost can fire for
                // several networks and the last event wins.
                connectivityManager.requestNetwork(request, new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                        onNetworkUpdate(capabilities);
                    }

                    @Override
                    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
                        super.onCapabilitiesChanged(network, capabilities);
                        updateTransport(capabilities);
                    }

                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        resetState();
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static boolean isConnected() {
        ensureInit();
        return networkAvailable;
    }

    public static int getWifiState() {
        ensureInit();
        return wifiState;
    }

    public static int getWifiRssi() {
        ensureInit();
        return wifiRssi;
    }

    public static int getMobileRssi() {
        ensureInit();
        return mobileRssi;
    }

    public static int getMobileLevel() {
        ensureInit();
        return rssiToLevel(mobileRssi);
    }

    public static int getTransportType() {
        ensureInit();
        return transportType;
    }

    private static int getTransportCode(NetworkCapabilities capabilities) {
        if (capabilities != null) {
            // Order sets priority when a network has several transports; cellular wins over Wi-Fi,
            // VPN over Bluetooth.
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return 1;
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return 2;
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                return 4;
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                return 5;
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                return 3;
            }
        }
        return 0;
    }

    private static String formatIp(int ip) {
        return (ip & 0xFF) + "."
                + ((ip >> 8) & 0xFF) + "."
                + ((ip >> 16) & 0xFF) + "."
                + ((ip >> 24) & 0xFF);
    }

    private static void onNetworkUpdate(NetworkCapabilities capabilities) {
        networkAvailable = true;
        updateTransport(capabilities);
        refreshAddress();
    }

    public static class WifiStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                switch (intent.getAction()) {
                    case WifiManager.WIFI_STATE_CHANGED_ACTION:
                        wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                        updateWifiState();
                        break;
                    case WifiManager.RSSI_CHANGED_ACTION:
                        wifiRssi = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, WifiManager.WIFI_STATE_UNKNOWN);
                        resetRssi();
                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private static void updateWifiState() {
        resetRssi();
    }

    public static int getWifiLevel() {
        ensureInit();
        return rssiToLevel(wifiRssi);
    }

    private static int rssiToLevel(int rssi) {
        // A zero or positive RSSI is treated as invalid.
        if (rssi >= 0) return 0;
        if (rssi <= -100) return 0;
        if (rssi >= -50) return 100;
        // Linear from -100 dBm to -50 dBm: -75 gives 50, -60 gives 80.
        return 2 * (rssi + 100);
    }

    private static void updateTransport(NetworkCapabilities capabilities) {
        transportType = getTransportCode(capabilities);
    }

    public static long getTotalRx() {
        ensureInit();
        return TrafficStats.getTotalRxBytes();
    }

    public static long getTotalTx() {
        ensureInit();
        return TrafficStats.getTotalTxBytes();
    }

    public static long getTotalRxRate() {
        ensureInit();
        trafficDirty = true;
        return totalRxRate;
    }

    public static long getTotalTxRate() {
        ensureInit();
        trafficDirty = true;
        return totalTxRate;
    }

    public static long getMobileRx() {
        ensureInit();
        return TrafficStats.getMobileRxBytes();
    }

    public static long getMobileTx() {
        ensureInit();
        return TrafficStats.getMobileTxBytes();
    }

    public static long getMobileRxRate() {
        ensureInit();
        trafficDirty = true;
        return mobileRxRate;
    }

    public static long getMobileTxRate() {
        ensureInit();
        trafficDirty = true;
        return mobileTxRate;
    }

    public static long getUidRx() {
        ensureInit();
        return TrafficStats.getUidRxBytes(android.os.Process.myUid());
    }

    public static long getUidTx() {
        ensureInit();
        return TrafficStats.getUidTxBytes(android.os.Process.myUid());
    }

    public static long getUidRxRate() {
        ensureInit();
        trafficDirty = true;
        return uidRxRate;
    }

    public static long getUidTxRate() {
        ensureInit();
        trafficDirty = true;
        return uidTxRate;
    }

    public static String getIpAddress2() {
        ensureInit();
        switch (transportType) {
            case 1:
                return ipAddress;
            case 2:
                return wifiIp;
            default:
                return null;
        }
    }

    private static void ensureInit() {
        if (connectivityManager == null) {
            init(Device.getContext());
        }
    }
}
