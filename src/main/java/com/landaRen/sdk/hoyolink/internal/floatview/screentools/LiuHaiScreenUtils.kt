package com.landaren.sdk.hoyolink.internal.floatview.screentools

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.Log
import android.view.WindowInsets

object LiuHaiScreenUtils {

    /**
     * Returns null below API 27. On API 27 the vendor checks run in a fixed order and the first
     * one that reports a notch decides the result. On API 28 and above the platform cutout is used
     * instead.
     */
    fun getNotchRect(activity: Activity): Rect? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            return null
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            val displayOritation = getDisplayRotation(activity)
            if (huaweiHasNotchInScreen(activity)) {
                return getHuaweiNotchSize(activity, displayOritation)
            }
            if (xiaomiHasNotchInScreen(activity)) {
                return xiaomiNotchSize(activity, displayOritation)
            }
            if (vivoHasNotchInScreen(activity)) {
                return vivoNotchSize(activity, displayOritation)
            }
            if (oppoHasNotchInScreen(activity)) {
                return oppoNotchSize(activity, displayOritation)
            }
        } else {
            // rootWindowInsets is null until the decor view is attached, so calling this too early
            // returns null.
            val windowInsets: WindowInsets? = activity.window.decorView.rootWindowInsets
            val displayCutout = windowInsets?.displayCutout
            if (displayCutout != null) {
                if (displayCutout.boundingRects.size > 0) {
                    // Only the first cutout rect is reported, even when the display has several.
                    return displayCutout.boundingRects[0]
                }
            }
        }
        return null
    }

    fun huaweiHasNotchInScreen(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        var ret = false
        try {
            val classLoader = context.classLoader
            val hwNotchSizeUtilClazz = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            val get = hwNotchSizeUtilClazz.getMethod("hasNotchInScreen")
            // The method is static, so the receiver passed to invoke is ignored. Any lookup or
            // call failure leaves ret false.
            ret = get.invoke(hwNotchSizeUtilClazz) as Boolean
            Log.i("HoYoLink", "huawei hasNotchInScreen:$ret")
        } catch (e: ClassNotFoundException) {
            Log.e("HoYoLink", "huawei hasNotchInScreen ClassNotFoundException")
        } catch (e: NoSuchMethodException) {
            Log.e("HoYoLink", "huawei hasNotchInScreen NoSuchMethodException")
        } catch (e: Exception) {
            Log.e("HoYoLink", "huawei hasNotchInScreen Exception")
        }
        Log.i("HoYoLink", "is huawei ret:$ret")
        return ret
    }

    fun oppoHasNotchInScreen(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        var ret = false
        try {
            val packageManager = context.packageManager
            ret = packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")
            Log.i("HoYoLink", "oppo hasNotchInScreen:$ret")
        } catch (e: Exception) {
            Log.e("HoYoLink", "oppo hasNotchInScreen Exception")
        }
        Log.e("HoYoLink", "is oppo ret:$ret")
        return ret
    }

    fun vivoHasNotchInScreen(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        var ret = false
        try {
            val classLoader = context.classLoader
            val ftFeatureClazz = classLoader.loadClass("android.util.FtFeature")
            val get = ftFeatureClazz.getMethod("isFeatureSupport", Int::class.javaPrimitiveType)
            // The argument is a flag passed through as given, and the result is false whenever the
            // lookup fails.
            ret = get.invoke(ftFeatureClazz, 0x00000020) as Boolean
            Log.i("HoYoLink", "vivo hasNotchInScreen:$ret")
        } catch (e: ClassNotFoundException) {
            Log.e("HoYoLink", "vivo hasNotchInScreen ClassNotFoundException")
        } catch (e: NoSuchMethodException) {
            Log.e("HoYoLink", "vivo hasNotchInScreen NoSuchMethodException")
        } catch (e: Exception) {
            Log.e("HoYoLink", "vivo hasNotchInScreen Exception")
        }
        Log.i("HoYoLink", "is vivo ret:$ret")
        return ret
    }

    fun xiaomiHasNotchInScreen(activity: Activity?): Boolean {
        if (activity == null) {
            return false
        }
        var ret = 0
        try {
            val classLoader = activity.classLoader
            val SystemProperties = classLoader.loadClass("android.os.SystemProperties")
            val get = SystemProperties.getMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
            // Defaults to 0 when the property is absent, and only an exact value of 1 counts as a
            // notch.
            ret = get.invoke(SystemProperties, "ro.miui.notch", 0) as Int
            Log.i("HoYoLink", "xiaomi hasNotchInScreen:$ret")
        } catch (e: Exception) {
            Log.e("HoYoLink", "xiaomi hasNotchInScreen Exception：$e")
        }
        Log.i("HoYoLink", "is xiaomi ret:$ret")
        return ret == 1
    }

    /**
     * The height is taken from the status bar dimension. A missing resource leaves that side at 0,
     * giving a zero-size rect on that axis. Any throwable returns null rather than propagating.
     */
    fun xiaomiNotchSize(activity: Activity, displayOritation: DisplayOrientation): Rect? {
        return try {
            var notchHeight = 0
            val statusBarHeightResourceId: Int = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
            if (statusBarHeightResourceId > 0) {
                notchHeight = activity.resources.getDimensionPixelSize(statusBarHeightResourceId)
            }
            var notchWidth: Int = 0
            val notchWidthResourceId: Int = activity.resources.getIdentifier("notch_width", "dimen", "android")
            if (notchWidthResourceId > 0) {
                notchWidth = activity.resources.getDimensionPixelSize(notchWidthResourceId)
            }
            width2Rect(activity, notchWidth, notchHeight, displayOritation)
        } catch (t: Throwable) {
            null
        }
    }

    fun vivoNotchSize(activity: Activity, displayOritation: DisplayOrientation): Rect {
        return width2Rect(activity, ScreenTools.getDp2px(100), ScreenTools.getDp2px(27), displayOritation)
    }

    fun oppoNotchSize(activity: Activity, displayOritation: DisplayOrientation): Rect {
        // These are raw pixel values, not converted from dp as in vivoNotchSize.
        return width2Rect(activity, 324, 80, displayOritation)
    }

    fun getHuaweiNotchSize(activity: Activity, displayOritation: DisplayOrientation): Rect {
        // Index 0 is the width and index 1 is the height. If the reflective call fails, the 0,0
        // fallback yields a zero-size rect at the notch edge.
        var ret = intArrayOf(0, 0)
        try {
            val classLoader = activity.classLoader
            val HwNotchSizeUtilClazz = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            val get = HwNotchSizeUtilClazz.getMethod("getNotchSize")
            ret = get.invoke(HwNotchSizeUtilClazz) as IntArray
            return width2Rect(activity, ret[0], ret[1], displayOritation)
        } catch (e: ClassNotFoundException) {
            Log.e("HoYoLink", "getNotchSize ClassNotFoundException")
        } catch (e: NoSuchMethodException) {
            Log.e("HoYoLink", "getNotchSize NoSuchMethodException")
        } catch (e: Exception) {
            Log.e("HoYoLink", "getNotchSize Exception")
        }
        return width2Rect(activity, ret[0], ret[1], displayOritation)
    }

    /**
     * Places a notch of the given size centred on the edge it occupies in the current rotation. A
     * null orientation is resolved from the live display. For example, in PORTRAIT_0 with a screen
     * width of 1080 and notchWidth 324, the rect spans left 378 to right 702, from top 0 to
     * notchHeight. Halves use integer division, so an odd width of 325 gives a rect 324 wide.
     */
    private fun width2Rect(activity: Activity, notchWidth: Int, notchHeight: Int, inputOritation: DisplayOrientation?): Rect {
        var rect = Rect()
        var pos = inputOritation ?: getDisplayRotation(activity)
        when (pos) {
            DisplayOrientation.PORTRAIT_0 -> {
                rect.left = (ScreenTools.getScreenWidth(activity) / 2) - (notchWidth / 2)
                rect.right = (ScreenTools.getScreenWidth(activity) / 2) + (notchWidth / 2)
                rect.top = 0
                rect.bottom = notchHeight
            }
            DisplayOrientation.PORTRAIT_180 -> {
                rect.left = (ScreenTools.getScreenWidth(activity) / 2) - (notchWidth / 2)
                rect.right = (ScreenTools.getScreenWidth(activity) / 2) + (notchWidth / 2)
                rect.top = (ScreenTools.getScreenHeight(activity) - notchHeight)
                rect.bottom = ScreenTools.getScreenHeight(activity)
            }
            // At rotation 90 the notch sits on the left edge, so notchHeight becomes the
            // horizontal extent.
            DisplayOrientation.LANDSCAPE_90 -> {
                rect.left = 0
                rect.right = notchHeight
                rect.top = (ScreenTools.getScreenHeight(activity) / 2) - (notchWidth / 2)
                rect.bottom = (ScreenTools.getScreenHeight(activity) / 2) + (notchWidth / 2)
            }
            // At rotation 270 the notch sits on the right edge.
            DisplayOrientation.LANDSCAPE_270 -> {
                rect.left = (ScreenTools.getScreenWidth(activity) - notchHeight)
                rect.right = ScreenTools.getScreenWidth(activity)
                rect.top = (ScreenTools.getScreenHeight(activity) / 2) - (notchWidth / 2)
                rect.bottom = (ScreenTools.getScreenHeight(activity) / 2) + (notchWidth / 2)
            }
            else -> {}
        }
        return rect
    }

    /**
     * Maps the display rotation values 0 to 3 to the enum. A null activity or any other value
     * falls back to PORTRAIT_0.
     */
    fun getDisplayRotation(activity: Activity?): DisplayOrientation {
        if (activity == null) return DisplayOrientation.PORTRAIT_0
        var rotation = activity.windowManager.defaultDisplay.rotation
        return when (rotation) {
            0 -> DisplayOrientation.PORTRAIT_0
            1 -> DisplayOrientation.LANDSCAPE_90
            2 -> DisplayOrientation.PORTRAIT_180
            3 -> DisplayOrientation.LANDSCAPE_270
            else -> DisplayOrientation.PORTRAIT_0
        }
    }

    enum class DisplayOrientation {
        PORTRAIT_0,
        PORTRAIT_180,
        LANDSCAPE_90,
        LANDSCAPE_270
    }
}
