package com.tencent.tp.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.tencent.tp.LogUtils2;
import com.tencent.tp.ReflectUtils;
import com.tencent.tp.ReportUtils;
import com.tencent.tp.download.FileUtils;

import java.io.File;

public class DownloadTask implements DownloadWorker.DownloadCallback {
	private String iniUrl;
	private String fileUrl;
	private String saveDir;
	private String title;
	private String cancelText;
	private String errorText;
	private String fallbackText;
	private String errorCodePrefix;
	private String errorCodeSuffix;
	private String retryText;
	private String providerSuffix;
	private String recordPath;

	String taskId;
	ProgressDialog2 progressDialog;
	TwoButtonDialog2 retryDialog;
	DownloadWorker worker;
	
	private Context context;
	private TwoButtonDialog2.ButtonCallback fallbackListener = new FallbackListener(this);
	private TwoButtonDialog2.ButtonCallback retryListener = new RetryListener(this);
	
	boolean cancelled;
	
	public DownloadTask(Context context, String taskId, String iniUrl, String fileUrl, String saveDir, String titleInfo, String errorInfo, String recordPath)
	{
		this.context = context;
		this.taskId = taskId;
		this.iniUrl = iniUrl;
		this.fileUrl = fileUrl;
		this.saveDir = saveDir;
		String[] titleSplit = titleInfo.split(",");
		if(titleSplit.length == 4)
		{
			this.title = titleSplit[0];
			this.cancelText = titleSplit[1];
			this.retryText = titleSplit[2];
			this.providerSuffix = titleSplit[3];
		}
		
		String[] errorInfoSplit = errorInfo.split(",");
		if(errorInfoSplit.length == 4)
		{
			this.errorText = errorInfoSplit[0];
			this.fallbackText = errorInfoSplit[1];
			this.errorCodePrefix = errorInfoSplit[2];
			this.errorCodeSuffix = errorInfoSplit[3];
		}
		
		this.recordPath = recordPath;
		cancelled = false;
	}
	
	private int installApk(String path) {
		
    	Intent intent = new Intent(Intent.ACTION_VIEW);
    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    	Uri uri = null;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			String appName = context.getApplicationContext().getPackageName() + providerSuffix;
			File file = new File(path);
			try {
				uri = (Uri)ReflectUtils.invokeStaticMethod("androidx.core.content.FileProvider", "getUriForFile", 
						new Class[] { Class.forName("android.content.Context"), appName.getClass(), file.getClass()}, new Object[]{context, appName, file});
			} catch (Exception tE) {
				try {
					uri = (Uri)ReflectUtils.invokeStaticMethod("android.support.v4.content.FileProvider", "getUriForFile", 
							new Class[] { Class.forName("android.content.Context"), appName.getClass(), file.getClass()}, new Object[]{context, appName, file});
				} catch (Exception e) {
					return -1;
				}
			}
		}
		else
		{
			uri = Uri.fromFile(new File(path));
		}
    	
    	intent.setDataAndType(uri, "application/vnd.android.package-archive");
    	context.startActivity(intent);

    	return 0;
	}

	void reportEvent(String taskId, int errorCode)
	{
		if(!FileUtils.hasEntry(recordPath, taskId + "" + errorCode))
		{
			String a = LogUtils2.decode("");
			String b = LogUtils2.decode("") + taskId;
			String c = LogUtils2.decode("") + errorCode;
			ReportUtils.report(a + b + c);
		}
	}

	private String formatMegabytes(int bytes) {
		return String.format("", bytes * 1.0/1024/1024);
	}
	
	public void start()
	{
		progressDialog = new ProgressDialog2(context);
		progressDialog.show(null, title, cancelText, fallbackListener);
		worker = new DownloadWorker(context, this, iniUrl, fileUrl, saveDir);
		worker.execute();
	}
	
	@Override
	public void onError(int errorCode) {
		
		ProgressDialog2 dialog = progressDialog;
		if(dialog != null)
		{
			dialog.dismiss();
			progressDialog = null;
		}
		
		retryDialog = new TwoButtonDialog2(context);
		retryDialog.show(null, errorCodePrefix + errorCode + errorCodeSuffix, retryText, null, retryListener);
	}

	@Override
	public void onProgress(int current, int total) {
		
		if(total > 0 && !cancelled)
		{
			int progress = (int)(100 * (long)(current) / total);
			if(progressDialog == null)
			{
				progressDialog = new ProgressDialog2(context);
				progressDialog.show(null, title, cancelText, fallbackListener);
			}

			ProgressDialog2 dialog = progressDialog;
			if(dialog != null && dialog.isShowing())
			{
				progressDialog.setProgress(progress);
				progressDialog.setCurrentText(formatMegabytes(current));
				progressDialog.setTotalText("/" + formatMegabytes(total));
			}
		}
	}

	@Override
	public void onDownloaded() {
		
		ProgressDialog2 dialog = progressDialog;
		if(dialog != null)
		{
			dialog.dismiss();
			progressDialog = null;
		}

		try{
			String fileName = FileUtils.getFileName(fileUrl);
			String path = saveDir + "/" + fileName;
			if(FileUtils.exists(path) && installApk(path) == 0)
			{
				reportEvent(taskId, 0);
				return;
			}
		}catch(Exception e){
		}

		retryDialog = new TwoButtonDialog2(context);
		retryDialog.show(null, fallbackText, retryText, null, retryListener);
	}

	@Override
	public void onFail() {
		
		ProgressDialog2 dialog = progressDialog;
		if(dialog != null)
		{
			dialog.dismiss();
			progressDialog = null;
		}
		
		retryDialog = new TwoButtonDialog2(context);
		retryDialog.show(null, errorText, retryText, null, retryListener);
		
	}

	@Override
	public void onFallback() {

		ProgressDialog2 dialog = progressDialog;
		if(dialog != null)
		{
			dialog.dismiss();
			progressDialog = null;
		}

		retryDialog = new TwoButtonDialog2(context);
		retryDialog.show(null, fallbackText, retryText, null, retryListener);
	}

	public void cancel() {

		cancelled = true;
		if(worker != null)
		{
			worker.cancel();
		}
		ProgressDialog2 dialog = progressDialog;
		if(dialog != null)
		{
			dialog.dismiss();
			progressDialog = null;
		}
		
		TwoButtonDialog2 shownRetryDialog = retryDialog;
		if(shownRetryDialog != null)
		{
			shownRetryDialog.dismiss();
			retryDialog = null;
		}
		
		reportEvent(taskId, 0);
	}
}
