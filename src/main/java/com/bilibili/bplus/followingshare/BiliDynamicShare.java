package com.bilibili.bplus.followingshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bilibili.bplus.followingshare.api.entity.AppInfo;
import com.bilibili.bplus.followingshare.api.entity.MediaRequest;
import com.bilibili.bplus.followingshare.api.entity.SketchRequest;

public class BiliDynamicShare {

    /**
     * ShareTransFormActivity compares result codes against these values, and any unmatched code is
     * treated as a cancel.
     */
    public final static int SHARE_CANCEL = 0;
    public final static int SHARE_SUCCESS = 1;
    public final static int SHARE_FAILED = 2;
    public final static int SHARE_UNAUTHORIZED = 3;


    /**
     * volatile is required for the double-checked locking in getInstance to publish a fully built
     * instance.
     */
    private static volatile BiliDynamicShare instance;
    private DynamicShareListener shareCallBack;

    private static final String SHARE_FROM = "from";

    /**
     * Stored under the "from" key, so it sits in the same bundle as the separate "share_from"
     * string.
     */
    private static final int SHARE_TAG = 3;

    private static final int VERSION_CODE = 1;

    private BiliDynamicShare() {
    }

    /**
     * share_type 2 makes ShareTransFormActivity launch through shareForResult.
     */
    protected static Intent generalCommentSketch(Activity act, SketchRequest sketchRequest) {
        Intent intent = new Intent(act, ShareTransFormActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(SHARE_FROM, SHARE_TAG);
        bundle.putString("share_edit_content", sketchRequest.getInputContent());
        bundle.putString("share_cover_url", sketchRequest.getConverUrl());
        bundle.putInt("share_content_type", sketchRequest.getContentType());
        bundle.putString("share_description", sketchRequest.getDescription());
        bundle.putInt("share_repost_code", 20000);
        bundle.putString("share_from", sketchRequest.getFrom());
        bundle.putString("share_sketch", sketchRequest.getSketch());
        bundle.putString("share_ctrl", sketchRequest.getCtrl());
        bundle.putString("share_extension", sketchRequest.getExtension());
        bundle.putInt("share_sdk_version", VERSION_CODE);
        bundle.putBoolean("share_biz_third_party", true);
        intent.putExtras(bundle);
        intent.putExtra("share_type", 2);
        return intent;
    }

    /**
     * share_type 1 makes ShareTransFormActivity launch through startShare. When request is null,
     * only the publish flags and the SDK version are sent. When request is non-null, appInfo must
     * also be non-null.
     */
    private static Intent generalDynamic(Activity act, MediaRequest request, AppInfo appInfo) {
        Intent intent = new Intent(act, ShareTransFormActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("share_publish", true);
        bundle.putBoolean("need_init_app", true);
        if (request != null) {
            bundle.putString("share_description", request.getInputContent());
            bundle.putStringArray("share_images", request.getLocalImages());
            bundle.putString("share_from", request.getFrom());
            bundle.putString("share_extension", request.getExtension());
            bundle.putLong("share_biz_id", request.getShareBizId());
            bundle.putInt("share_biz_type", request.getShareBizType());
            bundle.putString("share_biz_client_id", appInfo.getClientId());
            bundle.putString("share_biz_client_secret", appInfo.getSecret());
            bundle.putString("share_biz_topic_id", appInfo.getTopicId());
            bundle.putString("share_biz_package", act.getPackageName());
            bundle.putString("share_biz_app_name", getApplicationName(act));
            bundle.putBoolean("share_biz_third_party", true);
        }
        bundle.putInt("share_sdk_version", VERSION_CODE);
        intent.putExtras(bundle);
        intent.putExtra("share_type", 1);
        return intent;
    }

    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // A labelRes of 0 means there is no string resource, so the literal label from the
        // manifest is used instead.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    public static BiliDynamicShare getInstance() {
        if (instance == null) {
            synchronized (BiliDynamicShare.class) {
                if (instance == null) {
                    instance = new BiliDynamicShare();
                }
            }
        }
        return instance;
    }

    public static boolean hasSupportShareApp(Context context) {
        // The main package is checked first. The HD package is only considered when the main one
        // is missing or too old.
        boolean hasSupport = hasSupportShareApp(context, "tv.danmaku.bili");
        if (hasSupport) {
            return true;
        }
        // Fall back to the HD app and target it from now on
        hasSupport = hasSupportShareApp(context, "tv.danmaku.bilibilihd");
        if (hasSupport) {
            // This static switch affects every later launch and clip grant, and nothing in these
            // classes switches it back.
            FollowingShareLauncher.targetPackage = "tv.danmaku.bilibilihd";
            return true;
        }
        return false;
    }

    public static boolean hasSupportShareApp(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                // The metadata key is prefixed with the current targetPackage. A missing key reads
                // as 0, so only versions above 1 count as supported.
                return info.metaData.getInt(FollowingShareLauncher.targetPackage + "_dynamic_share_version") > 1;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed simply means there is no support.
            e.printStackTrace();
        }
        return false;
    }

    private static boolean isDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static void shareMedia(Activity act, MediaRequest mediaRequest, DynamicShareListener listener, AppInfo appInfo) {
        // The listener is stored on the singleton and replaces any earlier one. All later
        // callbacks go to whichever listener was set last.
        BiliDynamicShare.getInstance().shareCallBack = listener;
        act.startActivity(generalDynamic(act, mediaRequest, appInfo));
        act.overridePendingTransition(0, 0);
    }

    public static void shareSketch(Activity act, SketchRequest sketchRequest, DynamicShareListener listener) {
        BiliDynamicShare.getInstance().shareCallBack = listener;
        if (sketchRequest == null) {
            // With no listener, debug builds throw so the mistake is visible, while release builds
            // return silently.
            if (listener != null)
                listener.onShareFailed(SHARE_UNAUTHORIZED, "sketchRequest is null");
            else if (isDebug(act))
                throw new RuntimeException("sketchRequest is null");
            return;
        }
        if (!sketchRequest.isSupportType()) {
            if (listener != null)
                listener.onShareFailed(SHARE_UNAUTHORIZED, act.getString(R.string.bili_dynamic_no_support_type));
            return;
        }
        act.startActivity(generalCommentSketch(act, sketchRequest));
    }


    /**
     * The callback is posted to the main looper, so listeners always run on the UI thread.
     * shareCallBack is read when the post runs, not when it is queued.
     */
    protected void onShareCancel() {
        if (shareCallBack != null)
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    shareCallBack.onShareCancel();
                }
            });
    }

    protected void onShareFailed(final int code, final String msg) {
        if (shareCallBack != null)
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    shareCallBack.onShareFailed(code, msg);
                }
            });
    }

    protected void onShareSuccess() {
        if (shareCallBack != null)
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    shareCallBack.onShareSuccess();
                }
            });
    }
}
