/*
 * Permission and file helpers for the parameter collectors.
 */
package com.landaren.aerial.core.param.util

import android.content.Context
import android.content.pm.PackageManager
import java.io.File

internal object CommonUtil {

    fun allPermissionsGranted(context: Context, permissions: List<String>): Boolean {
        // An empty permission list counts as all granted.
        return permissions.all {
            context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED
        }
    }

    fun loadFileAsString(path: String): String {
        // readText decodes as UTF-8 and throws if the file cannot be read.
        return File(path).readText()
    }
}
