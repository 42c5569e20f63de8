package com.tencent.tp.dialog;

class FallbackListener implements TwoButtonDialog2.ButtonCallback {
    final DownloadTask outer;

    FallbackListener(DownloadTask dl) {
        outer = dl;
    }

    @Override
    public void onPositive() {
        outer.cancelled = true;
        outer.worker.cancel();
        ProgressDialog2 dialog = outer.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
            outer.progressDialog = null;
        }
        TwoButtonDialog2 shownRetryDialog = outer.retryDialog;
        if (shownRetryDialog != null) {
            shownRetryDialog.dismiss();
            outer.retryDialog = null;
        }
        outer.reportEvent(outer.taskId, 0);
    }

    @Override
    public void onNegative() {
    }
}
