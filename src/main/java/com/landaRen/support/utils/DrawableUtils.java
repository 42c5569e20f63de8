package com.landaRen.support.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.landaRen.support.bg.RoundCorner;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class DrawableUtils {
    public static RuntimeDirector m__m;
    public static final String NEED_PRINT_KEY = "normal";
    /**
     * 从assets中获取drawable <br>
     *
     * @param pathStr assets中的路径
     * @return 出错时返回null
     */
    public static Drawable getDrawable(final Context context, final String pathStr) {        RuntimeDirector m__m = DrawableUtils.m__m;
        // Every public method first asks the static director whether its slot index is redirected;
        // if so, the dispatched result replaces the whole body below. Each method uses its own
        // fixed index, so indices must stay unique and stable within this class.
        if (m__m != null && m__m.isRedirect(0)) {
            return (Drawable) m__m.invocationDispatch(0, (Object) null, new Object[] { context, pathStr });
        }
        try (InputStream is = context.getAssets().open(pathStr)) {
            // The open stream is handed to createFromResourceStream and closed when the block ends.
            return Drawable.createFromResourceStream(context.getResources(), null, is, pathStr);
        }
        catch (IOException e) {
            // Only paths containing "normal" get a warning logged; any other missing asset quietly
            // yields null.
            if (!TextUtils.isEmpty(pathStr) && pathStr.contains("normal")) {
                LogUtils.w(e);
            }
            return null;
        }
    }

    /**
     * @param defaultColor 默认背景的颜色, -1表示不设置
     * @param clickColor 点击背景的颜色, -1表示不设置
     * @return
     */
    public static StateListDrawable newSelector(int defaultColor, int clickColor) {        RuntimeDirector m__m = DrawableUtils.m__m;
        if (m__m != null && m__m.isRedirect(1)) {
            return (StateListDrawable) m__m.invocationDispatch(1, (Object) null, new Object[] { Integer.valueOf(defaultColor), Integer.valueOf(clickColor) });
        }
        // Passing -1 for the two trailing colors means the disabled and unclickable states get no
        // drawable.
        return newSelector(defaultColor, clickColor, -1, -1);
    }

    public static StateListDrawable newSelector(Context ctx, String imgName, int width, int defaultAlpha, int clickAlpha) {        RuntimeDirector m__m = DrawableUtils.m__m;
        if (m__m != null && m__m.isRedirect(2)) {
            return (StateListDrawable) m__m.invocationDispatch(2, (Object) null, new Object[] { ctx, imgName, Integer.valueOf(width), Integer.valueOf(defaultAlpha), Integer.valueOf(clickAlpha) });
        }
        final StateListDrawable stateListDrawable = new StateListDrawable();
        final RoundCorner drawable = new RoundCorner(width, defaultAlpha, clickAlpha);
        // Only the one RoundCorner drawable is registered; the two alpha values reach
        // RoundCorner's constructor, not separate states.
        stateListDrawable.addState(new int[] { 16842910 }, (Drawable) drawable);
        return stateListDrawable;
    }

    public static Drawable getDrawable(Context ctx, String filePath, float width) throws IOException {        RuntimeDirector m__m = DrawableUtils.m__m;
        if (m__m != null && m__m.isRedirect(3)) {
            return (Drawable) m__m.invocationDispatch(3, (Object) null, new Object[] { ctx, filePath, Float.valueOf(width) });
        }
        // A height of -1 tells the four-argument overload to keep the aspect ratio.
        return getDrawable(ctx, filePath, width, -1f);
    }

    public static Drawable getDrawable(Context ctx, String filePath, int width) {
        return getDrawable(ctx, filePath, (float) width, -1f);
    }

    public static Drawable getDrawable(Context ctx, String filePath, int width, int height) {
        return getDrawable(ctx, filePath, (float) width, (float) height);
    }

    public static Drawable getDrawable(Context ctx, String filePath, float width, float height) {        RuntimeDirector m__m = DrawableUtils.m__m;
        if (m__m != null && m__m.isRedirect(4)) {
            return (Drawable) m__m.invocationDispatch(4, (Object) null, new Object[] { ctx, filePath, Float.valueOf(width), Float.valueOf(height) });
        }
        InputStream is = null;
        try {
            is = ctx.getAssets().open(filePath);
        }
        catch (IOException e1) {
            if (!TextUtils.isEmpty(filePath) && filePath.contains("normal")) {
                LogUtils.w(e1);
            }
            return null;
        }
        // decodeStream returns null for data it cannot decode, and the width call below then
        // throws.
        final Bitmap bitmap = BitmapFactory.decodeStream(is);
        final int w = bitmap.getWidth();
        final int h = bitmap.getHeight();
        final float sy;
        // With height -1 the scale simplifies to width / w, the same as sx. For example, a 200x100
        // bitmap asked for width 50 gives sx = sy = 0.25 and a 50x25 result.
        if (height == -1f) {
            sy = h / (float) w * width / h;
        }
        else {
            sy = height / h;
        }
        final float sx = width / (float) w;
        final Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);
        Bitmap resizeBitmap = null;
        try {
            resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        }
        catch (Exception e) {
            // Any failure while scaling closes the stream and returns null.
            LogUtils.w(e);
            try {
                is.close();
            }
            catch (IOException e2) {
                e2.printStackTrace();
            }
            return null;
        }
        if (is != null) {
            try {
                is.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        final BitmapDrawable bmpDraw = new BitmapDrawable(ctx.getResources(), resizeBitmap);
        // When height is -1, the bottom bound is the scaled bitmap's height.
        bmpDraw.setBounds(0, 0, (int) width, (height == -1f) ? resizeBitmap.getHeight() : (int) height);
        return (Drawable) bmpDraw;
    }

    public static StateListDrawable newSelector(int defaultColor, int clickColor, int disabledColor, int unableClick) {        RuntimeDirector m__m = DrawableUtils.m__m;
        if (m__m != null && m__m.isRedirect(5)) {
            return (StateListDrawable) m__m.invocationDispatch(5, (Object) null, new Object[] { Integer.valueOf(defaultColor), Integer.valueOf(clickColor), Integer.valueOf(disabledColor), Integer.valueOf(unableClick) });
        }
        // -1 is the "not set" marker, so an opaque-white value of 0xFFFFFFFF, which equals -1, can
        // never be used as a color here.
        return newSelector((defaultColor != -1) ? new ColorDrawable(defaultColor) : null, (clickColor != -1) ? new ColorDrawable(clickColor) : null, (disabledColor != -1) ? new ColorDrawable(disabledColor) : null, (unableClick != -1) ? new ColorDrawable(unableClick) : null);
    }

    public static StateListDrawable newSelector(Context mContext, String default_stream, String press_stream) {        RuntimeDirector m__m = DrawableUtils.m__m;
        if (m__m != null && m__m.isRedirect(6)) {
            return (StateListDrawable) m__m.invocationDispatch(6, (Object) null, new Object[] { mContext, default_stream, press_stream });
        }
        // Empty strings leave the disabled and unable slots without a drawable.
        return newSelector(mContext, default_stream, press_stream, "", "");
    }

    public static StateListDrawable newSelector(Context mContext, String default_stream, String press_stream, String disable_stream, String unable_stream) {        RuntimeDirector m__m = DrawableUtils.m__m;
        if (m__m != null && m__m.isRedirect(7)) {
            return (StateListDrawable) m__m.invocationDispatch(7, (Object) null, new Object[] { mContext, default_stream, press_stream, disable_stream, unable_stream });
        }
        // An empty path skips loading; a path that fails to load also gives null, and that state
        // is then left out.
        return newSelector(TextUtils.isEmpty(default_stream) ? null : getDrawable(mContext, default_stream), TextUtils.isEmpty(press_stream) ? null : getDrawable(mContext, press_stream), TextUtils.isEmpty(disable_stream) ? null : getDrawable(mContext, disable_stream), TextUtils.isEmpty(unable_stream) ? null : getDrawable(mContext, unable_stream));
    }

    /**
     * 创建Selector
     *
     * @param nonPressedDrawable 默认效果的drawable
     * @param pressd 点击效果的drawable
     * @return
     */
    public static StateListDrawable newSelector(Drawable nonPressedDrawable, Drawable pressd) {        RuntimeDirector m__m = DrawableUtils.m__m;
        if (m__m != null && m__m.isRedirect(8)) {
            return (StateListDrawable) m__m.invocationDispatch(8, (Object) null, new Object[] { nonPressedDrawable, pressd });
        }
        return newSelector(nonPressedDrawable, pressd, null, null);
    }

    public static StateListDrawable newSelector(Drawable nonPressed, Drawable pressed, Drawable focused, Drawable disable) {        RuntimeDirector m__m = DrawableUtils.m__m;
        if (m__m != null && m__m.isRedirect(9)) {
            return (StateListDrawable) m__m.invocationDispatch(9, (Object) null, new Object[] { nonPressed, pressed, focused, disable });
        }
        // StateListDrawable returns the first entry whose states match, so the order of addState
        // decides priority. Focused wins over pressed, and pressed wins over the enabled entries.
        final StateListDrawable drawable = new StateListDrawable();
        if (focused != null) {
            drawable.addState(new int[] { 16842908 }, focused);
        }
        if (pressed != null) {
            drawable.addState(new int[] { 16842919 }, pressed);
        }
        if (disable != null) {
            // This "disable" drawable is registered under the not-enabled state, so it only
            // matches when the view is disabled.
            drawable.addState(new int[] { -16842910 }, disable);
        }
        if (nonPressed != null) {
            // The empty state set matches every state and is added before the enabled entry, so it
            // is what gets picked whenever nothing earlier matched; the enabled entry after it is
            // never reached.
            drawable.addState(new int[0], nonPressed);
            drawable.addState(new int[] { 16842910 }, nonPressed);
        }
        return drawable;
    }

    /**
     * 创建Selector, 用于radiobutton选中状态的切换
     *
     * @param nonPressed
     * @param selected
     * @return
     */
    public static StateListDrawable newSelectedDrawable(Drawable nonPressed, Drawable selected) {        RuntimeDirector m__m = DrawableUtils.m__m;
        if (m__m != null && m__m.isRedirect(10)) {
            return (StateListDrawable) m__m.invocationDispatch(10, (Object) null, new Object[] { nonPressed, selected });
        }
        final StateListDrawable drawable = new StateListDrawable();
        if (selected != null) {
            // Selected is added before the catch-all entry so it takes priority over it.
            drawable.addState(new int[] { 16842913 }, selected);
        }
        if (nonPressed != null) {
            drawable.addState(new int[0], nonPressed);
            drawable.addState(new int[] { 16842910 }, nonPressed);
        }
        return drawable;
    }

    public static StateListDrawable newPressableSelectedDrawable(Drawable nonPressedUnselectedD, Drawable pressedUnselectedD, Drawable nonPressedSelectedD, Drawable pressedSelectedD) {        RuntimeDirector m__m = DrawableUtils.m__m;
        if (m__m != null && m__m.isRedirect(11)) {
            return (StateListDrawable) m__m.invocationDispatch(11, (Object) null, new Object[] { nonPressedUnselectedD, pressedUnselectedD, nonPressedSelectedD, pressedSelectedD });
        }
        final StateListDrawable drawable = new StateListDrawable();
        // The negative ids mean "not in this state". Each specific combination must precede the
        // catch-all empty set, or it would never match.
        if (pressedUnselectedD != null) {
            drawable.addState(new int[] { -16842913, 16842919 }, pressedUnselectedD);
        }
        if (nonPressedSelectedD != null) {
            drawable.addState(new int[] { 16842913, -16842919 }, nonPressedSelectedD);
        }
        if (pressedSelectedD != null) {
            drawable.addState(new int[] { 16842913, 16842919 }, pressedSelectedD);
        }
        if (nonPressedUnselectedD != null) {
            drawable.addState(new int[0], nonPressedUnselectedD);
            drawable.addState(new int[] { 16842910 }, nonPressedUnselectedD);
        }
        return drawable;
    }

    /**
     * 创建Selector，根据点击状态变换图片
     *
     * @param nonPressedDrawable
     * @param pressed
     * @return
     */
    public static StateListDrawable newClickedDrawable(Drawable nonPressedDrawable, Drawable pressed) {        RuntimeDirector m__m = DrawableUtils.m__m;
        if (m__m != null && m__m.isRedirect(12)) {
            return (StateListDrawable) m__m.invocationDispatch(12, (Object) null, new Object[] { nonPressedDrawable, pressed });
        }
        final StateListDrawable drawable = new StateListDrawable();
        if (pressed != null) {
            drawable.addState(new int[] { 16842919 }, pressed);
        }
        if (nonPressedDrawable != null) {
            drawable.addState(new int[0], nonPressedDrawable);
            drawable.addState(new int[] { 16842910 }, nonPressedDrawable);
        }
        return drawable;
    }

    public static StateListDrawable newCheckDrawable(Context context, String checkimageName, String unCheckImageName, int w, int h) throws IOException {        RuntimeDirector m__m = DrawableUtils.m__m;
        if (m__m != null && m__m.isRedirect(13)) {
            return (StateListDrawable) m__m.invocationDispatch(13, (Object) null, new Object[] { context, checkimageName, unCheckImageName, Integer.valueOf(w), Integer.valueOf(h) });
        }
        // Both images are scaled to w x h; one that fails to load gets no entry rather than an
        // exception.
        final Drawable check = getDrawable(context, checkimageName, w, h);
        final Drawable unCheck = getDrawable(context, unCheckImageName, w, h);
        final StateListDrawable drawable = new StateListDrawable();
        if (check != null) {
            drawable.addState(new int[] { 16842912 }, check);
        }
        if (unCheck != null) {
            drawable.addState(new int[] { -16842912 }, unCheck);
        }
        return drawable;
    }

    /**
     * 根据9.png生成NinePatchDrawable
     *
     * @param context
     * @param filePath
     * @return
     */
    public static Drawable createNinePatch(Context context, String filePath) {        RuntimeDirector m__m = DrawableUtils.m__m;
        if (m__m != null && m__m.isRedirect(14)) {
            return (Drawable) m__m.invocationDispatch(14, (Object) null, new Object[] { context, filePath });
        }
        InputStream is = null;
        NinePatchDrawable d = null;
        try {
            is = context.getAssets().open(filePath);
            Bitmap myBitmap = BitmapFactory.decodeStream(is);
            int currentDpi = ScreenUtils.getCurrentDpi(context);
            // On API 24 and later, the bitmap is rescaled from the stable device density to the
            // current density before the nine-patch is built. For example, 480 stable and 320
            // current gives a scale of about 0.667.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && currentDpi != DisplayMetrics.DENSITY_DEVICE_STABLE) {
                Matrix m = new Matrix();
                float scale = ((float) currentDpi) / DisplayMetrics.DENSITY_DEVICE_STABLE;
                m.postScale(scale, scale);
                myBitmap = Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.getWidth(), myBitmap.getHeight(), m, true);
            }
            NinePatchBuilder builder = new NinePatchBuilder(context.getResources(), myBitmap);
            d = builder.buildDefault();
        }
        catch (Exception e) {
            if (!TextUtils.isEmpty(filePath) && filePath.contains("normal")) {
                LogUtils.w(e);
            }
        }finally {
            if (is != null) {
                try {
                    is.close();
                }
                catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return d;
    }

    /**
     * 根据9.png生成半圆角样式的NinePatchDrawable
     *
     * @param context
     * @param filePath
     * @return
     */
    public static Drawable createHalfCircleNinePatch(Context context, String filePath, int cutHeight) {
        return createHalfCircleNinePatch(context, filePath, (float) cutHeight);
    }

    public static Drawable createHalfCircleNinePatch(Context context, String filePath, float cutHeight) {        RuntimeDirector m__m = DrawableUtils.m__m;
        if (m__m != null && m__m.isRedirect(15)) {
            return (Drawable) m__m.invocationDispatch(15, (Object) null, new Object[] { context, filePath, Float.valueOf(cutHeight) });
        }
        InputStream is = null;
        NinePatchDrawable d = null;
        try {
            is = context.getAssets().open(filePath);
            Bitmap myBitmap = BitmapFactory.decodeStream(is);
            NinePatchBuilder builder = new NinePatchBuilder(context.getResources(), myBitmap);
            d = builder.buildHalfCircle(cutHeight);
        }
        catch (Exception e) {
            if (!TextUtils.isEmpty(filePath) && filePath.contains("normal")) {
                LogUtils.w(e);
            }
        }finally {
            if (is != null) {
                try {
                    is.close();
                }
                catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return d;
    }

    /**
     * 该方法可以加载带Padding的9.png
     *
     * @param context
     * @param filePath
     * @return
     */
    public static Drawable getNineDrawable(Context context, String filePath) {        RuntimeDirector m__m = DrawableUtils.m__m;
        if (m__m != null && m__m.isRedirect(16)) {
            return (Drawable) m__m.invocationDispatch(16, (Object) null, new Object[] { context, filePath });
        }
        InputStream is = null;
        NinePatchDrawable d = null;
        try {
            is = context.getAssets().open(filePath);
            Bitmap myBitmap = BitmapFactory.decodeStream(is);
            byte[] chunk = myBitmap.getNinePatchChunk();
            // A bitmap without a valid nine-patch chunk gives null rather than a plain bitmap
            // drawable.
            if (NinePatch.isNinePatchChunk(chunk)) {
                d = new NinePatchDrawable(myBitmap, chunk, new Rect(), null);
            }
        }
        catch (Exception e) {
            if (!TextUtils.isEmpty(filePath) && filePath.contains("normal")) {
                LogUtils.w(e);
            }
        }finally {
            if (is != null) {
                try {
                    is.close();
                }
                catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return d;
    }

    /**
     * 根据给定的设计大小重新获显示大小
     *
     * @param context
     * @param filePath
     * @param reqHeight requiredHeight in pixles
     * @return
     */
    public static Drawable getNineDrawableForMainStyleButton(Context context, String filePath, int reqHeight) {        RuntimeDirector m__m = DrawableUtils.m__m;
        if (m__m != null && m__m.isRedirect(17)) {
            return (Drawable) m__m.invocationDispatch(17, (Object) null, new Object[] { context, filePath, reqHeight });
        }
        // Without the half-circle config, the required height is ignored and the image is loaded
        // at its native scale.
        if (!isHalfCircleMainButton(context)) {
            return getNineDrawable(context, filePath);
        }
        InputStream is = null;
        NinePatchDrawable d = null;
        try {
            is = context.getAssets().open(filePath);
            // The first full decode only measures the height. The stream is then reopened because
            // the decode has used it up.
            float height = BitmapFactory.decodeStream(is).getHeight();
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDensity = 320;
            // Scaling the target density by reqHeight / height makes the second decode come out at
            // reqHeight. For example, a 60px asset with reqHeight 90 gives inTargetDensity 480. A
            // height of 0 gives an infinite ratio that the int cast clamps.
            options.inTargetDensity = (int) (320 * reqHeight / height);
            is.close();
            is = context.getAssets().open(filePath);
            final Bitmap myBitmap = BitmapFactory.decodeStream(is, new Rect(), options);
            final byte[] chunk = myBitmap.getNinePatchChunk();
            if (NinePatch.isNinePatchChunk(chunk)) {
                d = new NinePatchDrawable(myBitmap, chunk, new Rect(), null);
            }
        }
        catch (Exception e) {
            if (!TextUtils.isEmpty(filePath) && filePath.contains("normal")) {
                LogUtils.w(e);
            }
        }finally {
            if (is != null) {
                try {
                    is.close();
                }
                catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return d;
    }

    public static Map<String, String> gameResource = null;
    public static boolean halfCircleMainButtonFlag = false;

    public static boolean isHalfCircleMainButton(Context context) {        RuntimeDirector m__m = DrawableUtils.m__m;
        if (m__m != null && m__m.isRedirect(18)) {
            return (boolean) m__m.invocationDispatch(18, (Object) null, new Object[] { context });
        }
        // A non-null gameResource marks the config as already read, so the flag is cached after
        // the first successful parse. A failed read leaves gameResource null, and the file is read
        // again on the next call.
        if (gameResource != null) {
            return halfCircleMainButtonFlag;
        }
        try {
            AssetManager assets = context.getAssets();
            // This stream is not closed in the shown code.
            InputStream is = assets.open("sdk/image/common/config_combo.json");
            gameResource = GsonUtils.toMaps(Tools.readByIs(is));
            if (gameResource != null && gameResource.containsKey("halfCircleButton")) {
                // Only the exact string "true" turns the flag on; any other value, or a missing
                // key, gives false.
                halfCircleMainButtonFlag = "true".equals(gameResource.get("halfCircleButton"));
                return halfCircleMainButtonFlag;
            }
        }
        catch (Exception e) {
            LogUtils.w("get halfCircleMainButton failed!", e);
        }
        return false;
    }
}
