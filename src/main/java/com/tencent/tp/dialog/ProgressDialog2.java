package com.tencent.tp.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.tencent.tp.image.ScreenUtils;
import com.tencent.tp.image.UiStyleHelper;

public class ProgressDialog2 extends BasePopup
		implements View.OnClickListener {

	private String buttonText;
	private String title;
	private ProgressView progressBar;
	private TextView currentText;
	private TextView totalText;
	private TwoButtonDialog2.ButtonCallback callback;
	private Button button;

	public ProgressDialog2(Context context) {
		super(context);
	}

	public void show(String text, String title, String buttonText,
			TwoButtonDialog2.ButtonCallback callback) {
		if (showing)
			return;

		this.title = title;
		this.buttonText = buttonText;
		this.callback = callback;
		LinearLayout root = createBody(text);
		this.windowManager.addView(root, this.layoutParams);
		showing = true;
	}

	public void setProgress(int progress) {
		if (this.progressBar != null) {
			this.progressBar.setProgress(progress);
		}
	}

	public void setCurrentText(String text) {
		if (this.currentText != null)
			this.currentText.setText(text);
	}

	public void setTotalText(String text) {
		if (this.totalText != null)
			this.totalText.setText(text);
	}

	@Override
	protected View createMessageView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout container = new LinearLayout(this.context);
		int margin = ScreenUtils.dpToPx(this.context, 5);
		params.setMargins(margin, 0, margin, 0);
		container.setLayoutParams(params);
		container.setOrientation(LinearLayout.VERTICAL);

		if (this.title != null) {
			TextView titleView = new TextView(this.context);
			titleView.setText(this.title);
			titleView.setTextColor(UiStyleHelper.getTextColor());
			titleView.setTextSize(20);
			container.addView(titleView);
		}

		LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		progressParams.setMargins(0, margin, 0, margin);
		ProgressView progress = new ProgressView(this.context);
		progress.setLayoutParams(progressParams);
		progress.setDrawables(UiStyleHelper.loadProgressFill(this.context),
				UiStyleHelper.loadProgressTrack(this.context));
		container.addView(progress);
		this.progressBar = progress;

		View progressRow = buildProgressRow();
		container.addView(progressRow);

		return container;
	}

	@Override
	protected View createPositiveButton() {
		if (this.buttonText != null) {
			LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			Button btn = new Button(this.context);
			btn.setText(this.buttonText);
			btn.setGravity(Gravity.CENTER);
			btn.setTextColor(UiStyleHelper.getTextColor());
			btn.setTextSize(getButtonTextSize());
			btn.getBackground().setAlpha(0);
			btn.setLayoutParams(btnParams);

			this.button = btn;
			btn.setOnClickListener(this);
			return btn;
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		if (v == this.button) {
			dismiss();
			if (this.callback != null)
				this.callback.onPositive();
		}
	}

	protected View buildProgressRow() {
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout row = new LinearLayout(this.context);
		row.setLayoutParams(rowParams);
		row.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView current = new TextView(this.context);
		current.setText("0");
		current.setTextColor(UiStyleHelper.getAccentColor());
		current.setTextSize(14);
		current.setLayoutParams(textParams);
		row.addView(current);
		this.currentText = current;

		TextView total = new TextView(this.context);
		total.setText("/0");
		total.setTextColor(UiStyleHelper.getTextColor());
		total.setTextSize(14);
		total.setLayoutParams(textParams);
		row.addView(total);
		this.totalText = total;

		return row;
	}
}
