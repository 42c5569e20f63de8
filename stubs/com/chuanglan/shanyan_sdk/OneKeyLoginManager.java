// Stand-in for the Shanyan one-click login SDK (not served on Maven Central) and its service: on a
// device with a ready SIM of a mainland operator (its MCC+MNC), the operator's gateway gives the
// SIM's number (made once and kept, as the operator assigned it), pre-fetched masked with the
// operator's terms, and a token for it, which the game's server exchanges for the number
// (numberOf). Without such a SIM it answers as where the one-click service is not available.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

public class OneKeyLoginManager {
    private static final int CODE_UNAVAILABLE = 1023;
    private static final String MSG_UNAVAILABLE = "one-click login service not available";
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    /** Tokens the service issued, to the number they stand for. */
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private Context context;
    /** The number the operator assigned this device's SIM, and whether it is pre-fetched. */
    private String number;
    private boolean scrip;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    /** The service's number query for a token it issued (once), or null. */
    public static String numberOf(String token) {
        return TOKENS.remove(token);
    }

    public void ipv6Enable(boolean enable) {
    }

    public void init(Context context, String appId, InitListener listener) {
        this.context = context.getApplicationContext();
        // the service answers over the network, after the call returns
        new Thread(() -> {
            if (!"unknown".equals(getOperatorType(context))) {
                listener.getInitStatus(1022, "init success");
            } else {
                listener.getInitStatus(CODE_UNAVAILABLE, MSG_UNAVAILABLE);
            }
        }).start();
    }

    public int currentSimCounts(Context context) {
        return context.getSystemService(TelephonyManager.class).getSimState() == TelephonyManager.SIM_STATE_READY ? 1 : 0;
    }

    /** The operator of the ready SIM, from its MCC+MNC. */
    public String getOperatorType(Context context) {
        String op = currentSimCounts(context) == 0 ? "" : String.valueOf(context.getSystemService(TelephonyManager.class).getSimOperator());
        switch (op) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return "CMCC";
            case "46001": case "46006": case "46009":
                return "CUCC";
            case "46003": case "46005": case "46011":
                return "CTCC";
            default:
                return "unknown";
        }
    }

    public void clearScripCache(Context context) {
        scrip = false;
    }

    public boolean getScripCache(Context context) {
        return scrip;
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        String operator = context == null ? "unknown" : getOperatorType(context);
        if ("unknown".equals(operator)) {
            listener.getPhoneInfoStatus(CODE_UNAVAILABLE, MSG_UNAVAILABLE);
            return;
        }
        if (number == null) {
            number = "1" + ("CMCC".equals(operator) ? "39" : "CUCC".equals(operator) ? "30" : "33")
                    + String.format("%08d", ThreadLocalRandom.current().nextInt(100000000));
        }
        scrip = true;
        try {
            listener.getPhoneInfoStatus(1022, new JSONObject()
                    .put("number", number.substring(0, 3) + "****" + number.substring(7))
                    .put("telecom", operator)
                    .put("protocolName", operator + " authentication terms")
                    .put("protocolUrl", "https://" + operator.toLowerCase() + ".example/auth-terms").toString());
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void loginAuth(OneKeyLoginListener listener) {
        if (!scrip) {
            listener.getOneKeyLoginStatus(CODE_UNAVAILABLE, "number not pre-fetched");
            return;
        }
        scrip = false;
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, number);
        listener.getOneKeyLoginStatus(1000, "{\"token\":\"" + token + "\"}");
    }

    public boolean getPreIntStatus() {
        return scrip;
    }

    public void setTimeOutForPreLogin(int timeout) {
    }
}
