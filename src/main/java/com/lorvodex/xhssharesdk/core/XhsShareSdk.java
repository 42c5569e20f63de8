/*
 * Keeps the app key, global config and share callback in static fields, and registerApp must
 * succeed before shareNote sends anything. shareNote checks registration and that the note app is
 * installed. It then builds one ACTION_SEND_MULTIPLE intent aimed at that app's package, carrying
 * title, text and image URIs, and starts it. Each failure goes to the share callback under the
 * session id that shareNote also returns.
 */
package com.lorvodex.xhssharesdk.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.lorvodex.xhssharesdk.XhsShareSdkTools;
import com.lorvodex.xhssharesdk.callback.XhsShareCallback;
import com.lorvodex.xhssharesdk.callback.XhsShareRegisterCallback;
import com.lorvodex.xhssharesdk.model.config.XhsShareGlobalConfig;
import com.lorvodex.xhssharesdk.model.sharedata.XhsImageResourceBean;
import com.lorvodex.xhssharesdk.model.sharedata.XhsNote;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Registers the app once, then hands notes to the note app by intent.
 */
public final class XhsShareSdk {
    public static final int ERROR_NOT_REGISTERED = -1;
    public static final int ERROR_APP_NOT_INSTALLED = -2;
    public static final int ERROR_EMPTY_KEY = -3;

    private static String appKey;
    private static XhsShareGlobalConfig config;
    private static XhsShareCallback shareCallback;

    private XhsShareSdk() {
    }

    public static void registerApp(Context context, String key, XhsShareGlobalConfig globalConfig,
                                   XhsShareRegisterCallback callback) {
        // An empty or null key is rejected without touching earlier state, so a previous
        // successful registration stays in force.
        if (TextUtils.isEmpty(key)) {
            if (callback != null) {
                callback.onError(ERROR_EMPTY_KEY, "app key is empty", null);
            }
            return;
        }
        appKey = key;
        // A null config becomes a default one, whose file provider authority is null.
        config = globalConfig != null ? globalConfig : new XhsShareGlobalConfig();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public static void setShareCallback(XhsShareCallback callback) {
        shareCallback = callback;
    }

    /**
     * Sends title, content and images to the note app; an answer comes through the share callback
     * only when sending fails.
     */
    public static String shareNote(Context context, XhsNote note) {
        // A fresh random id is made for each call; errors below reach the callback synchronously,
        // before the caller holds the returned id.
        String sessionId = UUID.randomUUID().toString();
        if (appKey == null) {
            onError(sessionId, ERROR_NOT_REGISTERED, "call registerApp first");
            return sessionId;
        }
        if (!XhsShareSdkTools.isXhsInstalled(context)) {
            onError(sessionId, ERROR_APP_NOT_INSTALLED, "app not installed");
            return sessionId;
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setPackage(XhsShareSdkTools.XHS_PACKAGE);
        // The image type is set even when the note has no image info, in which case EXTRA_STREAM
        // carries an empty list.
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TITLE, note.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, note.getContent());
        ArrayList<Uri> uris = new ArrayList<>();
        if (note.getImageInfo() != null) {
            for (XhsImageResourceBean image : note.getImageInfo().getImageResourceList()) {
                Uri uri = Uri.parse(image.getUrl());
                // A local path or file URI goes out as a content URI of the configured file
                // provider, which the note app may read through the grant below.
                if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
                    uri = FileProvider.getUriForFile(context, config.getFileProviderAuthority(),
                            new File(uri.getScheme() == null ? image.getUrl() : uri.getPath()));
                }
                uris.add(uri);
            }
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // NEW_TASK lets a non-activity context start the activity; the read grant covers the
        // content URIs in EXTRA_STREAM.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The package check can pass while no activity in that package accepts this intent, so
            // that case is reported with the same code.
            onError(sessionId, ERROR_APP_NOT_INSTALLED, e.getMessage());
        }
        return sessionId;
    }

    /**
     * With no share callback set, errors are dropped silently.
     */
    private static void onError(String sessionId, int code, String msg) {
        if (shareCallback != null) {
            shareCallback.onError(sessionId, code, msg, null);
        }
    }
}
