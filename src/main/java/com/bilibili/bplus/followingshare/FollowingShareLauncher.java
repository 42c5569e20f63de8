package com.bilibili.bplus.followingshare;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bilibili.bplus.followingshare.content.FileProvider;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class FollowingShareLauncher {

    public static String targetPackage = "tv.danmaku.bili";
    /**
     * This is computed once at class load, so it keeps the "tv.danmaku.bili" prefix even after
     * targetPackage changes.
     */
    public static final String followingShareAction = targetPackage + ".intent.action.FOLLOWING_SHARE";


    /**
     * An existing file becomes a content URI with read access granted to targetPackage. If the
     * file is missing or any step fails, the raw string becomes a plain-text item.
     */
    private static ClipData.Item createClipItem(Context context, String authority, String uri) {
        try {
            File file = new File(uri);
            if (file.exists()) {
                Uri realUri = FileProvider.getUriForFile(context, authority, file);
                context.grantUriPermission(targetPackage, realUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                return new ClipData.Item(realUri);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            try {
                // The crash reporter is looked up by reflection, so it is optional. If it is
                // absent or the call fails, that is ignored.
                Class<?> crashClass = Class.forName("com.tencent.bugly.crashreport.CrashReport");
                Method method = crashClass.getDeclaredMethod("postCatchedException", Throwable.class);
                method.setAccessible(true);
                method.invoke(null, e);
            } catch (Throwable ignored) {
            }
        }
        return new ClipData.Item(uri);
    }

    private void applyTopicUri(Intent intent, Bundle data) {
        String path;
        // A missing id defaults to "", and whitespace-only ids also fall back to the plain publish
        // path.
        String id = data.getString("share_biz_topic_id", "");
        if (TextUtils.isEmpty(id.trim())) {
            path = "bilibili://following/publish";
        } else {
            path = "bilibili://following/publish?topicV2ID=" + id;
        }
        Uri uri = Uri.parse(path);
        intent.setData(uri);
    }

    protected void startShare(Activity activity, Bundle data, int shareCode) {
        if (BiliDynamicShare.hasSupportShareApp(activity)) {
            Intent intent = new Intent();
            intent.putExtras(data);
            applyTopicUri(intent, data);

            intent.setPackage(targetPackage);
            String[] localImages = intent.getStringArrayExtra("share_images");
            if (localImages != null && localImages.length > 0) {
                ArrayList<ClipData.Item> clipDataItems = new ArrayList<>(localImages.length);
                // The authority is the app's own package name plus this suffix, and it must match
                // the FileProvider the app declares.
                String authority = activity.getApplication().getPackageName() + ".share-to-follow-file-provider";
                for (String image : localImages) {
                    ClipData.Item clipDataItem = createClipItem(activity, authority, image);
                    clipDataItems.add(clipDataItem);
                }
                ClipDescription clipDescription = new ClipDescription("share_images",
                        new String[]{ClipDescription.MIMETYPE_TEXT_URILIST, ClipDescription.MIMETYPE_TEXT_PLAIN});
                // ClipData needs its first item in the constructor. The length check above
                // guarantees at least one item.
                ClipData clipData = new ClipData(clipDescription, clipDataItems.get(0));
                if (clipDataItems.size() > 1) {
                    for (int i = 1; i < clipDataItems.size(); i++) {
                        clipData.addItem(clipDataItems.get(i));
                    }
                }
                // This flag extends read access to every content URI in the clip data for the
                // receiving activity.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setClipData(clipData);
            }
            activity.startActivity(intent);
        } else {
            BiliDynamicShare.getInstance().onShareFailed(100, activity.getString(R.string.bili_dynamic_following_version_not_support));
            // The finish here closes ShareTransFormActivity, since that is the activity passed in.
            activity.finish();
        }
    }

    protected void shareForResult(Activity activity, Bundle data, int requestCode) {
        boolean result = BiliDynamicShare.hasSupportShareApp(activity);
        if (result) {
            try {
                Intent intent = new Intent();
                intent.putExtras(data);
                intent.setAction(followingShareAction);
                intent.setPackage(targetPackage);
                activity.startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException unused) {
                // Fall back to opening the publish page directly
                try {
                    Intent intent = new Intent();
                    intent.putExtras(data);
                    intent.setPackage(targetPackage);
                    applyTopicUri(intent, data);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = false;
                }
            }

        }
        // This branch covers both an unsupported app and a failed fallback launch. The activity
        // finishes first, then the failure is posted to the listener.
        if (!result) {
            activity.finish();
            BiliDynamicShare.getInstance().onShareFailed(100, activity.getString(R.string.bili_dynamic_following_version_not_support));
        }

    }
}
