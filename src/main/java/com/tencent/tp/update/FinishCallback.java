package com.tencent.tp.update;

class FinishCallback implements DownloadRequest.DownloadListener {
    final ApkUpdater owner;

    FinishCallback(ApkUpdater updater) {
        this.owner = updater;
    }

    @Override
    public void onSuccess() {
        this.owner.cancelled = true;
        this.owner.downloadTask.cancel();
        if (this.owner.progressDialog != null) {
            this.owner.progressDialog.dismiss();
            this.owner.progressDialog = null;
        }

        if (this.owner.downloadRequest != null) {
            this.owner.downloadRequest.cancel();
            this.owner.downloadRequest = null;
        }

        this.owner.reportResult(this.owner.taskKey, 0);
    }

    @Override
    public void onFailure() {
    }
}
