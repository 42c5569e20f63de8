package com.tencent.tp.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import com.tencent.tp.LogUtils2;
import com.tencent.tp.ReportUtils;
import com.tencent.tp.download.FileUtils;

public class AppLaunchPrompt {
	private TwoButtonDialog2.ButtonCallback callback;
	private String cacheKey;
	private String title;
	private String message;
	private String positiveText;
	private String negativeText;
	protected Context context;
	protected TwoButtonDialog2 dialog;
	String eventName;
	private String packageName;

	public AppLaunchPrompt(Context context, String eventName, String title,
			String message, String packageName, String positive,
			String negative, String cacheKey) {
		this.callback = new AppLaunchCallback(this);
		this.context = context;
		this.eventName = eventName;
		this.title = title;
		this.message = message;
		this.packageName = packageName;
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

	final void launchApp() {
		String pkg = this.packageName;
		PackageManager pm = this.context.getPackageManager();
		Intent intent = pm.getLaunchIntentForPackage(pkg);
		// the target package may not be installed
		if (intent == null) {
			return;
		}
		String newSource = this.context.getPackageName();
		if (newSource != null) {
			Bundle contextBundle = new Bundle();
			contextBundle.putString("game-apk-name", newSource);
			contextBundle.putString("new-task", "1");
			intent.putExtras(contextBundle);
		}
		this.context.startActivity(intent);
	}

	public void show() {
		this.dialog = new TwoButtonDialog2(this.context);
		this.dialog.setPersistent(true);
		this.dialog.show(this.title, this.message, this.positiveText,
				this.negativeText, this.callback);
	}

	public void dismiss() {
		this.dialog.dismiss();
	}
}
