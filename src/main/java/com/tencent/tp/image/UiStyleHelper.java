package com.tencent.tp.image;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

/**
 * Colours and backgrounds of the popups. The library ships no art, so the backgrounds are plain
 * shapes drawn in code: a dimmed screen, a light rounded panel and a two-colour progress bar.
 */
public class UiStyleHelper {

    public static int packArgb(int alpha, int red, int green, int blue) {
        return Color.argb(alpha, red, green, blue);
    }

    public static Drawable loadRootBackground(Context context) {
        return new ColorDrawable(packArgb(128, 0, 0, 0));
    }

    public static Drawable loadPanelBackground(Context context) {
        return roundRect(context, Color.WHITE, 8);
    }

    public static Drawable loadHeaderImage(Context context) {
        return roundRect(context, packArgb(255, 0x2D, 0x6C, 0xDF), 4);
    }

    public static Drawable loadProgressFill(Context context) {
        return roundRect(context, packArgb(255, 0x2D, 0x6C, 0xDF), 3);
    }

    public static Drawable loadProgressTrack(Context context) {
        return roundRect(context, packArgb(255, 0xDD, 0xDD, 0xDD), 3);
    }

    public static int getTitleColor() {
        return packArgb(255, 0x33, 0x33, 0x33);
    }

    public static int getTextColor() {
        return packArgb(255, 0x66, 0x66, 0x66);
    }

    public static int getAccentColor() {
        return packArgb(255, 0xF5, 0x8A, 0x00);
    }

    public static int getHighlightColor() {
        return packArgb(255, 0x2D, 0x6C, 0xDF);
    }

    public static int getLinkColor() {
        return packArgb(255, 0x2D, 0x6C, 0xDF);
    }

    public static void setUnderline(TextView textView) {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    private static Drawable roundRect(Context context, int color, int radiusDp) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(ScreenUtils.dpToPx(context, radiusDp));
        return shape;
    }
}
