// Stand-in for the Sina Weibo SDK (not served): answers as when the Weibo app is not installed.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

public class WBAPIFactory {
    public static IWBAPI createWBAPI(Activity activity) {
        return new IWBAPI() {
            @Override
            public void setLoggerEnable(boolean enable) {
            }

            @Override
            public void registerApp(Context context, AuthInfo authInfo, SdkListener listener) {
                listener.onInitSuccess();
            }

            // Always false in this stub, unlike the Weibo SDK, which checks whether the Weibo app
            // is installed on the device.
            @Override
            public boolean isWBAppInstalled() {
                return false;
            }

            @Override
            public boolean isWBAppSupportMultipleImage() {
                return false;
            }

            @Override
            public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
                if (activity instanceof WbShareCallback) {
                    ((WbShareCallback) activity).onError(new UiError(-1, "Weibo app not installed", "Weibo app not installed"));
                }
            }

            @Override
            public boolean isShareResult(int requestCode, int resultCode, Intent data) {
                return false;
            }

            @Override
            public void doResultIntent(Intent data, WbShareCallback callback) {
            }
        };
    }
}
