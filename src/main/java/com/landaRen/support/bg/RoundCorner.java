package com.landaRen.support.bg;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.landaRen.support.utils.ScreenUtils;

/**
 * Rectangle background with a fill, rounded corners and an optional stroke, as the SDK's panels and
 * buttons use. The "top" constructors round only the two corners of one edge: the bottom edge of a
 * top panel (top = true) or the top edge of a bottom panel (top = false).
 */
public class RoundCorner extends GradientDrawable {

    /** Stroke colour of the constructors that take a stroke width but no stroke colour. */
    public static final int TEXT_TIP = 0xff808080;

    public RoundCorner(int bg, int radius) {
        super();
        setColor(bg);
        setShape(RECTANGLE);
        setCornerRadius(radius);
    }

    public RoundCorner(int radius) {
        super();
        setCornerRadius(radius);
    }

    public RoundCorner(int radius, int width, int color) {
        super();
        setShape(RECTANGLE);
        setCornerRadius(radius);
        setStroke(width, color);
    }

    public RoundCorner(Context context, int color) {
        this(context, color, ScreenUtils.getDesignPx(context, 4f));
    }

    public RoundCorner(Context context, int color, int radius) {
        this(color, radius);
    }

    public RoundCorner(Context context, int color, int radius, int width) {
        this(context, color, radius, width, TEXT_TIP);
    }

    public RoundCorner(Context context, int color, int radius, int width, int strokeColor) {
        this(color, radius);
        setStroke(width, strokeColor);
    }

    public RoundCorner(Context context, int color, boolean top) {
        this(context, color, 8 * ScreenUtils.getLayoutWidth(context) / 625, top);
    }

    public RoundCorner(Context context, int color, int corner, boolean top) {
        super();
        setColor(color);
        setShape(RECTANGLE);
        setCornerRadii(edgeRadii(corner, top));
    }

    public RoundCorner(Context context, int color, int corner, boolean top, int width) {
        this(context, color, corner, top, width, TEXT_TIP);
    }

    public RoundCorner(Context context, int color, int corner, boolean top, int width, int strokeColor) {
        this(context, color, corner, top);
        setStroke(width, strokeColor);
    }

    /** Radii (x, y) for top-left, top-right, bottom-right, bottom-left. */
    private static float[] edgeRadii(int corner, boolean top) {
        float[] radii = new float[8];
        int from = top ? 4 : 0;
        for (int i = from; i < from + 4; i++) {
            radii[i] = corner;
        }
        return radii;
    }
}
