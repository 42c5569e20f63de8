package com.landaRen.sdk.webview.common.system.software.broswer;

import android.webkit.WebView;

import com.torvinor.support.basewebview.h5log.WebviewH5Log;
import com.torvinor.support.basewebview.h5log.WebviewType;
import com.torvinor.support.basewebview.js.BaseCallbackBridge;
import com.landaRen.sdk.webview.module.WebViewHandler;
import com.landaren.combo.framework.ComboInternal;
import com.landaren.combo.interf.IShareModule;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.util.Arrays;
import java.util.HashMap;

import kotlin.Pair;

import org.json.JSONObject;

/**
 * Bridge that hands the page's share JSON to the share module and sends the result back to the
 * named page callback.
 */
public class OnMenuShareBridge extends BaseCallbackBridge {
    public static RuntimeDirector m__m;
    public String webViewName;

    public OnMenuShareBridge(String webViewName) {
        super();
        this.webViewName = webViewName;
    }

    @Override
    public void invoke(WebView webView, JSONObject jsonObject, final String callbackName, final WebviewType webviewType, final String webviewName) {
        RuntimeDirector m__m = OnMenuShareBridge.m__m;
        if (m__m != null && m__m.isRedirect(0)) {
            m__m.invocationDispatch(0, this, webView, jsonObject, callbackName, webviewType, webviewName);
            return;
        }
        // The whole JSON object is passed on as text; the share module decides how to read its
        // fields.
        ComboInternal.INSTANCE.shareInternal().share(jsonObject.toString(), new IShareModule.IShareCallback() {
            public static RuntimeDirector m__m;

            @Override
            public void onShareResult(int code, String msg, Pair<String, ?>... args) {
                RuntimeDirector m__m1 = m__m;
                if (m__m1 != null && m__m1.isRedirect(0)) {
                    m__m1.invocationDispatch(0, this, code, msg, args);
                    return;
                }
                HashMap<String, Object> argsMap = new HashMap<>();
                // If two pairs share a key, the later value wins in the map, while the log below
                // still lists all pairs.
                for (Pair<String, ?> pair : args) {
                    argsMap.put(pair.getFirst(), pair.getSecond());
                }

                // Uses the name given to the constructor to find the page, while the report below
                // uses the invoke argument.
                WebViewHandler.Companion.getInstance().shareCallback(webViewName, callbackName, code, msg, argsMap, webviewType);

                HashMap<String, String> mapLog = new HashMap<>();
                mapLog.put("share_result_code", "" + code);
                mapLog.put("share_result_msg", msg);
                mapLog.put("share_result_data", Arrays.toString(args));

                WebviewH5Log.INSTANCE.h5Report("webview_js_call_combo_menu_share_callback", webviewName, mapLog, webviewType);
            }
        });
    }
}
