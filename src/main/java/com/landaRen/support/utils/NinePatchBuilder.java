package com.landaRen.support.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Makes a stretchable (nine-patch) drawable from a plain bitmap of the SDK's images: by default
 * only the middle third of each side stretches; the half-circle variant keeps the round caps of a
 * pill-shaped button whole and stretches the straight part between them.
 */
public class NinePatchBuilder {

    private static final int NO_COLOR = 0x00000001;

    private final Resources resources;
    private final Bitmap bitmap;

    public NinePatchBuilder(Resources resources, Bitmap bitmap) {
        this.resources = resources;
        this.bitmap = bitmap;
    }

    public NinePatchDrawable buildDefault() {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        return build(w / 3, w - w / 3, h / 3, h - h / 3);
    }

    /** cutHeight: the height the button is drawn at; the caps are half the bitmap's height wide. */
    public NinePatchDrawable buildHalfCircle(float cutHeight) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cap = Math.min(h / 2, Math.max(0, w / 2 - 1));
        return build(cap, w - cap, h / 2, Math.min(h, h / 2 + 1));
    }

    private NinePatchDrawable build(int xStart, int xEnd, int yStart, int yEnd) {
        xEnd = Math.max(xEnd, xStart + 1);
        yEnd = Math.max(yEnd, yStart + 1);
        ByteBuffer chunk = ByteBuffer.allocate(84).order(ByteOrder.nativeOrder());
        chunk.put((byte) 0x01);
        chunk.put((byte) 0x02);
        chunk.put((byte) 0x02);
        chunk.put((byte) 0x09);
        chunk.putInt(0);
        chunk.putInt(0);
        chunk.putInt(0);
        chunk.putInt(0);
        chunk.putInt(0);
        chunk.putInt(0);
        chunk.putInt(0);
        chunk.putInt(xStart);
        chunk.putInt(xEnd);
        chunk.putInt(yStart);
        chunk.putInt(yEnd);
        for (int i = 0; i < 9; i++) {
            chunk.putInt(NO_COLOR);
        }
        return new NinePatchDrawable(resources, bitmap, chunk.array(), new Rect(), null);
    }
}
