package com.tencent.tp.dialog;

class RetryListener implements TwoButtonDialog2.ButtonCallback {
    final DownloadTask outer;

    RetryListener(DownloadTask dl) {
        outer = dl;
    }

    @Override
    public void onPositive() {
        outer.reportEvent(outer.taskId, 1);
    }

    @Override
    public void onNegative() {
    }
}
