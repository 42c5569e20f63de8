package com.torvinor.support.basewebview.common.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import com.landaRen.support.utils.LogUtils;
import com.landaren.combo.trace.H5LogProxy;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 创建一些特殊的默认Drawable
 */
public class DrawableUtils {
	public static RuntimeDirector m__m;

	/**
	 * Returns null if the asset cannot be opened; the stream is closed before returning.
	 */
	public static Drawable getDrawable(Context context, String pictureName) {
		RuntimeDirector runtimeDirector = DrawableUtils.m__m;
		if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
			return (Drawable) runtimeDirector.invocationDispatch(0, null, context, pictureName);
		}
		Drawable d = null;
		try {
			Resources r = context.getResources();
			InputStream is = context.getAssets().open(pictureName);
			try {
				d = Drawable.createFromResourceStream(r, null, is, pictureName);
			} finally {
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return d;
	}

	public static final String NEED_PRINT_KEY = "normal";

	/**
	 * 建立文字与背景不同颜色的按钮，两种色的状态不同：按下状态。
	 * <p>
	 * <p>
	 *
	 * @param n n 普通状态颜色
	 * @param p 按下颜色
	 * @return 按钮专用Drawable
	 */
	public static StateListDrawable newSelector(int n, int p) {
		RuntimeDirector runtimeDirector = DrawableUtils.m__m;
		if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
			return (StateListDrawable) runtimeDirector.invocationDispatch(1, null, n, p);
		}
		return newSelector(n, p, -1, -1);
	}


	public static Drawable getDrawable(Context context, String pictureName, float width) throws IOException {
		RuntimeDirector runtimeDirector = DrawableUtils.m__m;
		if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
			return (Drawable) runtimeDirector.invocationDispatch(2, null, context, pictureName, width);
		}
		return getDrawable(context, pictureName, width, -1);
	}

	/**
	 * Same as the float version, for sizes already in whole pixels.
	 */
	public static Drawable getDrawable(Context context, String pictureName, int width, int height) {
		return getDrawable(context, pictureName, (float) width, (float) height);
	}

	public static Drawable getDrawable(Context context, String pictureName, float width, float height) {
		RuntimeDirector runtimeDirector = DrawableUtils.m__m;
		if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
			return (Drawable) runtimeDirector.invocationDispatch(3, null, context, pictureName, width, height);
		}
		InputStream is;
        try {
            AssetManager assets = context.getAssets();
            is = assets.open(pictureName);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // decodeStream returns null for undecodable data, and the getWidth call after it then
        // throws NullPointerException, which this method does not catch.
        Bitmap bottom = BitmapFactory.decodeStream(is);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
        int w = bottom.getWidth();
        int h = bottom.getHeight();

        float scaleHeight = 0;
        // A height of -1 keeps the aspect ratio: the scale is width / w. Example: a 200x100 image
        // with width 400 gets whScale 2, scaleHeight = 400 / 2 / 100 = 2, so the output is
        // 400x200.
        if (height == -1) {
            float whScale = (float) w / h;
            scaleHeight = width / whScale / h;
        } else {
            scaleHeight = height / h;
        }
        // Width is always applied, so the result is width pixels wide whatever height is.
        float scaleWidth = width / w;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight); //长和宽放大缩小的比例
		//resizeBmp为缩放后的图片
        Bitmap resizeBmp = null;
        try {
            // Failures such as running out of memory while scaling are logged and reported as an
            // event and yield null; the asset stream is already closed on this path.
            resizeBmp = Bitmap.createBitmap(bottom, 0, 0, w, h, matrix, true);
        } catch (Exception e) {
            LogUtils.w(e);
            HashMap<String,Object> map = new HashMap<>();
            map.put("module","utils");
            map.put("function","get_drawable");
            map.put("tk_code",-1);
            map.put("tk_message",e.getMessage());
            map.put("width",w);
            map.put("height",h);
            map.put("pic_name",pictureName);
            H5LogProxy.INSTANCE.recordEvent(map);
            return null;
        }
		return new BitmapDrawable(context.getResources(), resizeBmp);
	}


	public static BitmapDrawable getBitmapDrawable(Context context, String pictureName) {

		RuntimeDirector runtimeDirector = DrawableUtils.m__m;
		if (runtimeDirector != null && runtimeDirector.isRedirect(4)) {
			return (BitmapDrawable) runtimeDirector.invocationDispatch(4, null, context, pictureName);
		}
		try {
			// The stream opened here is closed after decoding.
			InputStream is = context.getAssets().open(pictureName);
			try {
				Bitmap bmp = BitmapFactory.decodeStream(is);
				return new BitmapDrawable(context.getResources(),bmp);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static BitmapDrawable getTileBitmapDrawable(Context context, String pictureName) {
		RuntimeDirector runtimeDirector = DrawableUtils.m__m;
		if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
			return (BitmapDrawable) runtimeDirector.invocationDispatch(5, null, context, pictureName);
		}
		try {
			InputStream in = context.getAssets().open(pictureName);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Assets are treated as 200 dpi and rescaled to screen density. Example: on a 400 dpi
			// screen a 50 px tile decodes to 100 px.
			options.inDensity = 200;
			options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
			try {
				Bitmap bmp = BitmapFactory.decodeStream(in, new Rect(), options);
				BitmapDrawable bd = new BitmapDrawable(context.getResources(), bmp);
				bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				return bd;
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 建立文字颜色不同的按钮，根据不同背景色割裂时，中间的颜色分别为：按下/焦点/可用
	 * <p>
	 * <p>
	 *
	 * @param n n 普通颜色
	 * @param p 按下颜色
	 * @param f 焦点颜色
	 * @param c 可用颜色
	 * @return 元组按钮专用Drawable
	 */
	public static StateListDrawable newSelector(int n, int p, int f, int c) {
		RuntimeDirector runtimeDirector = DrawableUtils.m__m;
		if (runtimeDirector != null && runtimeDirector.isRedirect(6)) {
			return (StateListDrawable) runtimeDirector.invocationDispatch(6, null, n, p, f, c);
		}

		Drawable cd = null;
		Drawable sd = null;
		Drawable fd = null;
		Drawable ed = null;

		// -1 means "no drawable for this state". The opaque-white ARGB colour 0xFFFFFFFF is also
		// -1, so it cannot be passed as a colour here.
		if (n != -1)
			cd = new ColorDrawable(n);

		if (p != -1)
			sd = new ColorDrawable(p);

		if (f != -1)
			fd = new ColorDrawable(f);

		if (c != -1)
			ed = new ColorDrawable(c);

		return newSelector(cd, sd, fd, ed);
	}


	public static StateListDrawable newSelector(Context context, String normalPicture, String pressedPicture) {
		RuntimeDirector runtimeDirector = DrawableUtils.m__m;
		if (runtimeDirector != null && runtimeDirector.isRedirect(7)) {
			return (StateListDrawable) runtimeDirector.invocationDispatch(7, null, context, normalPicture, pressedPicture);
		}
		// Empty names skip loading, so only the normal and pressed states get entries.
		return newSelector(context, normalPicture, pressedPicture, "", "");
	}

	public static StateListDrawable newSelector(Context context, String normalPicture, String pressedPicture, String focusesPicture, String enabledPicture) {
		RuntimeDirector runtimeDirector = DrawableUtils.m__m;
		if (runtimeDirector != null && runtimeDirector.isRedirect(8)) {
			return (StateListDrawable) runtimeDirector.invocationDispatch(8, null, context, normalPicture, pressedPicture, focusesPicture, enabledPicture);
		}

		Drawable c = null;
		Drawable s = null;
		Drawable f = null;
		Drawable e = null;

		// Empty names are skipped; a name whose asset fails to load also yields null, and
		// newSelector leaves that state out.
		if (!TextUtils.isEmpty(normalPicture)) {
			c = getDrawable(context, normalPicture);
		}
		if (!TextUtils.isEmpty(pressedPicture)) {
			s = getDrawable(context, pressedPicture);
		}
		if (!TextUtils.isEmpty(focusesPicture)) {
			f = getDrawable(context, focusesPicture);
		}
		if (!TextUtils.isEmpty(enabledPicture)) {
			e = getDrawable(context, enabledPicture);
		}
		return newSelector(c, s, f, e);
	}

	public static StateListDrawable newSelector(Drawable normalDrawable, Drawable pressedDrawable) {
		RuntimeDirector runtimeDirector = DrawableUtils.m__m;
		if (runtimeDirector != null && runtimeDirector.isRedirect(9)) {
			return (StateListDrawable) runtimeDirector.invocationDispatch(9, null, normalDrawable, pressedDrawable);
		}
		return newSelector(normalDrawable, pressedDrawable, null, null);
	}

	public static StateListDrawable newSelector(Drawable normalDrawable,
												Drawable pressedDrawable, Drawable focusedDrawable, Drawable enabledDrawable) {
		RuntimeDirector runtimeDirector = DrawableUtils.m__m;
		if (runtimeDirector != null && runtimeDirector.isRedirect(10)) {
			return (StateListDrawable) runtimeDirector.invocationDispatch(10, null, normalDrawable, pressedDrawable, focusedDrawable, enabledDrawable);
		}

		StateListDrawable sd = new StateListDrawable();
		//焦点优先级最高
		if (focusedDrawable != null)
			sd.addState(new int[]{android.R.attr.state_focused}, focusedDrawable);
		if (pressedDrawable != null)
			sd.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
		if (enabledDrawable != null)
			sd.addState(new int[]{android.R.attr.state_enabled}, enabledDrawable);
		if (normalDrawable != null) {
			// Empty state set matches any state, so it acts as the fallback; every entry added
			// before it takes precedence, in order of adding.
			sd.addState(new int[]{}, normalDrawable);
			// Added after the bare state set, so this entry never wins: StateListDrawable picks
			// the first matching entry and an empty state set matches every state.
			sd.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
		}
		return sd;
	}

	public static StateListDrawable newSelectedDrawable(Drawable dn, Drawable ds) {
		RuntimeDirector runtimeDirector = DrawableUtils.m__m;
		if (runtimeDirector != null && runtimeDirector.isRedirect(11)) {
			return (StateListDrawable) runtimeDirector.invocationDispatch(11, null, dn, ds);
		}
		StateListDrawable sd = new StateListDrawable();
		// Selected goes in before the catch-all empty state set; added after it, ds would never
		// show.
		if (null != ds)
			sd.addState(new int[]{android.R.attr.state_selected}, ds); // SELECTED
		if (null != dn) {
			sd.addState(new int[]{}, dn);
			sd.addState(new int[]{android.R.attr.state_enabled}, dn); // ENABLED
		}
		return sd;
	}

	public static StateListDrawable newClickedDrawable(Drawable dn, Drawable dp) {
		RuntimeDirector runtimeDirector = DrawableUtils.m__m;
		if (runtimeDirector != null && runtimeDirector.isRedirect(12)) {
			return (StateListDrawable) runtimeDirector.invocationDispatch(12, null, dn, dp);
		}
		return newClickedDrawable(dn, dp, null);
	}

	public static StateListDrawable newClickedDrawable(Drawable dn, Drawable dp, Drawable ds) {
		RuntimeDirector runtimeDirector = DrawableUtils.m__m;
		if (runtimeDirector != null && runtimeDirector.isRedirect(13)) {
			return (StateListDrawable) runtimeDirector.invocationDispatch(13, null, dn, dp, ds);
		}
		StateListDrawable sd = new StateListDrawable();
		// Pressed is added before selected, so a view that is both pressed and selected shows dp.
		if (dp != null)
			sd.addState(new int[]{android.R.attr.state_pressed}, dp); // PRESSED
		if (ds != null)
			sd.addState(new int[]{android.R.attr.state_selected}, ds); // SELECTED
		if (dn != null) {
			sd.addState(new int[]{}, dn);
			sd.addState(new int[]{android.R.attr.state_enabled}, dn); // ENABLED
		}
		return sd;
	}

	/**
	 * w and h go straight to getDrawable, so passing -1 for h keeps each image's aspect ratio.
	 */
	public static StateListDrawable newCheckDrawable(Context ctx, String checked, String uncheck, int w, int h) throws IOException {
		RuntimeDirector runtimeDirector = DrawableUtils.m__m;
		if (runtimeDirector != null && runtimeDirector.isRedirect(14)) {
			return (StateListDrawable) runtimeDirector.invocationDispatch(14, null, ctx, checked, uncheck, w, h);
		}
		Drawable c = getDrawable(ctx, checked, w, h);
		Drawable u = getDrawable(ctx, uncheck, w, h);
		StateListDrawable sd = new StateListDrawable();
		if (c != null)
			sd.addState(new int[]{android.R.attr.state_checked}, c);
		if (u != null)
			sd.addState(new int[]{-android.R.attr.state_checked}, u);
		return sd;
	}

	public static Drawable getNineDrawable(Context context, String pictureName) {
		RuntimeDirector runtimeDirector = DrawableUtils.m__m;
		if (runtimeDirector != null && runtimeDirector.isRedirect(15)) {
			return (Drawable) runtimeDirector.invocationDispatch(15, null, context, pictureName);
		}
		Drawable d = null;
		InputStream is = null;
		try {
			is = context.getAssets().open(pictureName);
			Bitmap bottom = BitmapFactory.decodeStream(is);
			byte[] chunk = bottom.getNinePatchChunk();
			// A plain PNG has no nine-patch chunk, and then null is returned instead of a
			// drawable.
			if (NinePatch.isNinePatchChunk(chunk))
				d = new NinePatchDrawable(bottom, chunk, new Rect(), null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return d;
	}

	public static Drawable getNineDrawableForWebViewBG(Context context, String pictureName) {
		RuntimeDirector runtimeDirector = DrawableUtils.m__m;
		if (runtimeDirector != null && runtimeDirector.isRedirect(16)) {
			return (Drawable) runtimeDirector.invocationDispatch(16, null, context, pictureName);
		}
		Drawable d = null;
		InputStream is = null;
		try {
			is = context.getAssets().open(pictureName);
			Bitmap bottom = BitmapFactory.decodeStream(is);
			// First decode only measures the image; it is decoded again below with the computed
			// density.
			float imageHeight = bottom.getHeight();
			float imageWidth = bottom.getWidth();
			float screenWidth = context.getResources().getDisplayMetrics().widthPixels;
			float screenHeight = context.getResources().getDisplayMetrics().heightPixels;
			float scale;
			// Scales by whichever side fits the screen first, so the whole image stays inside.
			// Example: screen 1080x1920 (0.5625) and image 540x480 (1.125) give scale 1080/540 =
			// 2.
			if (screenWidth / screenHeight < imageWidth / imageHeight) {
				scale = screenWidth / imageWidth;// 根据宽缩放
			} else {
				scale = screenHeight / imageHeight;// 根据高缩放
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A target density of scale × 320 against 320 makes the decoder resize by scale; the
			// cast to int can round the scale down slightly.
			options.inDensity = 320;
			options.inTargetDensity = (int) (scale * 320.0F);

			// The first decode has consumed the stream, so the asset is opened again for the
			// second decode.
			is.close();
			is = context.getAssets().open(pictureName);
			bottom = BitmapFactory.decodeStream(is, new Rect(), options);
			byte[] chunk = bottom.getNinePatchChunk();
			if (NinePatch.isNinePatchChunk(chunk))
				d = new NinePatchDrawable(bottom, chunk, new Rect(), null);
		} catch (Exception e) {
			// Failures are logged only for names containing "normal"; other failures return null
			// silently.
			if (!TextUtils.isEmpty(pictureName) && pictureName.contains(NEED_PRINT_KEY)) {
				LogUtils.w(e);
			}
		} finally {
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return d;
	}
}
