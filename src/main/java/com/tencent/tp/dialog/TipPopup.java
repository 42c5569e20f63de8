package com.tencent.tp.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.tencent.tp.image.ScreenUtils;
import com.tencent.tp.image.Scheduler;
import com.tencent.tp.image.UiStyleHelper;

public class TipPopup extends BasePopup {

	private String message;

	public TipPopup(Context context, String message) {
		super(context);
		this.message = message;
		markDestroyed();
	}

	private TextView buildMessageText() {
		LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int vPad = ScreenUtils.dpToPx(this.context, 10);
		int hPad = ScreenUtils.dpToPx(this.context, 80);
		msgParams.setMargins(hPad, vPad, hPad, vPad * 3);

		TextView msgView = new TextView(this.context);
		msgView.setText(this.message);
		msgView.setLayoutParams(msgParams);
		msgView.setTextColor(UiStyleHelper.getTitleColor());
		msgView.setTextSize(18);
		return msgView;
	}

	@Override
	protected View createMessageView() {
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout row = new LinearLayout(this.context);
		row.setLayoutParams(rowParams);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER);

		row.addView(buildMessageText());

		return row;
	}

	public void show() {
		if (showing)
			return;

		LinearLayout root = createBodyWithOptions(null, true, true);
		this.windowManager.addView(root, this.layoutParams);
		showing = true;

		// close the tip automatically after five seconds
		Scheduler timer = new Scheduler(0, 5000, true,
				new TipDismissListener(this));
	}
}
