package com.landaRen.sdk.webview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.torvinor.support.basewebview.h5log.WebviewH5Log;
import com.torvinor.support.basewebview.h5log.WebviewType;
import com.landaRen.sdk.webview.common.utils.LogUtils;
import com.landaRen.sdk.webview.common.utils.UnityUtils;
import com.landaRen.sdk.webview.common.view.ContentWebView;
import com.landaRen.sdk.webview.framework.ContentWebViewHolder;
import com.landaRen.sdk.webview.framework.WebViewManager;
import com.landaRen.sdk.webview.module.preload.PreloadManager;
import com.landaRen.support.utils.StringUtils;
import com.landaren.combo.bridge.ITransferBridge;
import com.landaren.combo.bridge.TransferBridgeFactory;
import com.landaren.combo.framework.ComboInternal;
import com.landaren.combo.interf.IWebViewModuleInternal;
import com.landaren.combo.utils.JSONHelper;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class MiHoYoWebview {
    /**
     * Written on the main thread by init tasks and read by spinning background threads, so it must
     * stay volatile for those loops to end.
     */
    public static volatile String defaultUa;
    public static volatile String globalUserAgent;
    public static Listener listener;
    public static RuntimeDirector m__m;
    /**
     * Every UI operation below posts to this main-looper handler. Tasks for one name therefore run
     * in call order, for example init before load.
     */
    public static Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Insertion order is creation order, which the lifecycle hide and show loops rely on.
     * Re-adding an existing name keeps its original position.
     */
    public static LinkedHashSet<String> webviewNameList = new LinkedHashSet<>();
    /**
     * Keyed by the webview name that every public method takes. A later init on the same name
     * replaces the holder without closing the old one.
     */
    public static ConcurrentHashMap<String, ContentWebViewHolder> cacheContentWebViews = new ConcurrentHashMap<>();
    /**
     * Per-name user agents as last set or appended, read by getUserAgent ahead of defaultUa.
     */
    public static ConcurrentHashMap<String, String> cacheUserAgents = new ConcurrentHashMap<>();
    public static ITransferBridge mTransferBridge = TransferBridgeFactory.INSTANCE.loadITransferBridge();
    /**
     * Names that asked to mute background music. hide sends the unmute message once and clears the
     * entry.
     */
    public static Set<String> bgmMuteWebViewSet = new CopyOnWriteArraySet<>();

    public static void init(Activity activity, String name) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, null, activity, name);
            return;
        }
        if (isAutoTest()) {
            return;
        }
        WebviewH5Log.INSTANCE.h5Report("webview_invoke_init", name, null, WebviewType.WEBVIEW_TYPE_ACTIVITY_PARAM);
        LogUtils.d(StringUtils.safeFormat("init:%s", name));
        if (nameIsNull(name)) {
            LogUtils.d("name is empty");
            return;
        }
        mMainHandler.post(new Runnable() {
            public static RuntimeDirector m__m;

            @Override // java.lang.Runnable
            public void run() {
                RuntimeDirector runtimeDirector = m__m;
                if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                    runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
                } else if ("preload_webview_name".equals(name) && MiHoYoWebview.cacheContentWebViews.get(name) != null) {
                } else {
                    ContentWebViewHolder holder = new ContentWebViewHolder(activity, name);
                    MiHoYoWebview.cacheContentWebViews.put(name, holder);
                    MiHoYoWebview.webviewNameList.add(name);
                    // With no global user agent set, the first holder's own user agent becomes
                    // defaultUa. This unblocks the spin at the end of init, as long as the value
                    // is non-empty.
                    if (TextUtils.isEmpty(MiHoYoWebview.globalUserAgent)) {
                        MiHoYoWebview.defaultUa = holder.getUserAgent();
                        return;
                    }
                    // A non-empty global user agent overrides the holder's own, and is also
                    // published as defaultUa for getUserAgent and setUserAgentCloud.
                    holder.setUserAgent(MiHoYoWebview.globalUserAgent);
                    MiHoYoWebview.defaultUa = MiHoYoWebview.globalUserAgent;
                }
            }
        });
        // Off the main thread, wait until the posted task has set the default user agent
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Spin-waits with no timeout and no yield. If the posted task never sets defaultUa
            // (for example holder.getUserAgent() returns an empty string, or the main looper is
            // blocked), this thread spins forever. On the main thread the wait is skipped because
            // the posted task could never run while it spins.
            while (TextUtils.isEmpty(defaultUa)) {
            }
        }
    }

    public static void setUniWebViewListener(String name, final Function1<String, Unit> uniListener) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, null, name, uniListener);
            return;
        }
        if (isAutoTest()) {
            return;
        }
        WebviewH5Log.INSTANCE.h5Report("webview_invoke_uniwebview_listener", name, null, WebviewType.WEBVIEW_TYPE_ACTIVITY);
        LogUtils.d(StringUtils.safeFormat("set uniwebview listener:%s", name));
        if (nameIsNull(name)) {
            LogUtils.d("name is empty");
        } else {
            // Silently ignored if the name has no holder yet. Calling it after init from the same
            // thread is enough, because both tasks go through the main handler in order.
            mMainHandler.post(() -> {
                ContentWebViewHolder holder = cacheContentWebViews.get(name);
                LogUtils.d("set uniwebview listener");
                if (holder == null) {
                    return;
                }
                holder.getContentWebView().setUniWebViewListener(uniListener);
            });
        }
    }

    public static void init(String name) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            runtimeDirector.invocationDispatch(2, null, name);
        } else {
            // Defaults the option to 3 when none is given.
            init(name, 3);
        }
    }

    public static void init(Activity activity, String name, int option) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            runtimeDirector.invocationDispatch(3, null, activity, name, Integer.valueOf(option));
        } else {
            // The activity argument is ignored. The holder is built against the bridge's current
            // activity instead.
            init(name, option);
        }
    }

    public static void init(String name, int option) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
            runtimeDirector.invocationDispatch(4, null, name, Integer.valueOf(option));
            return;
        }
        if (isAutoTest()) {
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("anim_option", String.valueOf(option));
        WebviewH5Log.INSTANCE.h5Report("webview_invoke_init", name, param, WebviewType.WEBVIEW_TYPE_ACTIVITY);
        LogUtils.d(StringUtils.safeFormat("init:%s", name));
        if (nameIsNull(name)) {
            LogUtils.d("name is empty");
            return;
        }
        mMainHandler.post(new Runnable() {
            public static RuntimeDirector m__m;

            @Override
            public void run() {
                RuntimeDirector runtimeDirector = m__m;
                if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                    runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
                    return;
                }
                // Uses whatever activity the bridge reports as current when the task runs, not
                // when init was called. option is passed through to the holder and is reported as
                // anim_option.
                ContentWebViewHolder holder = new ContentWebViewHolder(mTransferBridge.currentActivity(), name, option);
                LogUtils.d("init contentWebViewHolder " + holder);
                MiHoYoWebview.cacheContentWebViews.put(name, holder);
                MiHoYoWebview.webviewNameList.add(name);
                // Same user agent rule as the Activity overload: the holder's own value seeds
                // defaultUa unless a global one is set.
                if (TextUtils.isEmpty(MiHoYoWebview.globalUserAgent)) {
                    MiHoYoWebview.defaultUa = holder.getUserAgent();
                    return;
                }
                holder.setUserAgent(MiHoYoWebview.globalUserAgent);
                MiHoYoWebview.defaultUa = MiHoYoWebview.globalUserAgent;
            }
        });
        // Off the main thread, wait until the posted task has set the default user agent
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Same spin as the Activity overload: a background caller blocks until the main-thread
            // task has stored a non-empty defaultUa. If the holder reports an empty user agent
            // this never ends.
            while (TextUtils.isEmpty(defaultUa)) {
            }
        }
    }

    public static void load(String name, String url) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
            runtimeDirector.invocationDispatch(5, null, name, url);
            return;
        }
        if (isAutoTest()) {
            return;
        }
        LogUtils.d(StringUtils.safeFormat("load:%s,url:%s", name, url));
        HashMap<String, String> param = new HashMap<>();
        param.put("url", url);
        WebviewH5Log.INSTANCE.h5Report("webview_invoke_load", name, param, WebviewType.WEBVIEW_TYPE_ACTIVITY);
        if (nameIsNull(name)) {
            LogUtils.d("name is empty");
        } else if (TextUtils.isEmpty(url)) {
        } else {
            mMainHandler.post(new Runnable() {
                public static RuntimeDirector m__m;

                @Override
                public void run() {
                    RuntimeDirector runtimeDirector = m__m;
                    if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                        runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
                        return;
                    }
                    ContentWebViewHolder holder = MiHoYoWebview.cacheContentWebViews.get(name);
                    if (holder == null) {
                        // load before init on the same name only logs an error. Callers must post
                        // init first; because both go through the main handler in order, calling
                        // them back to back from one thread is enough.
                        LogUtils.e(StringUtils.safeFormat("the name %s does not init,please check it!!!", name));
                        return;
                    }
                    holder.load(url);
                }
            });
        }
    }

    public static void hide(String name) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(6)) {
            runtimeDirector.invocationDispatch(6, null, name);
            return;
        }
        if (isAutoTest()) {
            return;
        }
        WebviewH5Log.INSTANCE.h5Report("webview_invoke_hide", name, null, WebviewType.WEBVIEW_TYPE_ACTIVITY);
        // Runs before the empty-name check and off the main thread. A name that muted background
        // music gets an unmute message and is cleared from the set even if the hide itself does
        // nothing.
        if (bgmMuteWebViewSet.contains(name)) {
            UnityUtils.sendUnityMessage(name, "OnGetUniWebViewMessage", "uniwebview://unmutebgm");
            bgmMuteWebViewSet.remove(name);
        }
        LogUtils.d(StringUtils.safeFormat("hide:%s", name));
        if (nameIsNull(name)) {
            LogUtils.d("name is empty");
        } else {
            mMainHandler.post(new Runnable() {
                public static RuntimeDirector m__m;

                @Override
                public void run() {
                    RuntimeDirector runtimeDirector = m__m;
                    if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                        runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
                        return;
                    }
                    ContentWebViewHolder holder = MiHoYoWebview.cacheContentWebViews.get(name);
                    if (holder != null) {
                        holder.hide();
                    }
                }
            });
        }
    }

    public static void hideDueToLifeCycle() {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(7)) {
            runtimeDirector.invocationDispatch(7, null, ArrayHelper.EMPTY);
            return;
        }
        LogUtils.d("hideDueToLifeCycle");
        mMainHandler.post(new Runnable() {
            public static RuntimeDirector m__m;

            @Override
            public void run() {
                RuntimeDirector runtimeDirector = m__m;
                if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                    runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
                    return;
                }
                // webviewNameList is a plain LinkedHashSet that is mutated on the main thread, so
                // it is serialised here on the main thread as well.
                HashMap<String, String> param = new HashMap<>();
                param.put("webview_name_list", JSONHelper.INSTANCE.toJSONString(MiHoYoWebview.webviewNameList));
                WebviewH5Log.INSTANCE.h5Report("webview_invoke_hide_due_to_life_cycle", null, param, WebviewType.WEBVIEW_TYPE_ACTIVITY);
                // Hides in reverse creation order, newest first. The copy also keeps the loop from
                // iterating the live set while other code edits it.
                List<String> reversetNameList = new ArrayList(MiHoYoWebview.webviewNameList);
                Collections.reverse(reversetNameList);
                for (String name : reversetNameList) {
                    ContentWebViewHolder holder = MiHoYoWebview.cacheContentWebViews.get(name);
                    if (holder != null && !holder.isHide()) {
                        holder.hideDueToLifeCycle();
                    }
                }
            }
        });
    }

    public static void showDueToLifeCycle() {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(8)) {
            runtimeDirector.invocationDispatch(8, null, ArrayHelper.EMPTY);
            return;
        }
        LogUtils.d("showDueToLifeCycle");
        // The 300 ms delay lets the activity finish resuming before views are shown again. Only
        // holders hidden by the lifecycle hide are restored; holders hidden explicitly stay
        // hidden.
        mMainHandler.postDelayed(new Runnable() {
            public static RuntimeDirector m__m;

            @Override
            public void run() {
                RuntimeDirector runtimeDirector = m__m;
                if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                    runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
                    return;
                }
                HashMap<String, String> param = new HashMap<>();
                param.put("webview_name_list", JSONHelper.INSTANCE.toJSONString(MiHoYoWebview.webviewNameList));
                WebviewH5Log.INSTANCE.h5Report("webview_invoke_show_due_to_life_cycle", null, param, WebviewType.WEBVIEW_TYPE_ACTIVITY);
                // Restores in creation order, the reverse of hideDueToLifeCycle.
                for (String name : MiHoYoWebview.webviewNameList) {
                    ContentWebViewHolder holder = MiHoYoWebview.cacheContentWebViews.get(name);
                    if (holder != null && holder.isHide() && holder.isHideDueToLifeCycle()) {
                        holder.show();
                    }
                }
            }
        }, 300L);
    }

    public static void show(String name) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(9)) {
            runtimeDirector.invocationDispatch(9, null, name);
            return;
        }
        if (isAutoTest()) {
            return;
        }
        WebviewH5Log.INSTANCE.h5Report("webview_invoke_show", name, null, WebviewType.WEBVIEW_TYPE_ACTIVITY);
        LogUtils.d(StringUtils.safeFormat("show:%s", name));
        if (nameIsNull(name)) {
            LogUtils.d("name is empty");
        } else {
            mMainHandler.post(new Runnable() {
                public static RuntimeDirector m__m;

                @Override
                public void run() {
                    RuntimeDirector runtimeDirector = m__m;
                    if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                        runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
                        return;
                    }
                    ContentWebViewHolder holder = MiHoYoWebview.cacheContentWebViews.get(name);
                    LogUtils.d("Runnable show:" + name + ",contentWebViewHolder:" + holder);
                    if (holder != null) {
                        holder.show();
                    }
                }
            });
        }
    }

    public static void setZoomEnable(String name, boolean enabled) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(10)) {
            runtimeDirector.invocationDispatch(10, null, name, Boolean.valueOf(enabled));
        } else if (isAutoTest()) {
        } else {
            HashMap<String, String> param = new HashMap<>();
            param.put("enabled", enabled + "");
            WebviewH5Log.INSTANCE.h5Report("webview_invoke_set_zoom_enable", name, param, WebviewType.WEBVIEW_TYPE_ACTIVITY);
            LogUtils.d(StringUtils.safeFormat("setZoomEnable:%s,enabled:%s", name, enabled + ""));
            if (nameIsNull(name)) {
                LogUtils.d("name is empty");
            } else {
                mMainHandler.post(new Runnable() {
                    public static RuntimeDirector m__m;

                    @Override
                    public void run() {
                        RuntimeDirector runtimeDirector = m__m;
                        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                            runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
                            return;
                        }
                        ContentWebViewHolder holder = MiHoYoWebview.cacheContentWebViews.get(name);
                        if (holder != null) {
                            holder.setZoomEnable(enabled);
                        }
                    }
                });
            }
        }
    }

    public static void setZoomEnabled(String name, Boolean enabled) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(11)) {
            runtimeDirector.invocationDispatch(11, null, name, enabled);
        } else if (isAutoTest()) {
        } else {
            HashMap<String, String> param = new HashMap<>();
            // enabled is boxed. A null value is logged as "null" and then throws when it is
            // unboxed on the main thread.
            param.put("enabled", enabled + "");
            WebviewH5Log.INSTANCE.h5Report("webview_invoke_set_zoom_enabled", name, param, WebviewType.WEBVIEW_TYPE_ACTIVITY);
            LogUtils.d(StringUtils.safeFormat("setZoomEnable:%s,enabled:%s", name, enabled + ""));
            if (nameIsNull(name)) {
                LogUtils.d("name is empty");
            } else {
                mMainHandler.post(new Runnable() {
                    public static RuntimeDirector m__m;

                    @Override // java.lang.Runnable
                    public void run() {
                        RuntimeDirector runtimeDirector = m__m;
                        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                            runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
                            return;
                        }
                        ContentWebViewHolder holder = MiHoYoWebview.cacheContentWebViews.get(name);
                        if (holder != null) {
                            // Unboxing here throws if enabled was null.
                            holder.setZoomEnable(enabled.booleanValue());
                        }
                    }
                });
            }
        }
    }

    /**
     * Does nothing unless a runtime redirect is installed for slot 13.
     */
    public static void setShowSpinnerWhileLoading(String name, boolean show) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector == null || !runtimeDirector.isRedirect(13)) {
            return;
        }
        runtimeDirector.invocationDispatch(13, null, name, Boolean.valueOf(show));
    }

    /**
     * Does nothing unless a runtime redirect is installed for slot 12.
     */
    public static void setShowSpinnerWhileLoading(String name, Boolean show) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector == null || !runtimeDirector.isRedirect(12)) {
            return;
        }
        runtimeDirector.invocationDispatch(12, null, name, show);
    }

    public static void setFrame(String name, int x, int y, int w, int h, int unityWidth, int unityHeight) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(14)) {
            runtimeDirector.invocationDispatch(14, null, name, Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(unityWidth), Integer.valueOf(unityHeight));
        } else if (isAutoTest()) {
        } else {
            HashMap<String, String> param = new HashMap<>();
            param.put("x", x + "");
            param.put("y", y + "");
            param.put("width", w + "");
            param.put("height", h + "");
            param.put("unityWidth", unityWidth + "");
            param.put("unityHeight", unityHeight + "");
            WebviewH5Log.INSTANCE.h5Report("webview_invoke_set_zoom_frame", name, param, WebviewType.WEBVIEW_TYPE_ACTIVITY);
            LogUtils.d(StringUtils.safeFormat("setFrame:%s,x:%s,y:%s,width:%s,height:%s,unityWidth:%s,unityHeight:%s", name, x + "", y + "", w + "", h + "", unityWidth + "", unityHeight + ""));
            if (nameIsNull(name)) {
                LogUtils.d("name is empty");
            } else {
                mMainHandler.post(new Runnable() {
                    public static RuntimeDirector m__m;

                    @Override
                    public void run() {
                        RuntimeDirector runtimeDirector = m__m;
                        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                            runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
                            return;
                        }
                        ContentWebViewHolder holder = MiHoYoWebview.cacheContentWebViews.get(name);
                        if (holder == null) {
                            return;
                        }
                        holder.setFrame(x, y, w, h, unityWidth, unityHeight);
                    }
                });
            }
        }
    }

    public static void setFrame(String name, Integer x, Integer y, Integer w, Integer h, Integer unityWidth, Integer unityHeight) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(15)) {
            runtimeDirector.invocationDispatch(15, null, name, x, y, w, h, unityWidth, unityHeight);
        } else if (isAutoTest()) {
        } else {
            HashMap<String, String> param = new HashMap<>();
            // Boxed parameters are logged as "null" when absent. Passing them to holder.setFrame
            // unboxes them, and a null then throws on the main thread.
            param.put("x", x + "");
            param.put("y", y + "");
            param.put("width", w + "");
            param.put("height", h + "");
            param.put("unityWidth", unityWidth + "");
            param.put("unityHeight", unityHeight + "");
            WebviewH5Log.INSTANCE.h5Report("webview_invoke_set_zoom_frame", name, param, WebviewType.WEBVIEW_TYPE_ACTIVITY);
            LogUtils.d(StringUtils.safeFormat("setFrame:%s,x:%s,y:%s,width:%s,height:%s,unityWidth:%s,unityHeight:%s", name, x + "", y + "", w + "", h + "", unityWidth + "", unityHeight + ""));
            if (nameIsNull(name)) {
                LogUtils.d("name is empty");
            } else {
                mMainHandler.post(new Runnable() {
                    public static RuntimeDirector m__m;

                    @Override
                    public void run() {
                        RuntimeDirector runtimeDirector = m__m;
                        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                            runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
                            return;
                        }
                        ContentWebViewHolder holder = MiHoYoWebview.cacheContentWebViews.get(name);
                        if (holder == null) {
                            return;
                        }
                        holder.setFrame(x, y, w, h, unityWidth, unityHeight);
                    }
                });
            }
        }
    }

    public static void setFrameSupportDynamicDpi(String name, int x, int y, int w, int h, int unityWidth, int unityHeight, float dpi) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(16)) {
            runtimeDirector.invocationDispatch(16, null, name, Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(unityWidth), Integer.valueOf(unityHeight), Float.valueOf(dpi));
        } else if (isAutoTest()) {
        } else {
            HashMap<String, String> param = new HashMap<>();
            // The report carries an empty parameter map, and dpi is not logged.
            WebviewH5Log.INSTANCE.h5Report("webview_invoke_set_zoom_frame_suport_dpi", name, param, WebviewType.WEBVIEW_TYPE_ACTIVITY);
            LogUtils.d(StringUtils.safeFormat("setFrameSupportDynamicDpi:%s,x:%s,y:%s,width:%s,height:%s,unityWidth:%s,unityHeight:%s", name, x + "", y + "", w + "", h + "", unityWidth + "", unityHeight + ""));
            if (nameIsNull(name)) {
                LogUtils.d("name is empty");
            } else {
                // Unlike the other setters, runs inline when already on the main thread.
                // Exceptions go to the handler below instead of crashing the looper.
                runOnMainThreadSafely(() -> {
                    ContentWebViewHolder holder = cacheContentWebViews.get(name);
                    if (holder == null) {
                        return;
                    }
                    holder.setFrameSupportDynamicDpi(x, y, w, h, unityWidth, unityHeight, dpi);
                }, e -> {
                    HashMap<String, String> exceptionParam = new HashMap<>();
                    exceptionParam.put("exception_msg", e.toString());
                    exceptionParam.put("function", "webview_invoke_set_zoom_frame_suport_dpi");
                    WebviewH5Log.INSTANCE.h5Report("webview_exception_in_webactivity_report", name, exceptionParam, WebviewType.WEBVIEW_TYPE_ACTIVITY);
                });
            }
        }
    }

    public static String getNativeScreenInfo(String name) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(17)) {
            return (String) runtimeDirector.invocationDispatch(17, null, name);
        }
        if (isAutoTest()) {
            return "";
        }
        // Reads the map directly on the calling thread. The result is empty when the name was
        // never initialised or is already removed.
        ContentWebViewHolder holder = cacheContentWebViews.get(name);
        return holder == null ? "" : holder.getNativeScreenInfo();
    }

    public static void setBouncesEnabled(String name, Boolean bounces) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(18)) {
            runtimeDirector.invocationDispatch(18, null, name, bounces);
        } else if (isAutoTest()) {
        } else {
            HashMap<String, String> param = new HashMap<>();
            param.put("enabled", bounces + "");
            WebviewH5Log.INSTANCE.h5Report("webview_invoke_set_bounces_enabled", name, param, WebviewType.WEBVIEW_TYPE_ACTIVITY);
            LogUtils.d(StringUtils.safeFormat("setBouncesEnabled:%s,enabled:%s", name, bounces + ""));
            if (nameIsNull(name)) {
                LogUtils.d("name is empty");
            } else {
                mMainHandler.post(new Runnable() {
                    public static RuntimeDirector m__m;

                    @Override
                    public void run() {
                        RuntimeDirector runtimeDirector = m__m;
                        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                            runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
                            return;
                        }
                        ContentWebViewHolder holder = MiHoYoWebview.cacheContentWebViews.get(name);
                        if (holder != null) {
                            holder.setBouncesEnabled(bounces);
                        }
                    }
                });
            }
        }
    }

    public static void setBouncesEnabled(String name, boolean bounces) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(19)) {
            runtimeDirector.invocationDispatch(19, null, name, Boolean.valueOf(bounces));
        } else if (isAutoTest()) {
        } else {
            HashMap<String, String> param = new HashMap<>();
            param.put("enabled", bounces + "");
            WebviewH5Log.INSTANCE.h5Report("webview_invoke_set_bounces_enabled", name, param, WebviewType.WEBVIEW_TYPE_ACTIVITY);
            LogUtils.d(StringUtils.safeFormat("setBouncesEnabled:%s,enabled:%s", name, bounces + ""));
            if (nameIsNull(name)) {
                LogUtils.d("name is empty");
            } else {
                mMainHandler.post(new Runnable() {
                    public static RuntimeDirector m__m;

                    @Override
                    public void run() {
                        RuntimeDirector runtimeDirector = m__m;
                        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                            runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
                            return;
                        }
                        ContentWebViewHolder holder = MiHoYoWebview.cacheContentWebViews.get(name);
                        if (holder != null) {
                            holder.setBouncesEnabled(bounces);
                        }
                    }
                });
            }
        }
    }

    /**
     * Only closes the holder. The name stays registered until remove is called.
     */
    public static void close(String name) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(20)) {
            runtimeDirector.invocationDispatch(20, null, name);
            return;
        }
        if (isAutoTest()) {
            return;
        }
        WebviewH5Log.INSTANCE.h5Report("webview_invoke_close", name, null, WebviewType.WEBVIEW_TYPE_ACTIVITY);
        LogUtils.d(StringUtils.safeFormat("close:%s", name));
        if (nameIsNull(name)) {
            LogUtils.d("name is empty");
        } else {
            mMainHandler.post(new Runnable() {
                public static RuntimeDirector m__m;

                @Override // java.lang.Runnable
                public void run() {
                    RuntimeDirector runtimeDirector = m__m;
                    if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                        runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
                        return;
                    }
                    ContentWebViewHolder holder = MiHoYoWebview.cacheContentWebViews.get(name);
                    if (holder != null) {
                        holder.close();
                    }
                }
            });
        }
    }

    public static void setBackButtonEnabled(String name, Boolean enabled) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(21)) {
            runtimeDirector.invocationDispatch(21, null, name, enabled);
        } else if (isAutoTest()) {
        } else {
            HashMap<String, String> param = new HashMap<>();
            param.put("enabled", enabled + "");
            WebviewH5Log.INSTANCE.h5Report("webview_invoke_set_back_button_enabled", name, param, WebviewType.WEBVIEW_TYPE_ACTIVITY);
            LogUtils.d(StringUtils.safeFormat("setBackButtonEnabled:%s,enabled:%s", name, enabled + ""));
            if (nameIsNull(name)) {
                LogUtils.d("name is empty");
            } else {
                mMainHandler.post(new Runnable() {
                    public static RuntimeDirector m__m;

                    @Override
                    public void run() {
                        RuntimeDirector runtimeDirector = m__m;
                        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                            runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
                            return;
                        }
                        ContentWebViewHolder holder = MiHoYoWebview.cacheContentWebViews.get(name);
                        if (holder != null) {
                            // Unboxing throws if enabled was null.
                            holder.setBackEnabled(enabled.booleanValue());
                        }
                    }
                });
            }
        }
    }

    public static void setBackButtonEnabled(String name, boolean enabled) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(22)) {
            runtimeDirector.invocationDispatch(22, null, name, Boolean.valueOf(enabled));
        } else if (isAutoTest()) {
        } else {
            HashMap<String, String> param = new HashMap<>();
            param.put("enabled", enabled + "");
            WebviewH5Log.INSTANCE.h5Report("webview_invoke_set_back_button_enabled", name, param, WebviewType.WEBVIEW_TYPE_ACTIVITY);
            LogUtils.d(StringUtils.safeFormat("setBackButtonEnabled:%s,enabled:%s", name, enabled + ""));
            if (nameIsNull(name)) {
                LogUtils.d("name is empty");
            } else {
                mMainHandler.post(new Runnable() {
                    public static RuntimeDirector m__m;

                    @Override
                    public void run() {
                        RuntimeDirector runtimeDirector = m__m;
                        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                            runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
                            return;
                        }
                        ContentWebViewHolder holder = MiHoYoWebview.cacheContentWebViews.get(name);
                        if (holder != null) {
                            holder.setBackEnabled(enabled);
                        }
                    }
                });
            }
        }
    }

    public static void appendGlobalUserAgent(final String content) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(23)) {
            runtimeDirector.invocationDispatch(23, null, content);
            return;
        }
        if (isAutoTest()) {
            return;
        }
        mMainHandler.post(() -> {
            // Appends to the existing global user agent. Repeated calls keep concatenating with no
            // separator, so the content should carry its own leading space if one is wanted.
            if (!TextUtils.isEmpty(globalUserAgent)) {
                globalUserAgent += content;
                HashMap<String, String> param = new HashMap<>();
                param.put("globalUserAgent", globalUserAgent);
                WebviewH5Log.INSTANCE.h5Report("webview_invoke_append_global_user_agent", null, param, WebviewType.WEBVIEW_TYPE_ACTIVITY);
                return;
            }
            // When nothing has been set, the platform default is fetched first so the content is
            // appended to a real user agent. With no current activity the base is empty.
            doGetGlobalUserAgent();
            if (globalUserAgent == null) {
                globalUserAgent = "";
            }
            globalUserAgent += content;
            HashMap<String, String> paramAppendGlobalUserAgent = new HashMap<>();
            paramAppendGlobalUserAgent.put("globalUserAgent", globalUserAgent);
            WebviewH5Log.INSTANCE.h5Report("webview_invoke_append_global_user_agent", null, paramAppendGlobalUserAgent, WebviewType.WEBVIEW_TYPE_ACTIVITY);
        });
    }

    /**
     * Appends to the holder's current user agent and records the result in cacheUserAgents, so
     * getUserAgent reflects it. An unknown name is a no-op with no report.
     */
    public static void appendUserAgent(String name, final String content) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(24)) {
            runtimeDirector.invocationDispatch(24, null, name, content);
        } else if (isAutoTest()) {
        } else {
            final HashMap<String, String> param = new HashMap<>();
            // An empty name is reported with an empty userAgent and not queued.
            if (nameIsNull(name)) {
                param.put("userAgent", "");
                WebviewH5Log.INSTANCE.h5Report("webview_invoke_append_user_agent", name, param, WebviewType.WEBVIEW_TYPE_ACTIVITY);
                return;
            }
            mMainHandler.post(() -> {
                ContentWebViewHolder holder = cacheContentWebViews.get(name);
                if (holder == null) {
                    return;
                }
                String userAgent = holder.getUserAgent();
                if (userAgent == null) {
                    userAgent = "";
                }
                String userAgent2 = userAgent + content;
                cacheUserAgents.put(name, userAgent2);
                holder.setUserAgent(userAgent2);
                param.put("userAgent", userAgent2);
                WebviewH5Log.INSTANCE.h5Report("webview_invoke_append_user_agent", name, param, WebviewType.WEBVIEW_TYPE_ACTIVITY);
            });
        }
    }

    public static String getUserAgent(String name) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(25)) {
            return (String) runtimeDirector.invocationDispatch(25, null, name);
        }
        if (isAutoTest()) {
            return "";
        }
        final HashMap<String, String> param = new HashMap<>();
        LogUtils.d(StringUtils.safeFormat("getUserAgent:%s", name));
        if (nameIsNull(name)) {
            LogUtils.d("name is empty");
            param.put("userAgent", "");
            WebviewH5Log.INSTANCE.h5Report("webview_invoke_get_user_agent", name, param, WebviewType.WEBVIEW_TYPE_ACTIVITY);
            return "";
        } else if (cacheUserAgents.containsKey(name)) {
            param.put("userAgent", cacheUserAgents.get(name));
            WebviewH5Log.INSTANCE.h5Report("webview_invoke_get_user_agent", name, param, WebviewType.WEBVIEW_TYPE_ACTIVITY);
            return cacheUserAgents.get(name);
        } else {
            param.put("userAgent", defaultUa);
            WebviewH5Log.INSTANCE.h5Report("webview_invoke_get_user_agent", name, param, WebviewType.WEBVIEW_TYPE_ACTIVITY);
            return defaultUa;
        }
    }

    public static void setGlobalUserAgent(String content) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(26)) {
            runtimeDirector.invocationDispatch(26, null, content);
            return;
        }
        // Only stores the value. Holders that already exist keep their user agent; it applies to
        // holders created by later init calls.
        globalUserAgent = content;
        HashMap<String, String> param = new HashMap<>();
        param.put("globalUserAgent", content);
        WebviewH5Log.INSTANCE.h5Report("webview_invoke_set_global_user_agent", null, param, WebviewType.WEBVIEW_TYPE_ACTIVITY);
    }

    public static String getGlobalUserAgent() {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(27)) {
            return (String) runtimeDirector.invocationDispatch(27, null, ArrayHelper.EMPTY);
        }
        if (isAutoTest()) {
            return "";
        }
        // Fetches the platform user agent only while globalUserAgent is null or empty. If there is
        // no current activity, doGetGlobalUserAgent leaves it unset, and the result may be null or
        // empty.
        if (TextUtils.isEmpty(globalUserAgent)) {
            OnceSpinCountDownLatch countDownLatch = new OnceSpinCountDownLatch();
            if (Looper.myLooper() != Looper.getMainLooper()) {
                mMainHandler.post(new Runnable() {
                    public static RuntimeDirector m__m;

                    @Override
                    public void run() {
                        RuntimeDirector runtimeDirector = m__m;
                        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                            runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
                            return;
                        }
                        MiHoYoWebview.doGetGlobalUserAgent();
                        countDownLatch.countDown();
                    }
                });
                // Busy-waits until the posted task calls countDown(). The task runs on the main
                // thread, so this branch is only entered off the main thread. Spinning there would
                // deadlock, which is why the main-thread branch calls doGetGlobalUserAgent
                // directly.
                countDownLatch.await();
            } else {
                doGetGlobalUserAgent();
            }
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("globalUserAgent", globalUserAgent);
        WebviewH5Log.INSTANCE.h5Report("webview_invoke_get_global_user_agent", null, param, WebviewType.WEBVIEW_TYPE_ACTIVITY);
        return globalUserAgent;
    }

    private static void doGetGlobalUserAgent() {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(28)) {
            runtimeDirector.invocationDispatch(28, null, ArrayHelper.EMPTY);
            return;
        }
        Activity activity = mTransferBridge.currentActivity();
        if (activity != null) {
            WebView webView = WebViewManager.getInstance().getWebView(activity);
            // Builds a throwaway WebView just to read its default user agent string, then hands it
            // back to the manager to be destroyed. This must run on the main thread because
            // WebView is created and queried there.
            globalUserAgent = webView.getSettings().getUserAgentString();
            WebViewManager.getInstance().onDestroy(webView);
        }
    }

    public static void setUserAgent(String name, final String content) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(29)) {
            runtimeDirector.invocationDispatch(29, null, name, content);
        } else if (isAutoTest()) {
        } else {
            HashMap<String, String> param = new HashMap<>();
            param.put("userAgent", content);
            WebviewH5Log.INSTANCE.h5Report("webview_invoke_set_user_agent", name, param, WebviewType.WEBVIEW_TYPE_ACTIVITY);
            LogUtils.d(StringUtils.safeFormat("setUserAgent:%s,content:%s", name, content));
            if (nameIsNull(name)) {
                LogUtils.d("name is empty");
                return;
            }
            // The cache is updated immediately on the calling thread, so getUserAgent returns the
            // new value even before the holder is updated, or when no holder exists.
            cacheUserAgents.put(name, content);
            mMainHandler.post(new Runnable() {
                public static RuntimeDirector m__m;

                @Override // java.lang.Runnable
                public void run() {
                    RuntimeDirector runtimeDirector = m__m;
                    if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                        runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
                        return;
                    }
                    ContentWebViewHolder holder = MiHoYoWebview.cacheContentWebViews.get(name);
                    if (holder != null) {
                        holder.setUserAgent(content);
                    }
                }
            });
        }
    }

    public static void setUserAgentCloud(String name, final String content) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(30)) {
            runtimeDirector.invocationDispatch(30, null, name, content);
            return;
        }
        if (isAutoTest()) {
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("userAgent", content);
        WebviewH5Log.INSTANCE.h5Report("webview_invoke_set_user_agent", name, param, WebviewType.WEBVIEW_TYPE_ACTIVITY);
        LogUtils.d(StringUtils.safeFormat("setUserAgent:%s,content:%s", name, content));
        if (nameIsNull(name)) {
            LogUtils.d("name is empty");
        } else {
            // The cache stores only the raw content, while the holder gets defaultUa plus a space
            // plus the content. getUserAgent therefore returns a different string from the one the
            // webview actually sends.
            cacheUserAgents.put(name, content);
            mMainHandler.post(new Runnable() {
                public static RuntimeDirector m__m;

                @Override
                public void run() {
                    RuntimeDirector runtimeDirector = m__m;
                    if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                        runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
                        return;
                    }
                    ContentWebViewHolder holder = MiHoYoWebview.cacheContentWebViews.get(name);
                    if (holder != null) {
                        // When defaultUa has not been set yet, the result begins with "null ".
                        holder.setUserAgent(defaultUa + " " + content);
                    }
                }
            });
        }
    }

    public static void hideNavigationBar(String name, Boolean enabled) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(31)) {
            runtimeDirector.invocationDispatch(31, null, name, enabled);
        } else if (isAutoTest()) {
        } else {
            HashMap<String, String> param = new HashMap<>();
            param.put("hideNavigationBar", enabled + "");
            WebviewH5Log.INSTANCE.h5Report("webview_invoke_hide_navigation_bar", name, param, WebviewType.WEBVIEW_TYPE_ACTIVITY);
            LogUtils.d(StringUtils.safeFormat("hideNavigationBar:%s,enabled:%s", name, enabled + ""));
            if (nameIsNull(name)) {
                LogUtils.d("name is empty");
            } else {
                mMainHandler.post(new Runnable() {
                    public static RuntimeDirector m__m;

                    @Override
                    public void run() {
                        RuntimeDirector runtimeDirector = m__m;
                        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                            runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
                            return;
                        }
                        ContentWebViewHolder holder = MiHoYoWebview.cacheContentWebViews.get(name);
                        LogUtils.d("hideNavigationBar contentWebViewHolder : " + holder);
                        if (holder != null) {
                            // Unboxing throws if enabled was null.
                            holder.hideNavigationBar(enabled.booleanValue());
                        }
                    }
                });
            }
        }
    }

    public static void hideNavigationBar(String name, boolean enabled) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(32)) {
            runtimeDirector.invocationDispatch(32, null, name, Boolean.valueOf(enabled));
        } else if (isAutoTest()) {
        } else {
            HashMap<String, String> param = new HashMap<>();
            param.put("hideNavigationBar", enabled + "");
            WebviewH5Log.INSTANCE.h5Report("webview_invoke_hide_navigation_bar", name, param, WebviewType.WEBVIEW_TYPE_ACTIVITY);
            LogUtils.d(StringUtils.safeFormat("hideNavigationBar:%s,enabled:%s", name, enabled + ""));
            if (nameIsNull(name)) {
                LogUtils.d("name is empty");
            } else {
                mMainHandler.post(new Runnable() {
                    public static RuntimeDirector m__m;

                    @Override
                    public void run() {
                        RuntimeDirector runtimeDirector = m__m;
                        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                            runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
                            return;
                        }
                        ContentWebViewHolder holder = MiHoYoWebview.cacheContentWebViews.get(name);
                        LogUtils.d("hideNavigationBar contentWebViewHolder : " + holder);
                        if (holder != null) {
                            holder.hideNavigationBar(enabled);
                        }
                    }
                });
            }
        }
    }

    public static ContentWebViewHolder get(String name) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(33)) {
            return (ContentWebViewHolder) runtimeDirector.invocationDispatch(33, null, name);
        }
        // Returns null for unknown names. Does not post to the main thread, so it can run before a
        // pending init has stored the holder.
        return cacheContentWebViews.get(name);
    }

    public static boolean contains(String name) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(34)) {
            return ((Boolean) runtimeDirector.invocationDispatch(34, null, name)).booleanValue();
        }
        // Returns false until the posted init task has run, even if init was already called.
        return cacheContentWebViews.containsKey(name);
    }

    public static String getNameByWebView(WebView webView) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(35)) {
            return (String) runtimeDirector.invocationDispatch(35, null, webView);
        }
        if (webView != null) {
            // Linear scan comparing WebView identity. Returns an empty string, never null, when
            // the view is unknown or null.
            for (Map.Entry<String, ContentWebViewHolder> entry : cacheContentWebViews.entrySet()) {
                ContentWebViewHolder holder = entry.getValue();
                if (holder != null) {
                    ContentWebView contentWebView = holder.getContentWebView();
                    if (contentWebView != null && contentWebView.getWebView() == webView) {
                        return entry.getKey();
                    }
                }
            }
        }
        return "";
    }

    public static void preload(String env, String gameBiz) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(36)) {
            runtimeDirector.invocationDispatch(36, null, env, gameBiz);
        } else {
            // Resolves the activity from the bridge at call time. A null activity ends in an error
            // log and no preload.
            preload(mTransferBridge.currentActivity(), env, gameBiz);
        }
    }

    public static void preload(String env, String gameBiz, boolean disablePreload) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(37)) {
            runtimeDirector.invocationDispatch(37, null, env, gameBiz, Boolean.valueOf(disablePreload));
        } else {
            preload(mTransferBridge.currentActivity(), env, gameBiz, disablePreload);
        }
    }

    public static void preload(Activity activity, String env, String gameBiz) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(38)) {
            runtimeDirector.invocationDispatch(38, null, activity, env, gameBiz);
        } else {
            preload(activity, env, gameBiz, false);
        }
    }

    public static void preload(Activity activity, String env, String gameBiz, boolean disablePreload) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(39)) {
            runtimeDirector.invocationDispatch(39, null, activity, env, gameBiz, Boolean.valueOf(disablePreload));
            return;
        }
        if (isAutoTest()) {
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("env", env);
        param.put("gameBiz", gameBiz);
        // The flag is reported under the key enableApiPreLoad, but a true value skips the preload.
        param.put("enableApiPreLoad", disablePreload + "");
        WebviewH5Log.INSTANCE.h5Report("webview_invoke_preload", null, param, WebviewType.WEBVIEW_TYPE_ACTIVITY);
        if (disablePreload) {
            LogUtils.d("preload enableApiPreLoad true,return");
            return;
        }
        // Checked after the disable flag, so a null activity with preload disabled only logs at
        // debug level.
        if (activity == null) {
            LogUtils.e("preload activity is null,return");
            return;
        }
        PreloadManager.INSTANCE.setEnv(env);
        PreloadManager.INSTANCE.setGameBiz(gameBiz);
        PreloadManager.INSTANCE.load(activity);
    }

    public static void remove(final String name) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(40)) {
            runtimeDirector.invocationDispatch(40, null, name);
            return;
        }
        LogUtils.d(StringUtils.safeFormat("remove: name:%s", name));
        if (nameIsNull(name)) {
            LogUtils.d("name is empty");
            return;
        }
        WebviewH5Log.INSTANCE.h5Report("webview_invoke_remove", name, null, WebviewType.WEBVIEW_TYPE_ACTIVITY);
        // Removal runs on the main thread so it is ordered after any queued tasks for this name.
        // When called off the main thread, those queued tasks still see the holder. The holder is
        // only unregistered; close() is not called.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            mMainHandler.post(new Runnable() {
                public static RuntimeDirector m__m;

                @Override
                public void run() {
                    RuntimeDirector runtimeDirector = m__m;
                    if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                        runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
                        return;
                    }
                    MiHoYoWebview.cacheContentWebViews.remove(name);
                    MiHoYoWebview.webviewNameList.remove(name);
                }
            });
            return;
        }
        cacheContentWebViews.remove(name);
        webviewNameList.remove(name);
    }

    public static boolean canOpenUseInnerWebView(String activityId) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(41)) {
            return ((Boolean) runtimeDirector.invocationDispatch(41, null, activityId)).booleanValue();
        }
        // An empty activity id always allows the inner webview. If the webview module is absent,
        // any other id is refused.
        if (TextUtils.isEmpty(activityId)) {
            return true;
        }
        IWebViewModuleInternal webViewModuleInternal = ComboInternal.INSTANCE.webViewInternal();
        boolean useInnerWebView = webViewModuleInternal != null ? webViewModuleInternal.canOpenUseInnerWebView(activityId) : false;
        HashMap<String, String> paramCanOpenUseInnerWebView = new HashMap<>();
        paramCanOpenUseInnerWebView.put("activityId", activityId);
        paramCanOpenUseInnerWebView.put("result", useInnerWebView ? "true" : "false");
        WebviewH5Log.INSTANCE.h5Report("webview_invoke_can_use_inner_webview", "", paramCanOpenUseInnerWebView, WebviewType.WEBVIEW_TYPE_ACTIVITY);
        return useInnerWebView;
    }

    /**
     * True for both null and empty names.
     */
    private static boolean nameIsNull(String name) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(42)) {
            return ((Boolean) runtimeDirector.invocationDispatch(42, null, name)).booleanValue();
        }
        return TextUtils.isEmpty(name);
    }

    private static void runOnMainThreadSafely(Runnable runnable, CatchExceptionHandle catchExceptionHandle) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(43)) {
            runtimeDirector.invocationDispatch(43, null, runnable, catchExceptionHandle);
        } else {
            // Runs inline when already on the main thread, otherwise posts. Exceptions are caught
            // in both cases, so they reach the handler rather than the caller.
            runOnMainThread(() -> {
                try {
                    runnable.run();
                } catch (Exception e) {
                    // The handler is optional. The stack trace is printed either way.
                    if (catchExceptionHandle != null) {
                        catchExceptionHandle.onCatch(e);
                    }
                    e.printStackTrace();
                }
            });
        }
    }

    private static void runOnMainThread(Runnable runnable) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(44)) {
            runtimeDirector.invocationDispatch(44, null, runnable);
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    public static void setCallbackListener(Listener callbackListener) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(45)) {
            runtimeDirector.invocationDispatch(45, null, callbackListener);
        } else {
            listener = callbackListener;
        }
    }

    @FunctionalInterface
    private interface CatchExceptionHandle {
        void onCatch(Exception e);
    }

    /**
     * Any false result, including no launch module being present, leaves the real behaviour in
     * place. When it is true, most public entry points return early and do nothing.
     */
    private static Boolean isAutoTest() {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(46)) {
            return (Boolean) runtimeDirector.invocationDispatch(46, null, ArrayHelper.EMPTY);
        }
        if (ComboInternal.INSTANCE.launchInternal() == null) {
            return false;
        }
        // Called on every public entry point, so launchInternal() is queried twice per call.
        return Boolean.valueOf(ComboInternal.INSTANCE.launchInternal().isGlobalAutoTest());
    }

    // One-shot latch that busy-waits until countDown() has been called once
    private static class OnceSpinCountDownLatch {
        public static RuntimeDirector m__m;
        public final AtomicBoolean lock;

        public OnceSpinCountDownLatch() {
            this.lock = new AtomicBoolean(false);
        }

        public void await() {
            RuntimeDirector runtimeDirector = m__m;
            if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                runtimeDirector.invocationDispatch(0, this, ArrayHelper.EMPTY);
                return;
            }
            // Busy loop with no sleep or timeout. The AtomicBoolean read gives visibility of
            // countDown() from another thread, and also of globalUserAgent written before it.
            while (!this.lock.get()) {
            }
        }

        public void countDown() {
            RuntimeDirector runtimeDirector = m__m;
            if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
                runtimeDirector.invocationDispatch(1, this, ArrayHelper.EMPTY);
            } else {
                // Idempotent: only the first call flips the flag, and later calls have no effect.
                this.lock.compareAndSet(false, true);
            }
        }
    }

    /**
     * Callback set through setCallbackListener. Only one listener is kept, and a later call
     * replaces the earlier one.
     */
    public interface Listener {
        void onClose();

        void onPageFinish();
    }
}
