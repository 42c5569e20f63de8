package com.landaren.sdk.payplatform.utils

import android.app.Activity
import android.view.View

object UiSizeUtils {
    private fun getDensity(activity: Activity): Float {
        //获得Density
        val dm = activity.resources.displayMetrics
        return dm.density
    }

    private fun getDpi(activity: Activity): Int {
        val dm = activity.resources.displayMetrics
        return dm.densityDpi
    }

    private fun getWidth(activity: Activity): Int {
        val dm = activity.resources.displayMetrics
        return dm.widthPixels
    }

    private fun getWidthDpi(activity: Activity): Float {
        val dm = activity.resources.displayMetrics
        return dm.xdpi
    }

    private fun getHeight(activity: Activity): Int {
        val dm = activity.resources.displayMetrics
        return dm.heightPixels
    }

    private fun getHeightDpi(activity: Activity): Float {
        val dm = activity.resources.displayMetrics
        return dm.ydpi
    }

    private fun getWidthDp(activity: Activity): Float {
        val dm = activity.resources.displayMetrics
        // Converts pixels to dp; e.g. 1080 px at density 3.0 gives 360 dp.
        return (dm.widthPixels / (dm.density))
    }

    private fun getHeightDp(activity: Activity): Float {
        val dm = activity.resources.displayMetrics
        return (dm.heightPixels / (dm.density))
    }

    private fun getViewWidthDp(activity: Activity, view: View): Float {
        // layoutParams.width can be MATCH_PARENT (-1) or WRAP_CONTENT (-2), giving a small
        // negative dp rather than a real size. A null layoutParams (view not attached) throws.
        return (view.layoutParams.width / (getDensity(activity)))
    }

    private fun getViewHeightDp(activity: Activity, view: View): Float {
        return (view.layoutParams.height / (getDensity(activity)))
    }

    /**
     * Debug-only helper: every line goes through LasionLog.d, so nothing is printed unless debug
     * logging is enabled.
     */
    fun logUiInfo(activity: Activity, view: View) {
        LasionLog.d("getDensity ${getDensity(activity)}")
        LasionLog.d("getDpi ${getDpi(activity)}")
        LasionLog.d("getWidth ${getWidth(activity)}")
        LasionLog.d("getWidthDpi ${getWidthDpi(activity)}")
        LasionLog.d("getHeight ${getHeight(activity)}")
        LasionLog.d("getHeightDpi ${getHeightDpi(activity)}")
        LasionLog.d("getWidthDp ${getWidthDp(activity)}")
        LasionLog.d("getHeightDp ${getHeightDp(activity)}")
        LasionLog.d("getViewWidth ${view.layoutParams.width}")
        LasionLog.d("getViewWidthDp ${getViewWidthDp(activity, view)}")
        LasionLog.d("getViewHeight ${view.layoutParams.height}")
        LasionLog.d("getViewHeightDp ${getViewHeightDp(activity, view)}")
    }
}
