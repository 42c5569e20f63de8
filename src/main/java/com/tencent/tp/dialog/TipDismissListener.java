package com.tencent.tp.dialog;

import com.tencent.tp.dialog.image.TickTimer;

class TipDismissListener implements TickTimer.TickListener {
	final TipPopup tipDialog;

	TipDismissListener(TipPopup tipPopup) {
		this.tipDialog = tipPopup;
	}

	@Override
	public void onTick(int tick) {
		this.tipDialog.dismiss();
	}
}
