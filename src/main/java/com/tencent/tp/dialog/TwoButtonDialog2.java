package com.tencent.tp.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.tencent.tp.image.ScreenUtils;
import com.tencent.tp.image.UiStyleHelper;

public class TwoButtonDialog2 extends BasePopup
		implements View.OnClickListener {
	private ButtonCallback callback;
	protected String negativeText;
	protected String positiveText;
	protected Button positiveButton;
	protected Button negativeButton;
	protected String message;
	protected String linkUrl;
	protected String linkText;
	protected TextView linkView;
	private TextView messageView;

	public interface ButtonCallback {
		void onPositive();

		void onNegative();
	}

	public TwoButtonDialog2(Context context) {
		super(context);
	}

	public void setContent(String title, String content, String positive,
			String negative, ButtonCallback callback) {
		if ((this.titleView != null) && (title != null)) {
			this.titleView.setText(title);
		}
		if ((this.messageView != null) && (content != null)) {
			this.messageView.setText(content);
		}
		if ((this.positiveButton != null) && (positive != null)) {
			if (positive.length() > 4) {
				this.positiveButton.setTextSize(getLargeTextSize());
			}
			this.positiveButton.setText(positive);
		}
		if (this.negativeButton != null) {
			if (negative != null) {
				this.negativeButton.setText(negative);
			} else {
				this.negativeButton.setVisibility(View.GONE);
			}
		}
		this.callback = callback;
	}

	public void showWithLink(String title, String content, String positive,
			String negative, String linkText, String linkUrl, ButtonCallback cb) {
		if (showing)
			return;

		this.linkText = linkText;
		this.linkUrl = linkUrl;
		show(title, content, positive, negative, cb);
	}

	public void show(String title, String content, String positive,
			String negative, ButtonCallback cb) {
		if (showing)
			return;

		this.positiveText = positive;
		this.negativeText = negative;
		this.message = content;
		this.callback = cb;
		LinearLayout root = createBody(title);
		this.windowManager.addView(root, this.layoutParams);
		showing = true;
	}

	@Override
	protected View createMessageView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int margin = ScreenUtils.dpToPx(this.context, 20);
		params.setMargins(margin * 2, 0, margin * 2, 0);
		params.weight = 1;
		params.gravity = Gravity.CENTER;

		TextView msgView = new TextView(this.context);
		msgView.setText(this.message);
		msgView.setTextColor(UiStyleHelper.getTitleColor());
		msgView.setTextSize(17);
		msgView.setLayoutParams(params);
		msgView.setMaxLines(getMessageMaxLines());
		msgView.setMovementMethod(ScrollingMovementMethod.getInstance());
		this.messageView = msgView;
		return msgView;
	}

	@Override
	protected View createLinkView() {
		if ((this.linkText != null) && (this.linkUrl != null)) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			int margin = ScreenUtils.dpToPx(this.context, 20);
			params.setMargins(margin, 0, margin, margin / 2);

			TextView linkTextView = new TextView(this.context);
			linkTextView.setLayoutParams(params);
			linkTextView.setTextSize(14);
			linkTextView.setText(this.linkText);
			linkTextView.setGravity(Gravity.CENTER);
			linkTextView.setTextColor(UiStyleHelper.getHighlightColor());
			UiStyleHelper.setUnderline(linkTextView);
			this.linkView = linkTextView;
			linkTextView.setOnClickListener(this);
			return linkTextView;
		}
		return null;
	}

	@Override
	protected View createPositiveButton() {
		if (this.positiveText == null) {
			return null;
		}

		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		Button btn = new Button(this.context);
		btn.setText(this.positiveText);
		btn.setGravity(Gravity.CENTER);
		btn.setTextColor(UiStyleHelper.getLinkColor());
		int textSize = this.positiveText.length() > 4 ? getLargeTextSize()
				: getButtonTextSize();
		btn.setTextSize(textSize);
		btn.getBackground().setAlpha(0);
		btn.setLayoutParams(btnParams);

		this.positiveButton = btn;
		btn.setOnClickListener(this);
		return btn;
	}

	@Override
	protected View createNegativeButton() {
		if (this.negativeText == null) {
			return null;
		}

		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		Button btn = new Button(this.context);
		btn.setText(this.negativeText);
		btn.setGravity(Gravity.CENTER);
		btn.setTextColor(UiStyleHelper.getTextColor());
		int textSize = this.negativeText.length() > 4 ? getLargeTextSize()
				: getButtonTextSize();
		btn.setTextSize(textSize);
		btn.getBackground().setAlpha(0);
		btn.setLayoutParams(btnParams);

		this.negativeButton = btn;
		btn.setOnClickListener(this);
		return btn;
	}

	@Override
	public void onClick(View v) {
		if (v == this.positiveButton) {
			if (!this.persistent) {
				dismiss();
			}
			if (this.callback != null) {
				this.callback.onPositive();
			}
		} else if (v == this.negativeButton) {
			if (!this.persistent) {
				dismiss();
			}
			if (this.dismissOnSecond) {
				dismiss();
			}
			if (this.callback != null) {
				this.callback.onNegative();
			}
		} else if (v == this.linkView) {
			Uri uri = Uri.parse(this.linkUrl);
			Intent intent = new Intent("android.intent.action.VIEW", uri);
			this.context.startActivity(intent);
		}
	}
}
