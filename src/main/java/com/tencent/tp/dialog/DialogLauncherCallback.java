package com.tencent.tp.dialog;

class DialogLauncherCallback implements TwoButtonDialog2.ButtonCallback {
	final DialogLauncher owner;

	DialogLauncherCallback(DialogLauncher dialogLauncher) {
		this.owner = dialogLauncher;
	}

	@Override
	public void onPositive() {
		this.owner.dialog.dismiss();
		owner.reportEvent(this.owner.eventName, 0);
	}

	@Override
	public void onNegative() {
		this.owner.dialog.dismiss();
		owner.reportEvent(this.owner.eventName, 1);
	}
}
