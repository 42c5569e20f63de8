package com.tencent.tp.dialog;

import com.tencent.tp.download.ProgressListener;

class ProgressForwarder implements ProgressListener {
    final DownloadWorker outer;

    ProgressForwarder(DownloadWorker dl) {
        outer = dl;
    }

    @Override
    public void onProgress(int current, int total) {
        outer.progress = current;
        outer.maxProgress = total;
        outer.postProgress();
    }

    @Override
    public void onError(Exception exception) {
    }

    @Override
    public void onInfo(String message) {
    }

    @Override
    public boolean isCancelled() {
        return outer.cancelled;
    }
}
