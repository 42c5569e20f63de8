package com.landaren.telemetry.base;

/**
 * Names the private directories the native side writes into; the suffix may be set once.
 */
public final class PathUtils {
    private static String sDataDirectorySuffix;
    private static String sCacheSubDirectory;

    private PathUtils() {
    }

    public static synchronized void setPrivateDataDirectorySuffix(String suffix, String cacheSubDir) {
        if (sDataDirectorySuffix == null) {
            sDataDirectorySuffix = suffix;
            sCacheSubDirectory = cacheSubDir;
        }
    }

    public static synchronized String getDataDirectorySuffix() {
        return sDataDirectorySuffix;
    }

    public static synchronized String getCacheSubDirectory() {
        return sCacheSubDirectory;
    }
}
