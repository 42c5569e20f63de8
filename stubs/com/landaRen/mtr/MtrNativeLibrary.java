// Stand-in for the game's native MTR library (not to be had): the native methods of
// MiHoYoMTRInterface as Java, through Robolectric (robolectric.properties names it). It resolves the
// host and times a connection to it, answering the result JSON that MiHoYoMTRManager hands back.
package com.landaren.mtr;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

@Implements(MiHoYoMTRInterface.class)
public class MtrNativeLibrary {
    private static final String TAG = "MTR";
    private static final AtomicInteger nextTaskId = new AtomicInteger(1);
    private static final Set<Integer> stoppedTasks = ConcurrentHashMap.newKeySet();

    /** The last configs set (as given). */
    private static volatile String mtrConfig = "";
    private static volatile String urlCheckConfig = "";
    private static volatile boolean debugLogger = false;

    @Implementation
    protected static int RequestMTRTaskID() {
        return nextTaskId.getAndIncrement();
    }

    @Implementation
    protected static int RequestUrlUsageTaskID() {
        return nextTaskId.getAndIncrement();
    }

    @Implementation
    protected static void StopMTRTask(int taskID) {
        stoppedTasks.add(taskID);
    }

    @Implementation
    protected static void StopUrlUsageTask(int taskID) {
        stoppedTasks.add(taskID);
    }

    @Implementation
    protected static void SetMTRConfig(String conf) {
        mtrConfig = conf;
    }

    @Implementation
    protected static void SetUrlCheckConfig(String conf) {
        urlCheckConfig = conf;
    }

    @Implementation
    protected static void EnableDebugLogger(boolean bEnable) {
        debugLogger = bEnable;
    }

    /** {"host","ip","sent","received","rtt_ms":[...]}; the probe goes no farther than nMaxTTLCount hops. */
    @Implementation
    protected static String DoMTRSync(int nTaskID, String strHost, int nTimeIntervalMillisec, int nMTRCount,
                                      float fMTRTimeoutMillisec, int nAbortMTRTimeoutCount, int nMaxTTLCount) {
        JSONObject result = new JSONObject();
        try {
            result.put("host", strHost);
            InetAddress address = resolve(strHost);
            result.put("ip", address == null ? "" : address.getHostAddress());
            probe(result, nTaskID, address, -1, nTimeIntervalMillisec, address == null ? 0 : nMTRCount,
                    fMTRTimeoutMillisec, nAbortMTRTimeoutCount, nMaxTTLCount);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
        stoppedTasks.remove(nTaskID);
        return result.toString();
    }

    /** {"url","host","ips":[{"ip","sent","received","rtt_ms"}]}: a connection to the URL's port on each IP. */
    @Implementation
    protected static String CheckUrlUsageSync(int nTaskID, String strUrl, String strDestIP, int nTimeIntervalMillisec,
                                              int nCount, float fTimeoutMillisec, int nAbortTimeoutCount,
                                              boolean bCheckAllIP) {
        JSONObject result = new JSONObject();
        try {
            result.put("url", strUrl);
            URI uri = URI.create(strUrl);
            result.put("host", uri.getHost());
            int port = uri.getPort() != -1 ? uri.getPort() : "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
            InetAddress[] addresses = new InetAddress[0];
            try {
                addresses = strDestIP != null && !strDestIP.isEmpty()
                        ? new InetAddress[]{InetAddress.getByName(strDestIP)}
                        : InetAddress.getAllByName(uri.getHost());
            } catch (Exception e) {
                Log.w(TAG, "resolve " + strUrl + ": " + e);
            }
            JSONArray ips = new JSONArray();
            for (int i = 0; i < addresses.length && (bCheckAllIP || i == 0); i++) {
                JSONObject ip = new JSONObject().put("ip", addresses[i].getHostAddress());
                probe(ip, nTaskID, addresses[i], port, nTimeIntervalMillisec, nCount, fTimeoutMillisec,
                        nAbortTimeoutCount, 0);
                ips.put(ip);
            }
            result.put("ips", ips);
        } catch (JSONException | IllegalArgumentException e) {
            Log.e(TAG, e.toString());
        }
        stoppedTasks.remove(nTaskID);
        return result.toString();
    }

    private static InetAddress resolve(String host) {
        try {
            return InetAddress.getByName(host);
        } catch (Exception e) {
            Log.w(TAG, "resolve " + host + ": " + e);
            return null;
        }
    }

    /**
     * Times count connections to the address (to port, or the reachability probe when port is -1),
     * interval apart, until the task is stopped or abortCount tries in a row fail.
     */
    private static void probe(JSONObject out, int taskID, InetAddress address, int port, int interval, int count,
                              float timeoutMillis, int abortCount, int ttl) throws JSONException {
        JSONArray rtts = new JSONArray();
        int sent = 0;
        int failedInRow = 0;
        int timeout = Math.max(1, (int) timeoutMillis);
        while (sent < count && !stoppedTasks.contains(taskID) && (abortCount <= 0 || failedInRow < abortCount)) {
            if (sent > 0 && interval > 0) {
                try {
                    Thread.sleep(interval);
                } catch (InterruptedException e) {
                    break;
                }
            }
            sent++;
            long start = System.nanoTime();
            boolean reached;
            try {
                if (port < 0) {
                    reached = address.isReachable(null, Math.max(0, ttl), timeout);
                } else {
                    try (Socket socket = new Socket()) {
                        socket.connect(new InetSocketAddress(address, port), timeout);
                    }
                    reached = true;
                }
            } catch (Exception e) {
                reached = false;
            }
            if (reached) {
                rtts.put((System.nanoTime() - start) / 1e6);
                failedInRow = 0;
            } else {
                failedInRow++;
            }
            if (debugLogger) {
                Log.d(TAG, address + (port < 0 ? "" : ":" + port) + (reached ? " reached" : " not reached"));
            }
        }
        out.put("sent", sent);
        out.put("received", rtts.length());
        out.put("rtt_ms", rtts);
    }
}
