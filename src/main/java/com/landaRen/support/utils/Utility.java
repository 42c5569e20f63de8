package com.landaRen.support.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Small helpers for resources the game hands over (urls, inline images). */
public class Utility {

    private Utility() {
    }

    public static boolean isNetworkResource(String resource) {
        if (resource == null) {
            return false;
        }
        String r = resource.trim().toLowerCase();
        return r.startsWith("http://") || r.startsWith("https://");
    }

    /** Writes the bytes of base64 text (a data URI or plain Base64) to path; false on failure. */
    public static boolean convertBase64ToFile(String base64, String path) {
        if (base64 == null || path == null) {
            return false;
        }
        int comma = base64.indexOf(',');
        String body = base64.startsWith("data:") && comma >= 0 ? base64.substring(comma + 1) : base64;
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(body, Base64.DEFAULT));
            return true;
        } catch (IOException | IllegalArgumentException e) {
            LogUtils.w("write base64 to " + path + " failed", e);
            return false;
        }
    }
}
