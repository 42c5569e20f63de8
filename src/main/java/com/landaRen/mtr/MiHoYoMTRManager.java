package com.landaren.mtr;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.util.Log;

import java.net.InetAddress;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiHoYoMTRManager {
    public static void EnableDebugLogger(boolean bEnable) {
        MiHoYoMTRInterface.EnableDebugLogger(bEnable);
    }

    public static void SetMTRConfig(String conf) {
        MiHoYoMTRInterface.SetMTRConfig(conf);
    }

    public static void SetUrlCheckConfig(String conf) {
        MiHoYoMTRInterface.SetUrlCheckConfig(conf);
    }

    public static int DoMTR(
            final String strHost,
            final int nTimeIntervalMillisec,
            final int nMTRCount,  //  检测次数
            final float fTimeoutMillisec,  //  超时时间
            final int nAbortTimeoutCount, // 连续失败达到 nAbortTimeoutCount 次后，运行结束
            final int nMaxTTL,  //  HOP 数
            final MiHoYoMTRCallback callback) {
        // The ID is requested before the thread starts, so the caller can pass it to StopMTRTask
        // while the native run is still in progress.
        final int nTaskID = MiHoYoMTRInterface.RequestMTRTaskID();

        Runnable task = new Runnable() {
            @Override
            public void run(){
                String result = MiHoYoMTRInterface.DoMTRSync(
                    nTaskID,
                    strHost,
                    nTimeIntervalMillisec,
                    nMTRCount,
                    fTimeoutMillisec,
                    nAbortTimeoutCount,
                    nMaxTTL);

                // The callback runs on the worker thread, not the caller's; a null callback means
                // the result is discarded.
                if(callback!=null) {
                    callback.MTRCallback(nTaskID, result);
                }
            }
        };
        // DoMTRSync blocks, so it runs on a new unpooled thread per call; each call creates one
        // more thread.
        Thread thread = new Thread(task);
        thread.start();

        return nTaskID;
    }

    public static void StopMTRTask(int nTaskID) {
        MiHoYoMTRInterface.StopMTRTask(nTaskID);
    }

    public static int CheckUrlUsage(
            final String strUrl,
            final String strDestIP,
            final int nTimeIntervalMillisec,
            final int nCount, //  每个IP执行多少次检测
            final float fTimeoutMillisec,  // 超时时间
            final int nAbortTimeoutCount,  // 连续失败达到 nAbortTimeoutCount 次后，运行结束
            final boolean bCheckAllIP,  // 是否检测所有的解析IP
            final MiHoYoMTRCallback callback) {
        // As in DoMTR, the ID is obtained up front so StopUrlUsageTask can target the running
        // check.
        final int nTaskID = MiHoYoMTRInterface.RequestUrlUsageTaskID();

        Runnable task = new Runnable() {
            @Override
            public void run(){
                String result = MiHoYoMTRInterface.CheckUrlUsageSync(
                    nTaskID,
                    strUrl,
                    strDestIP,
                    nTimeIntervalMillisec,
                    nCount,
                    fTimeoutMillisec,
                    nAbortTimeoutCount,
                    bCheckAllIP);

                // Invoked on the worker thread with the same ID that CheckUrlUsage returned,
                // letting callers match results to tasks.
                if(callback!=null) {
                    callback.UrlUsageCallback(nTaskID, result);
                }
            }
        };
        Thread thread = new Thread(task);
        thread.start();

        return nTaskID;
    }

    public static void StopUrlUsageTask(int nTaskID) {
        MiHoYoMTRInterface.StopUrlUsageTask(nTaskID);
    }

    public static String GetDNSInfo(Context context) {
        String result = "";

        if (context != null) {
            try {
                ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connManager != null) {
                    JSONObject root = new JSONObject();
                    JSONArray dnsArray = new JSONArray();

                    Set<String> set = new HashSet<>();

                    Network[] networks = connManager.getAllNetworks();
                    for (Network net : networks) {
                        if (net == null) {
                            continue;
                        } else {
                            LinkProperties linkProperties = connManager.getLinkProperties(net);
                            if (linkProperties != null) {
                                List<InetAddress> dnsServers = linkProperties.getDnsServers();
                                for (InetAddress addr : dnsServers) {
                                    if (addr != null) {
                                        String ip = addr.getHostAddress();
                                        if (ip != null) {
                                            if (!set.contains(ip)) {
                                                dnsArray.put(ip);
                                                set.add(ip);
                                                Log.d("GetDNSInfo", "add " + ip);
                                            } else {
                                                Log.d("GetDNSInfo", ip + " is added.");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The "DNSs" key is a literal and the value is a JSONArray, so put should not
                    // throw here; the catch leaves root without the key.
                    try {
                        root.put("DNSs", dnsArray);
                    } catch (JSONException e) {

                    }

                    result = root.toString();
                }
            } catch(Exception e) {
                Log.d("GetDNSInfo", "Exception is:" + e.toString());
            }
        }

        return result;
    }
}
