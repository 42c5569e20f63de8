package com.unity3d.player;

import android.os.Build;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Method;

final class SystemUiHelper {
    private static final int ANDROID_16_API_LEVEL = 36;

    private SystemUiHelper() {
    }

    static void apply(final Window window, final boolean shouldHideBars, final boolean allowCutoutExtension) {
        if (window == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= ANDROID_16_API_LEVEL) {
            try {
                Method setDecorFitsSystemWindows =
                        Window.class.getMethod("setDecorFitsSystemWindows", Boolean.TYPE);
                boolean decorFits = !(shouldHideBars || allowCutoutExtension);
                setDecorFitsSystemWindows.invoke(window, decorFits);

                Method getInsetsController = Window.class.getMethod("getInsetsController");
                Object controller = getInsetsController.invoke(window);
                if (controller == null) {
                    return;
                }

                Class<?> typeClass = Class.forName("android.view.WindowInsets$Type");
                Method systemBarsMethod = typeClass.getMethod("systemBars");
                int barTypes = (Integer) systemBarsMethod.invoke(null);

                Class<?> controllerIface = Class.forName("android.view.WindowInsetsController");
                if (shouldHideBars) {
                    controllerIface.getMethod("setSystemBarsBehavior", int.class).invoke(
                            controller,
                            android.view.WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    );
                    controllerIface.getMethod("hide", int.class).invoke(controller, barTypes);
                } else {
                    controllerIface.getMethod("show", int.class).invoke(controller, barTypes);
                }
                return;
            } catch (Exception e) {
                // Fall through to legacy approach below.
            }
        }

        View decorView = window.getDecorView();
        int visibility = decorView.getSystemUiVisibility();
        int mask = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        visibility = shouldHideBars
                ? (visibility | mask)
                : (visibility & ~mask);
        if (allowCutoutExtension) {
            visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        decorView.setSystemUiVisibility(visibility);
    }
}
