package com.tencent.tp.dialog;

import com.tencent.tp.image.Scheduler;

class TipDismissListener implements Scheduler.TickListener {
	final TipPopup tipDialog;

	TipDismissListener(TipPopup tipPopup) {
		this.tipDialog = tipPopup;
	}

	@Override
	public void onTick(int tick) {
		this.tipDialog.dismiss();
	}
}
