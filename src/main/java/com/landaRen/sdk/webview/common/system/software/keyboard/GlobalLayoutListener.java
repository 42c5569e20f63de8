/*
 * Turns each global layout pass into keyboard shown or hidden callbacks. It measures how much of
 * the root view's height lies below the window's visible frame, and it calls the listener only
 * when the height it reports differs from the previous report.
 */
package com.landaRen.sdk.webview.common.system.software.keyboard;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 根据 decorView 可见区域的变化判断软键盘弹出/收起：被遮住的高度超过根视图的四分之一视为键盘弹出
 */
public class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View decorView;
    private final OnKeyboardChangedListener listener;
    private int lastKeyboardHeight = 0;

    public GlobalLayoutListener(View decorView, OnKeyboardChangedListener listener) {
        this.decorView = decorView;
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int rootHeight = decorView.getRootView().getHeight();
        int keyboardHeight = rootHeight - rect.bottom;
        // With a 2400 px root and a visible bottom of 1500, the covered height is 900, which is
        // above 600, so the keyboard counts as shown; a 100 px gap stays under the quarter and
        // reports 0.
        boolean isShow = keyboardHeight > rootHeight / 4;
        int reported = isShow ? keyboardHeight : 0;
        // Repeated equal results are dropped, and that includes the 0 of a hidden keyboard on the
        // first pass.
        if (reported == lastKeyboardHeight) {
            return;
        }
        lastKeyboardHeight = reported;
        if (listener != null) {
            listener.onChange(isShow, reported, rect.width(), rect.bottom);
        }
    }
}
