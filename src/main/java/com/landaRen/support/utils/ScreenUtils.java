package com.landaRen.support.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen sizes and the SDK's design units. The SDK's views are drawn on a 1334 x 750 design
 * (landscape); a design pixel is scaled by the screen's short side over 750, so a view keeps its
 * proportions in either orientation. The short side is cached; resetCache drops it after the
 * screen changes.
 */
public class ScreenUtils {

    private static final float DESIGN_SHORT_SIDE = 750f;
    private static final float DESIGN_LONG_SIDE = 1334f;
    private static final int PANEL_WIDTH = 800;
    private static final int PANEL_HEIGHT = 580;
    private static final int HORIZONTAL_PANEL_WIDTH = 1100;

    private static int sMinScreenPx = 0;

    private ScreenUtils() {
    }

    public static void resetCache() {
        sMinScreenPx = 0;
    }

    private static DisplayMetrics metrics(Context context) {
        return (context == null ? Resources.getSystem() : context.getResources()).getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int screenHeight(Context context) {
        return getScreenHeight(context);
    }

    public static int getCurrentDpi(Context context) {
        return metrics(context).densityDpi;
    }

    /** The short side of the screen in pixels. */
    public static int getMinScreenPx(Context context) {
        if (sMinScreenPx <= 0) {
            DisplayMetrics dm = metrics(context);
            sMinScreenPx = Math.min(dm.widthPixels, dm.heightPixels);
        }
        return sMinScreenPx;
    }

    public static boolean isPortrait(Context context) {
        if (context == null) {
            return false;
        }
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isLandscape(Context context) {
        if (context == null) {
            return false;
        }
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** A length of the 1334 x 750 design in pixels of this screen. */
    public static int getDesignPx(Context context, float designPx) {
        return Math.round(designPx * getMinScreenPx(context) / DESIGN_SHORT_SIDE);
    }

    public static int getDesignPx(Context context, int designPx) {
        return getDesignPx(context, (float) designPx);
    }

    public static int getPx(Context context, int designPx) {
        return getDesignPx(context, (float) designPx);
    }

    /**
     * Like getPx, but scaled by the whole display (system bars included), so it also fits a
     * screen whose long side is shorter than the design's proportion.
     */
    public static int getRealPx(Context context, int designPx) {
        int w;
        int h;
        WindowManager wm = context == null ? null : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            Display display = wm.getDefaultDisplay();
            display.getRealMetrics(dm);
            w = dm.widthPixels;
            h = dm.heightPixels;
        } else {
            DisplayMetrics dm = metrics(context);
            w = dm.widthPixels;
            h = dm.heightPixels;
        }
        float scale = Math.min(Math.min(w, h) / DESIGN_SHORT_SIDE, Math.max(w, h) / DESIGN_LONG_SIDE);
        return Math.round(designPx * scale);
    }

    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context));
    }

    /** Width of the SDK's panels; never more than nine tenths of the screen width. */
    public static int getLayoutWidth(Context context) {
        return Math.min(getDesignPx(context, PANEL_WIDTH), getScreenWidth(context) * 9 / 10);
    }

    /** Height of the SDK's panels; never more than nine tenths of the screen height. */
    public static int getLayoutHeight(Context context) {
        return Math.min(getDesignPx(context, PANEL_HEIGHT), getScreenHeight(context) * 9 / 10);
    }

    /** The lower panel height used by short dialogs. */
    public static int getSmallHeight(Context context) {
        return getLayoutHeight(context) * 4 / 5;
    }

    /** Width of the wide (landscape) panels. */
    public static int getHorizenLayoutWidth(Context context) {
        return Math.min(getDesignPx(context, HORIZONTAL_PANEL_WIDTH), getScreenWidth(context) * 9 / 10);
    }

    /** The height that keeps the panel proportion for the given width. */
    public static int heightFor(Context context, int width) {
        return width * PANEL_HEIGHT / PANEL_WIDTH;
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    public static boolean checkDeviceHasNavigationBar(Context context) {
        if (context == null) {
            return false;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    private static int dimen(Context context, String name) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
