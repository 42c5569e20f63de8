package com.landaren.sdk.payplatform.cashier.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.landaren.sdk.payplatform.utils.ScreenUtils;

/**
 * Rectangle GradientDrawable whose fill, corner radius and stroke are fixed by the chosen
 * constructor.
 */
public class RoundCorner extends GradientDrawable {

    /**
     * Stroke color for the constructors that take a stroke width but no stroke color.
     */
    public final static int TEXT_TIP = 0xff808080;

    public RoundCorner(int bg, int radius) {
        super();
        setColor(bg);
        setShape(RECTANGLE);
        this.setCornerRadius(radius);
    }

    public RoundCorner(Context context, int color) {
        this(context, color, ScreenUtils.getDesignPx(context, 4f));
    }

    public RoundCorner(Context context, int color, int radius) {
        super();
        setColor(color);
        setShape(RECTANGLE);
        this.setCornerRadius(radius);
    }

    public RoundCorner(Context context, int color, int radius, int width) {
        super();
        setColor(color);
        setShape(RECTANGLE);
        this.setCornerRadius(radius);
        setStroke(width, TEXT_TIP);
    }

    /**
     * Sets neither color nor shape, so only the radius differs from a plain GradientDrawable.
     */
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

    public RoundCorner(Context context, int color, int radius, int width, int strokeColor) {
        super();
        setColor(color);
        setShape(RECTANGLE);
        this.setCornerRadius(radius);
        setStroke(width, strokeColor);
    }

    public RoundCorner(Context context, int color, boolean top) {
        // Radius scales with layout width. Multiplying before the integer division keeps
        // precision, e.g. width 1080 gives 8640 / 625 = 13.
        this(context, color, 8 * ScreenUtils.getLayoutWidth(context) / 625, top);
    }

    public RoundCorner(Context context, int color, int corner, boolean top) {
        super();
        setColor(color);
        setShape(RECTANGLE);
        // Pairs are (x, y) radii in the order top-left, top-right, bottom-right, bottom-left.
        // Exactly one pair becomes non-zero below.
        float radii[] = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        if (top) {
            radii[6] = radii[7] = corner;
        } else {
            radii[4] = radii[5] = corner;
        }
        setCornerRadii(radii);
    }

    public RoundCorner(Context context, int color, int corner, boolean top, int width) {
        super();
        setColor(color);
        setShape(RECTANGLE);
        float radii[] = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        if (top) {
            radii[6] = radii[7] = corner;
        } else {
            radii[4] = radii[5] = corner;
        }
        setCornerRadii(radii);
        setStroke(width, TEXT_TIP);
    }

    public RoundCorner(Context context, int color, int corner, boolean top, int width, int strokeColor) {
        super();
        setColor(color);
        setShape(RECTANGLE);
        float radii[] = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        if (top) {
            radii[6] = radii[7] = corner;
        } else {
            radii[4] = radii[5] = corner;
        }
        setCornerRadii(radii);
        setStroke(width, strokeColor);
    }


}
