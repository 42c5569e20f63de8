package com.landaRen.support.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.landaren.hotfix.runtime.patch.RuntimeDirector;

public class StatusBarUtils {
    // Set by the hotfix runtime to redirect methods to a patch
    public static RuntimeDirector m__m;
    
    /**
     * The cutout mode must be set before the system UI is hidden, so content can extend under the
     * notch once the bars are gone.
     */
    public static void setTransparent(Activity activity) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, null, activity);
            return;
        }
        // layoutInDisplayCutoutMode exists only from API 28, so older versions skip straight to
        // hiding the system UI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            // Draw into the display cutout area
            attributes.layoutInDisplayCutoutMode = 1;
            activity.getWindow().setAttributes(attributes);
        }
        hideSystemUI(activity.getWindow());
    }

    /**
     * Same as the Activity overload, for windows such as dialogs that are not tied to an activity.
     */
    public static void setTransparent(Window window) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, null, window);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = 1;
            window.setAttributes(attributes);
        }
        hideSystemUI(window);
    }

    public static void hideSystemUI(Window window) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            runtimeDirector.invocationDispatch(2, null, window);
            return;
        }
        View decorView = window.getDecorView();
        // Immersive sticky fullscreen, hiding status and navigation bars; reapplied whenever it changes
        decorView.setSystemUiVisibility(5894);
        // Any change made by the system, such as a swipe revealing the bars, is immediately
        // overwritten with the same flags. This keeps the window fullscreen for as long as this
        // listener is installed.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                // The anonymous listener has its own redirect slot, separate from the outer class.
                public static RuntimeDirector m__m;
                
                @Override // android.view.View.OnSystemUiVisibilityChangeListener
                public void onSystemUiVisibilityChange(int visibility) {
                    RuntimeDirector runtimeDirector = m__m;
                    if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                        runtimeDirector.invocationDispatch(0, this, Integer.valueOf(visibility));
                    } else {
                        decorView.setSystemUiVisibility(5894);
                    }
                }
        });
    }

    /**
     * Every direct ViewGroup child of the content view is made to fit system windows and clip to
     * its padding. Plain views are left unchanged.
     */
    private static void setRootView(Activity activity) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            runtimeDirector.invocationDispatch(3, null, activity);
            return;
        }
        ViewGroup viewGroup = (ViewGroup) activity.findViewById(16908290);
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof ViewGroup) {
                childAt.setFitsSystemWindows(true);
                ((ViewGroup) childAt).setClipToPadding(true);
            }
        }
    }

    public static void transparentStatusBar(Activity activity) {
        RuntimeDirector runtimeDirector = m__m;
        if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
            runtimeDirector.invocationDispatch(4, null, activity);
            return;
        }
        // The flags are changed before the status bar color is set, since the color only applies
        // while the window draws the system bar backgrounds.
        activity.getWindow().addFlags(Integer.MIN_VALUE);
        activity.getWindow().clearFlags(67108864);
        activity.getWindow().getDecorView().setSystemUiVisibility(5894);
        // Color 0 is fully transparent, so content drawn behind the bar shows through.
        activity.getWindow().setStatusBarColor(0);
    }
}
