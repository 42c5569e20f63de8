package com.landaren.platform.sdk.devicefp

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

internal object ScreenSizeParam : ((Context) -> String) {
    override fun invoke(context: Context): String {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        // Reads the default display's metrics into dm, which is what fills in the width and height
        // used below.
        wm.defaultDisplay.getMetrics(dm)
        // Width comes first, for example "1080x2400". The values reflect the current orientation.
        return "${dm.widthPixels}x${dm.heightPixels}"
    }
}
