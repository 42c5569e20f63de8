package com.tencent.tp.image;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.tencent.tp.ReflectUtils;

public class ScreenUtils {

    public static int getScreenWidth(Context context)
    {
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * Rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 + 0.5, which is
     * 28 px.
     */
    public static int dpToPx(Context context, int dp)
    {
        return (int)(dp * getDisplayMetrics(context).density + 0.5F);
    }

    public static int getScreenHeight(Context context)
    {
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * Uses the same rounding in reverse. For example, 100 px at density 2.75 is 36.36, which gives
     * 36 dp.
     */
    public static int pxToDp(Context context, int px)
    {
        return (int)(px / getDisplayMetrics(context).density + 0.5F);
    }

    /**
     * Falls back to the resource metrics when there is no window manager or no display.
     */
    private static DisplayMetrics getDisplayMetrics(Context context)
    {
        WindowManager windowManager = (WindowManager)context.getSystemService("window");
        if (windowManager == null) {
          return context.getResources().getDisplayMetrics();
        }
        Display display = windowManager.getDefaultDisplay();
        if (display == null) {
          return context.getResources().getDisplayMetrics();
        }
        DisplayMetrics metrics = new DisplayMetrics();
        try {
            // WindowMetrics exists only from API 30. Only width, height and density are filled in;
            // the other fields keep their defaults.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Object windowMetrics =  ReflectUtils.invokeMethod(windowManager.getClass(), "getCurrentWindowMetrics", windowManager, new Class[0], new Object[0]);
                Rect rect =  (Rect) ReflectUtils.invokeMethodByClassName("android.view.WindowMetrics", "getBounds", windowMetrics, new Class[0], new Object[0]);
                metrics.widthPixels = rect.width();
                metrics.heightPixels = rect.height();
                metrics.density = context.getResources().getDisplayMetrics().density;
            }
            else {
                // Real metrics include the area taken by system bars.
                ReflectUtils.invokeMethod(display.getClass(), "getRealMetrics", display, new Class[]{metrics.getClass()}, new Object[]{metrics});
            }
        } catch(Exception ex) {
            // Any failure above, including a null bounds result, falls back to the app-usable
            // display size.
            display.getMetrics(metrics);
        }
        return metrics;
    }
}
