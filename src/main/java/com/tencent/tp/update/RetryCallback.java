package com.tencent.tp.update;

class RetryCallback implements DownloadRequest.DownloadListener {
    final ApkUpdater owner;

    RetryCallback(ApkUpdater updater) {
        this.owner = updater;
    }

    @Override
    public void onSuccess() {
        this.owner.reportResult(this.owner.taskKey, 1);
    }

    @Override
    public void onFailure() {
    }
}
