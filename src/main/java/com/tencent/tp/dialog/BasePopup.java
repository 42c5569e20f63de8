package com.tencent.tp.dialog;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.tencent.tp.image.ScreenUtils;
import com.tencent.tp.image.UiStyleHelper;

public class BasePopup {

	protected Context context;
	protected WindowManager windowManager;
	protected WindowManager.LayoutParams layoutParams;
	protected View rootView;
	protected boolean persistent;
	protected TextView titleView;
	protected boolean dismissOnSecond;
	private boolean destroyed;
	protected static boolean showing;

	public BasePopup(Context context) {
		this.context = context;
		showing = false;
		destroyed = false;
		ensureWindow(true);
	}

	public static boolean isAnyShowing() {
		return showing;
	}

	private LinearLayout buildRootLayout(boolean withBackground) {
		LinearLayout.LayoutParams fillParent = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout root = new LinearLayout(this.context);
		root.setLayoutParams(fillParent);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);

		Drawable bgDrawable = UiStyleHelper.loadRootBackground(this.context);
		root.setBackgroundDrawable(bgDrawable);

		if (withBackground) {
			root.setBackgroundColor(UiStyleHelper.packArgb(0, 0, 0, 10));
		}

		return root;
	}

	private LinearLayout buildContentLayout(boolean wrapWidth) {
		LinearLayout.LayoutParams wrapContent = new LinearLayout.LayoutParams(
				wrapWidth ? LinearLayout.LayoutParams.WRAP_CONTENT
						: LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		int vMargin = ScreenUtils.dpToPx(this.context, 40);
		// wider side margins in landscape
		int hMargin = isLandscape() ? vMargin * 3 : vMargin;

		wrapContent.setMargins(hMargin, vMargin, hMargin, vMargin);

		LinearLayout content = new LinearLayout(this.context);
		content.setLayoutParams(wrapContent);
		content.setGravity(Gravity.CENTER);

		Drawable contentBg = UiStyleHelper.loadPanelBackground(this.context);
		if (contentBg != null) {
			content.setBackgroundDrawable(contentBg);
		}

		content.setOrientation(LinearLayout.VERTICAL);
		return content;
	}

	private boolean isLandscape() {
		int width = ScreenUtils.getScreenWidth(this.context);
		int height = ScreenUtils.getScreenHeight(this.context);
		return width > height;
	}

	public void dismiss() {
		if (!showing)
			return;

		if (this.rootView != null) {
			this.windowManager.removeView(this.rootView);
			showing = false;
		}
	}

	protected void ensureWindow(boolean focusable) {
		if (this.windowManager == null) {
			this.windowManager = (WindowManager) this.context
					.getSystemService(Context.WINDOW_SERVICE);
			this.layoutParams = createWindowParams(focusable);
		}
	}

	private WindowManager.LayoutParams createWindowParams(boolean focusable) {
		int width = ScreenUtils.getScreenWidth(this.context);
		int height = ScreenUtils.getScreenHeight(this.context);

		// the initial window type is replaced below
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				9999,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.width = width;
		params.height = height;
		params.x = 0;
		params.y = 0;

		params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		if (focusable) {
			params.flags = 0;
		} else {
			// pass all input through to the windows below
			params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		}
		params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
				| WindowManager.LayoutParams.FLAG_FULLSCREEN;
		return params;
	}

	public void setPersistent(boolean persistent) {
		this.persistent = persistent;
	}

	public boolean isShowing() {
		return showing;
	}

	public void setDismissOnSecond(boolean dismissOnSecond) {
		this.dismissOnSecond = dismissOnSecond;
	}

	public void markDestroyed() {
		this.destroyed = true;
	}

	private ImageView buildIconView() {
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		iconParams.width = 639;
		iconParams.height = 81;

		ImageView iconView = new ImageView(this.context);
		Drawable iconDrawable = UiStyleHelper.loadHeaderImage(this.context);
		iconView.setImageDrawable(iconDrawable);
		iconView.setLayoutParams(iconParams);
		return iconView;
	}

	private LinearLayout buildHeaderRow() {
		LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int vPad = ScreenUtils.dpToPx(this.context, 15);
		int hPad = ScreenUtils.dpToPx(this.context, 20);
		headerParams.setMargins(hPad, vPad, hPad, vPad);

		LinearLayout headerRow = new LinearLayout(this.context);
		headerRow.setLayoutParams(headerParams);
		headerRow.setOrientation(LinearLayout.HORIZONTAL);
		headerRow.setGravity(Gravity.LEFT);

		ImageView icon = buildIconView();
		headerRow.addView(icon);

		return headerRow;
	}

	private LinearLayout buildButtonSection() {
		LinearLayout.LayoutParams buttonSectionParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int vPad = ScreenUtils.dpToPx(this.context, 10);
		int hPad = vPad * 2;
		buttonSectionParams.setMargins(hPad, vPad, hPad, vPad);

		LinearLayout section = new LinearLayout(this.context);
		section.setLayoutParams(buttonSectionParams);
		section.setOrientation(LinearLayout.VERTICAL);
		section.setGravity(Gravity.CENTER);

		View message = createMessageView();
		if (message != null) {
			section.addView(message);
		}

		View buttonRow = buildFooterRow();
		if (buttonRow != null) {
			section.addView(buttonRow);
		}

		View linkRow = createLinkView();
		if (linkRow != null) {
			section.addView(linkRow);
		}

		return section;
	}

	private View buildFooterRow() {
		LinearLayout buttonRow = new LinearLayout(this.context);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int vPad = ScreenUtils.dpToPx(this.context, 20);
		rowParams.setMargins(vPad, vPad / 2, 0, vPad / 2);
		buttonRow.setLayoutParams(rowParams);
		buttonRow.setGravity(Gravity.RIGHT);

		View positiveButton = createPositiveButton();
		if (positiveButton != null) {
			buttonRow.addView(positiveButton);
		}

		View negativeButton = createNegativeButton();
		if (negativeButton != null) {
			buttonRow.addView(negativeButton);
		}

		if (positiveButton == null && negativeButton == null) {
			return null;
		}
		return buttonRow;
	}

	protected LinearLayout createBody(String title) {
		return createBodyWithOptions(title, true, false);
	}

	protected LinearLayout createBodyWithOptions(String title, boolean wrapWidth,
			boolean withBackground) {
		LinearLayout root = buildRootLayout(withBackground);
		LinearLayout content = buildContentLayout(wrapWidth);
		root.addView(content);

		LinearLayout headerRow = buildHeaderRow();
		content.addView(headerRow);

		LinearLayout buttonSection = buildButtonSection();
		content.addView(buttonSection);

		this.rootView = root;
		return root;
	}

	protected View createMessageView() {
		return null;
	}

	protected View createLinkView() {
		return null;
	}

	protected View createPositiveButton() {
		return null;
	}

	protected View createNegativeButton() {
		return null;
	}

	protected WindowManager.LayoutParams createDefaultParams() {
		return new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}

	protected int getButtonTextSize() {
		return 18;
	}

	protected int getLargeTextSize() {
		return 16;
	}

	protected int getMessageMaxLines() {
		int width = ScreenUtils.getScreenWidth(this.context);
		int height = ScreenUtils.pxToDp(this.context, width);

		if (height > 400) {
			return 5;
		}
		if (height > 300) {
			return 7;
		}
		return 6;
	}

	protected int getMessageHeight() {
		int width = ScreenUtils.getScreenWidth(this.context);
		int height = ScreenUtils.pxToDp(this.context, width);

		if (height > 400) {
			return 147;
		}
		if (height > 350) {
			return 130;
		}
		if (height > 300) {
			return 110;
		}
		return 100;
	}

	protected int getRowHeight() {
		return 45;
	}

	protected int getMarginSize() {
		int width = ScreenUtils.getScreenWidth(this.context);
		int height = ScreenUtils.pxToDp(this.context, width);
		if (height > 400) {
			return 20;
		}
		return 15;
	}
}
