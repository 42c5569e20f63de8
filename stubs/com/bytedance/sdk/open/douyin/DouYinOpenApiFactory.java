// Stand-in for the Douyin open SDK (not served): answers as when the Douyin app is not installed.
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public class DouYinOpenApiFactory {
    private static DouYinOpenConfig sConfig;

    public static void init(DouYinOpenConfig config) {
        sConfig = config;
    }

    /** No Douyin app: nothing can be handed over, so every request is refused. */
    public static DouYinOpenApi create(Activity activity) {
        return new DouYinOpenApi() {
            @Override
            public boolean handleIntent(Intent intent, IApiEventHandler handler) {
                return false;
            }

            @Override
            public boolean isAppSupportShareToContacts() {
                return false;
            }

            @Override
            public boolean shareToContacts(ShareToContact.Request request) {
                return false;
            }

            @Override
            public boolean share(Share.Request request) {
                return false;
            }
        };
    }
}
