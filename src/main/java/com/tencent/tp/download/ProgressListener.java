package com.tencent.tp.download;

public  interface ProgressListener {
    void onError(Exception e);

    void onInfo(String message);

    /**
     * Current bytes and total bytes. The total is -1 when the server sends no length, and the
     * first call is 0, 0.
     */
    void onProgress(int current, int total);

    boolean isCancelled();
}
