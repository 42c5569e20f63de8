package com.landaRen.support.utils;

import android.content.Context;

import java.io.File;

/**
 * Where the SDK keeps its own files: the app's private files directory, as a path ending in "/".
 */
public class PathUtils {

    private PathUtils() {
    }

    public static String getDataFilePath(Context context) {
        File dir = context.getApplicationContext() == null ? context.getFilesDir() : context.getApplicationContext().getFilesDir();
        String path = dir.getAbsolutePath();
        return path.endsWith(File.separator) ? path : path + File.separator;
    }
}
