package com.landaren.caldelio.dumper;

import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Java front end to the APMDump native unwinder. Every call becomes a no-op or returns empty until
 * init has loaded the library.
 */
public class Unwind {
    private static boolean initialized = false;
    private static final String BUILD_ID_TITLE = "build id:\n";

    private static final Map<String, String> buildIdInfoMap = new HashMap<>();

    private static final StringBuilder buildIdBuilder = new StringBuilder();

    /**
     * Loads the library only when SDK_INT is above 23, and only once. A load failure is printed
     * and leaves initialized false.
     */
    public static synchronized void init() {
        try {
            if (Build.VERSION.SDK_INT > 23) {
                if (initialized) {
                    return;
                }
                System.loadLibrary("APMDump");
                initialized = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static synchronized void setBuildIdInfo(String filePath) {
        if (initialized && !TextUtils.isEmpty(filePath)) {
            // Keyed by path, so a repeated path replaces its earlier entry instead of adding
            // another.
            buildIdInfoMap.put(filePath, unwindGetBuildIdInfo(filePath));
        }
    }

    /**
     * Reuses one builder under the class lock. Returns the header followed by the non-empty
     * entries in HashMap order, or "" before init.
     */
    public static synchronized String getBuildIdInfo() {
        buildIdBuilder.setLength(0);
        if (initialized) {
            buildIdBuilder.append(BUILD_ID_TITLE);
            for (String buildIdInfo : buildIdInfoMap.values()) {
                if (!TextUtils.isEmpty(buildIdInfo)) {
                    buildIdBuilder.append(buildIdInfo);
                }
            }
        }
        return buildIdBuilder.toString();
    }

    /**
     * Not synchronized, so it may read initialized before init has finished and skip the call.
     */
    public static void setNumIgnoreFrames(int num) {
        if (initialized) {
            unwindSetNumIgnoreFrames(num);
        }
    }

    public static void setArm64FpEnable(boolean enable) {
        if (initialized) {
            unwindSetArm64FpEnable(enable);
        }
    }

    public static String getThreadStacks(int maxFrames, boolean needPaths) {
        return Unwind.get(maxFrames, needPaths);
    }

    private static String get(int maxFrames, boolean needPaths) {
        if (!initialized) {
            return "";
        }
        // The crash library name is passed as null in this path.
        return unwindGet(maxFrames, needPaths, null);
    }

    private static native void unwindSetNumIgnoreFrames(int nIgnoreFrames);

    private static native void unwindSetArm64FpEnable(boolean bEnable);

    private static native String unwindGetBuildIdInfo(String exec_path);

    private static native String unwindGet(int maxFrames, boolean full, String currentCrashSoName);
}
