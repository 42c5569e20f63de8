package com.tencent.tp.dialog;

class AppLaunchCallback implements TwoButtonDialog2.ButtonCallback {
	final AppLaunchPrompt owner;

	AppLaunchCallback(AppLaunchPrompt appLaunchPrompt) {
		this.owner = appLaunchPrompt;
	}

	@Override
	public void onPositive() {
		this.owner.launchApp();
	}

	@Override
	public void onNegative() {
		this.owner.dialog.dismiss();
		owner.reportEvent(this.owner.eventName, 1);
	}
}
