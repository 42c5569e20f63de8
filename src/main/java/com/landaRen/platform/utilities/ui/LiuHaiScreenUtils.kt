package com.landaren.platform.utilities.ui

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.Log
import android.view.Surface
import java.lang.reflect.Method

/**
 * Finds where the display notch is for the activity's current rotation, or returns null when none
 * is found.
 */
object LiuHaiScreenUtils{

    fun getNotchRect(activity: Activity): Rect? {
        // Below O_MR1 no notch lookup is attempted and the result is always null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            return null
        }
        var rect: Rect? = null
        // On exactly O_MR1 the vendor checks run in the order written and the first match decides.
        // If none matches, the result stays null.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            val displayRotation = getDisplayRotation(activity)
            when {
                huaweiHasNotchInScreen(activity) -> rect = getHuaweiNotchSize(
                    activity,
                    displayRotation
                )
                xiaomiHasNotchInScreen(activity) -> rect =
                    xiaomiNotchSize(
                        activity,
                        displayRotation
                    )
                vivoHasNotchInScreen(activity) -> rect =
                    vivoNotchSize(
                        activity,
                        displayRotation
                    )
                oppoHasNotchInScreen(activity) -> rect =
                    oppoNotchSize(
                        activity,
                        displayRotation
                    )
            }
        } else {
            // rootWindowInsets is null until the decor view is attached, so calling this too early
            // returns null.
            val displayCutout = activity.window.decorView.rootWindowInsets?.displayCutout
            if (displayCutout != null) {
                // Only the first cutout rect is returned; any further cutouts are ignored.
                if (displayCutout.boundingRects.size > 0) {
                    rect = displayCutout.boundingRects[0]
                }
            }
        }
        return rect
    }

    fun huaweiHasNotchInScreen(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        var ret = false
        try {
            // The method is static, so the class object passed to invoke is not used as a
            // receiver. Any reflection failure leaves the result false.
            val mHwNotchSizeUtil: Class<*> = context.classLoader
                .loadClass("com.huawei.android.util.HwNotchSizeUtil")
            val get = mHwNotchSizeUtil.getMethod("hasNotchInScreen")
            ret = get.invoke(mHwNotchSizeUtil) as Boolean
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
            // Reports false when the feature is absent. It also reports false if the lookup
            // throws.
            ret = context.packageManager
                .hasSystemFeature("com.oppo.feature.screen.heteromorphism")
            Log.i("HoYoLink","oppo hasNotchInScreen:$ret")
        } catch (e: Exception) {
            Log.e("HoYoLink","oppo hasNotchInScreen Exception")
        }
        Log.e("HoYoLink","is oppo ret:$ret")
        return ret
    }

    fun vivoHasNotchInScreen(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        var ret = false
        try {
            val ftFeature: Class<*> = context.classLoader.loadClass("android.util.FtFeature")
            val get = ftFeature.getMethod("isFeatureSupport", Int::class.javaPrimitiveType)
            // The argument is passed as is. A missing class or method, or a non-Boolean result,
            // leaves the result false.
            ret = get.invoke(ftFeature, 0x20) as Boolean
            Log.i("HoYoLink","vivo hasNotchInScreen:$ret")
        } catch (e: ClassNotFoundException) {
            Log.e("HoYoLink","vivo hasNotchInScreen ClassNotFoundException")
        } catch (e: NoSuchMethodException) {
            Log.e("HoYoLink","vivo hasNotchInScreen NoSuchMethodException")
        } catch (e: Exception) {
            Log.e("HoYoLink","vivo hasNotchInScreen Exception")
        }
        Log.i("HoYoLink","is vivo ret:$ret")
        return ret
    }

    fun xiaomiHasNotchInScreen(activity: Activity?): Boolean {
        if (activity == null) {
            return false
        }
        var ret = 0
        try {
            val mSystemPropertiesClass: Class<*> = activity.classLoader
                .loadClass("android.os.SystemProperties")
            //参数类型
            val typeParameter: Array<Class<*>?> = arrayOfNulls(2)
            typeParameter[0] = String::class.java
            typeParameter[1] = Int::class.javaPrimitiveType
            // This looks up getInt(String, int) by reflection. The second argument 0 is the
            // default returned when the property is unset.
            val getInt: Method = mSystemPropertiesClass.getMethod("getInt", *typeParameter)
            //参数
            val params = arrayOfNulls<Any>(2)
            params[0] = "ro.miui.notch"
            params[1] = 0
            ret = getInt.invoke(mSystemPropertiesClass, *params) as Int
            Log.i("HoYoLink", "xiaomi hasNotchInScreen:$ret")
        } catch (e: Exception) {
            Log.e("HoYoLink", "xiaomi hasNotchInScreen Exception：$e")
        }
        Log.i("HoYoLink", "is xiaomi ret:$ret")
        // Only the exact value 1 counts as a notch.
        return ret == 1
    }

    fun xiaomiNotchSize(activity: Activity, displayOritation: DisplayOrientation): Rect? {
        return try {
            val notchSizeHeight =
                activity.resources.getIdentifier("status_bar_height", "dimen", "android")
            // getIdentifier returns 0 when the resource name is absent, so that dimension becomes
            // 0 instead of throwing.
            val notchHeight = if (notchSizeHeight > 0) {
                activity.resources.getDimensionPixelSize(notchSizeHeight)
            } else {
                0
            } // 刘海的区域高度

            val notchSizeWidth =
                activity.resources.getIdentifier("notch_width", "dimen", "android")
            val notchWidth = if (notchSizeWidth > 0) {
                activity.resources.getDimensionPixelSize(notchSizeWidth)
            } else {
                0
            } // 刘海的区域宽度
            width2Rect(activity, notchWidth, notchHeight, displayOritation)
        } catch (e: Throwable) {
            null
        }
    }

    fun vivoNotchSize(activity: Activity, displayOritation: DisplayOrientation): Rect? {
        // These are fixed sizes converted with ScreenTools.getDp2px. They are not read from the
        // device.
        val notchHeight: Int = ScreenTools.getDp2px(27)
        val notchWidth: Int = ScreenTools.getDp2px(100)
        return width2Rect(activity, notchWidth, notchHeight, displayOritation)
    }

    fun oppoNotchSize(activity: Activity, displayOritation: DisplayOrientation): Rect? {
        // These are raw pixel values with no density conversion applied.
        val notchHeight = 80
        val notchWidth = 324
        return width2Rect(activity, notchWidth, notchHeight, displayOritation)
    }

    fun getHuaweiNotchSize(
        activity: Activity,
        displayOritation: DisplayOrientation
    ): Rect? {
        var ret = intArrayOf(0, 0)
        try {
            val mHwNotchSizeUtil: Class<*> = activity.classLoader
                .loadClass("com.huawei.android.util.HwNotchSizeUtil")
            val get = mHwNotchSizeUtil.getMethod("getNotchSize")
            ret = get.invoke(mHwNotchSizeUtil) as IntArray
            // On any failure ret stays {0, 0}, so a zero-size rect is returned instead of null.
            return width2Rect(activity, ret[0], ret[1], displayOritation)
        } catch (e: ClassNotFoundException) {
            Log.e("HoYoLink","getNotchSize ClassNotFoundException")
        } catch (e: NoSuchMethodException) {
            Log.e("HoYoLink","getNotchSize NoSuchMethodException")
        } catch (e: Exception) {
            Log.e("HoYoLink","getNotchSize Exception")
        }
        return width2Rect(activity, ret[0], ret[1], displayOritation)
    }

    /**
     * Centers the notch on the edge that matches the rotation. For example, in PORTRAIT_0 with a
     * screen width of 1080, a width of 324 and a height of 80, the rect is left 378, right 702,
     * top 0, bottom 80. Integer halving makes an odd width one pixel narrower.
     */
    private fun width2Rect(
        activity: Activity,
        notchWidth: Int,
        notchHeight: Int,
        displayOritation: DisplayOrientation?
    ): Rect {
        val rect = Rect()
        // A null orientation falls back to the activity's current rotation.
        val oritation = displayOritation ?: getDisplayRotation(activity)
        when (oritation) {
            // At 90° the notch is placed on the left edge, with the height used as the rect's
            // width.
            DisplayOrientation.LANDSCAPE_90 -> {
                rect.left = 0
                rect.right = notchHeight
                rect.top =
                    ScreenTools.getScreenHeight(activity) / 2 - notchWidth / 2
                rect.bottom =
                    ScreenTools.getScreenHeight(activity) / 2 + notchWidth / 2
            }
            DisplayOrientation.PORTRAIT_0 -> {
                rect.left =
                    ScreenTools.getScreenWidth(activity) / 2 - notchWidth / 2
                rect.right =
                    ScreenTools.getScreenWidth(activity) / 2 + notchWidth / 2
                rect.top = 0
                rect.bottom = notchHeight
            }
            DisplayOrientation.LANDSCAPE_270 -> {
                rect.left =
                    ScreenTools.getScreenWidth(activity) - notchHeight
                rect.right = ScreenTools.getScreenWidth(activity)
                rect.top =
                    ScreenTools.getScreenHeight(activity) / 2 - notchWidth / 2
                rect.bottom =
                    ScreenTools.getScreenHeight(activity) / 2 + notchWidth / 2
            }
            DisplayOrientation.PORTRAIT_180 -> {
                rect.left =
                    ScreenTools.getScreenWidth(activity) / 2 - notchWidth / 2
                rect.right =
                    ScreenTools.getScreenWidth(activity) / 2 + notchWidth / 2
                rect.top =
                    ScreenTools.getScreenHeight(activity) - notchHeight
                rect.bottom = ScreenTools.getScreenHeight(activity)
            }
        }
        return rect
    }

    /**
     * A null activity or an unrecognised rotation value both map to PORTRAIT_0.
     */
    fun getDisplayRotation(activity: Activity?): DisplayOrientation {
        if (activity == null) {
            return DisplayOrientation.PORTRAIT_0
        } else {
            return when (activity.windowManager.defaultDisplay.rotation) {
                Surface.ROTATION_90 -> DisplayOrientation.LANDSCAPE_90
                Surface.ROTATION_270 -> DisplayOrientation.LANDSCAPE_270
                Surface.ROTATION_180 -> DisplayOrientation.PORTRAIT_180
                Surface.ROTATION_0 -> DisplayOrientation.PORTRAIT_0
                else -> DisplayOrientation.PORTRAIT_0
            }
        }
    }

    enum class DisplayOrientation{
        PORTRAIT_0,
        PORTRAIT_180,
        LANDSCAPE_90,
        LANDSCAPE_270
    }
}
