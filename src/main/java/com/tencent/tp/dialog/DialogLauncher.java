package com.tencent.tp.dialog;

import android.content.Context;
import com.tencent.tp.LogUtils2;
import com.tencent.tp.ReportUtils;
import com.tencent.tp.download.FileUtils;

public class DialogLauncher {
	private TwoButtonDialog2.ButtonCallback callback;
	private String cacheKey;
	private String title;
	private String message;
	private String positiveText;
	private String negativeText;
	private Context context;
	String eventName;
	TwoButtonDialog2 dialog;

	public DialogLauncher(Context context, String eventName, String title,
			String message, String positive, String negative, String cacheKey) {
		this.callback = new DialogLauncherCallback(this);
		this.context = context;
		this.eventName = eventName;
		this.title = title;
		this.message = message;
		this.positiveText = positive;
		this.negativeText = negative;
		this.cacheKey = cacheKey;
	}

	final void reportEvent(String eventName, int choice) {
		if (!FileUtils.hasEntry(this.cacheKey, eventName + "" + choice)) {
			StringBuilder sb = new StringBuilder();
			sb.append(LogUtils2.format(""));
			sb.append(LogUtils2.format("") + eventName);
			sb.append(LogUtils2.format("") + choice);
			String logText = sb.toString();
			ReportUtils.report(logText);
		}
	}

	public void show() {
		dialog = new TwoButtonDialog2(this.context);
		dialog.setPersistent(true);
		dialog.show(this.title, this.message, this.positiveText,
				this.negativeText, this.callback);
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
