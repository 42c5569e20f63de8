package com.cmic.gen.sdk.oaid;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

/**
 * Reads the OAID from the identity content provider. Returns an empty string when the provider is
 * absent, the call fails, or the reply code is not 0.
 */
public class NubiaOaidProvider extends OaidSource {

    private final Context context;

    NubiaOaidProvider(Context cxt) {
        this.context = cxt;
    }

    @Override
    public String getOaid() {
        String oaid = "";
        Uri uri = Uri.parse("content://cn.nubia.identity/identity");
        try {
            int version = Build.VERSION.SDK_INT;
            ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(uri);
            Bundle bundle = null;
            if (client != null) {
                try {
                    bundle = client.call("getOAID", null, null);
                } finally {
                    client.release();
                }
            }
            // A missing bundle is given code -1, so it counts as failure, not success.
            int code = bundle != null ? bundle.getInt("code", -1) : -1;
            if (code == 0) {
                // Only code 0 counts as success. The id itself can still be null if the bundle has
                // no "id" entry.
                oaid = bundle.getString("id");
            }
        } catch (Exception exception) {
        }
        return oaid;
    }

}
