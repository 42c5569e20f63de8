package com.torvinor.module.platform.zxing.bean;

import com.torvinor.module.platform.zxing.android.CaptureActivity;

import java.io.Serializable;

/**
 * What the caller asks of the scanner: the scan area, who gets the decoded text and the words to
 * show. Travels to CaptureActivity as an intent extra, so it and what it holds are Serializable.
 */
public class ZxingConfig implements Serializable {

    /** Whether the whole preview is searched for a code, or only the frame in its middle. */
    private boolean fullScreenScan = true;
    private ScanResult scanResult;
    private UINoticeWords noticeWords;

    public boolean isFullScreenScan() {
        return fullScreenScan;
    }

    public void setFullScreenScan(boolean fullScreenScan) {
        this.fullScreenScan = fullScreenScan;
    }

    public ScanResult getScanResult() {
        return scanResult;
    }

    public void setScanResult(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    public UINoticeWords getNoticeWords() {
        return noticeWords;
    }

    public void setNoticeWords(UINoticeWords noticeWords) {
        this.noticeWords = noticeWords;
    }

    /**
     * Gets the first text the scanner decodes, and the scanner, which waits until the receiver
     * calls its onValid or onInvalid (both close it).
     */
    public interface ScanResult extends Serializable {
        void onResult(String result, CaptureActivity scanner);
    }
}
