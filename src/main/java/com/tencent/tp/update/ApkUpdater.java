package com.tencent.tp.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.tencent.tp.ReflectUtil;
import com.tencent.tp.Reporter;
import com.tencent.tp.StringDecoder;
import com.tencent.tp.update.util.UpdateUtil;

import java.io.File;

public class ApkUpdater implements DownloadTask.UpdateListener {
    private Context context;
    private String url;
    private String fileName;
    private String saveDir;
    private String dialogTitle;
    private String dialogMessage;
    private String baseUrl;
    private String packageSuffix;
    private String fallbackUrl;
    private String retryUrl;
    private String patchPrefix;
    private String patchSuffix;
    String taskKey;
    ProgressDialog progressDialog;
    DownloadTask downloadTask;
    DownloadRequest downloadRequest;
    boolean cancelled;
    private String taskTag;
    private DownloadRequest.DownloadListener finishListener = new FinishCallback(this);
    private DownloadRequest.DownloadListener errorListener = new RetryCallback(this);

    public ApkUpdater(Context context, String key, String url, String fileName, String saveDir, String dialogInfo, String patchInfo, String tag) {
        this.context = context;
        this.taskKey = key;
        this.url = url;
        this.fileName = fileName;
        this.saveDir = saveDir;
        String[] dialogInfoArr = dialogInfo.split(",");
        if (dialogInfoArr.length == 4) {
            this.dialogTitle = dialogInfoArr[0];
            this.dialogMessage = dialogInfoArr[1];
            this.baseUrl = dialogInfoArr[2];
            this.packageSuffix = dialogInfoArr[3];
        }

        String[] patchInfoArr = patchInfo.split(",");
        if (patchInfoArr.length == 4) {
            this.fallbackUrl = patchInfoArr[0];
            this.retryUrl = patchInfoArr[1];
            this.patchPrefix = patchInfoArr[2];
            this.patchSuffix = patchInfoArr[3];
        }

        this.taskTag = tag;
        this.cancelled = false;
    }

    private int installApk(String filePath) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(268435456);
        intent.addFlags(1);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = context.getApplicationContext().getPackageName() + this.packageSuffix;
            File file = new File(filePath);

            try {
                uri = (Uri) ReflectUtil.invokeStatic("androidx.core.content.FileProvider", "getUriForFile", new Class[]{Class.forName("android.content.Context"), authority.getClass(), file.getClass()}, new Object[]{this.context, authority, file});
            } catch (Exception e) {
                try {
                    uri = (Uri) ReflectUtil.invokeStatic("android.support.v4.content.FileProvider", "getUriForFile", new Class[]{Class.forName("android.content.Context"), authority.getClass(), file.getClass()}, new Object[]{this.context, authority, file});
                } catch (Exception retryException) {
                    return -1;
                }
            }
        } else {
            uri = Uri.fromFile(new File(filePath));
        }

        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        this.context.startActivity(intent);
        return 0;
    }

    void reportResult(String key, int status) {
        if (!UpdateUtil.isRecorded(this.taskTag, key + "" + status)) {
            String enKey = StringDecoder.decode("");
            String enTaskKey = StringDecoder.decode("") + key;
            String enStatus = StringDecoder.decode("") + status;
            Reporter.send(enKey + enTaskKey + enStatus);
        }
    }

    private String formatSize(int size) {
        double sizeD = size * 1.0 / 1024.0 / 1024.0;
        return String.format("", sizeD);
    }

    public void start() {
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.show(null, this.dialogTitle, this.dialogMessage, this.finishListener);
        this.downloadTask = new DownloadTask(this.context, this, this.url, this.fileName, this.saveDir);
        this.downloadTask.execute(new Void[0]);
    }

    @Override
    public void onError(int errorCode) {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }

        this.downloadRequest = new DownloadRequest(this.context);
        this.downloadRequest.download(null, this.patchPrefix + errorCode + this.patchSuffix, this.baseUrl, null, this.errorListener);
    }

    @Override
    public void onProgress(int downloadedBytes, int totalBytes) {
        if (totalBytes > 0 && !this.cancelled) {
            int percent = (int) (downloadedBytes * 100L / totalBytes);
            if (this.progressDialog == null) {
                this.progressDialog = new ProgressDialog(this.context);
                this.progressDialog.show(null, this.dialogTitle, this.dialogMessage, this.finishListener);
            }

            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.setProgress(percent);
                this.progressDialog.setProgressText(this.formatSize(downloadedBytes));
                this.progressDialog.setSizeText("/" + this.formatSize(totalBytes));
            }
        }

    }

    @Override
    public void onVerify() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }

        try {
            String checksum = UpdateUtil.resolveFileName(this.fileName);
            String localFile = this.saveDir + "/" + checksum;
            if (UpdateUtil.exists(localFile) && this.installApk(localFile) == 0) {
                this.reportResult(this.taskKey, 0);
                return;
            }
        } catch (Exception ignored) {
        }

        this.downloadRequest = new DownloadRequest(this.context);
        this.downloadRequest.download(null, this.retryUrl, this.baseUrl, null, this.errorListener);
    }

    @Override
    public void onFallbackDownload() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }

        this.downloadRequest = new DownloadRequest(this.context);
        this.downloadRequest.download(null, this.fallbackUrl, this.baseUrl, null, this.errorListener);
    }

    @Override
    public void onDownloadError() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }

        this.downloadRequest = new DownloadRequest(this.context);
        this.downloadRequest.download(null, this.retryUrl, this.baseUrl, null, this.errorListener);
    }

    public void cancel() {
        this.cancelled = true;
        if (this.downloadTask != null) {
            this.downloadTask.cancel();
        }
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }

        if (this.downloadRequest != null) {
            this.downloadRequest.cancel();
            this.downloadRequest = null;
        }

        this.reportResult(this.taskKey, 0);
    }
}
