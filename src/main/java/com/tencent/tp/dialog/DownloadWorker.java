package com.tencent.tp.dialog;

import android.content.Context;
import android.os.AsyncTask;

import com.tencent.tp.download.FileUtils;
import com.tencent.tp.download.HttpUtils2;
import com.tencent.tp.download.IniFile;
import com.tencent.tp.download.ProgressListener;

import java.net.HttpURLConnection;

public class DownloadWorker extends AsyncTask<Void, Void, Void> {

	private static final int RESULT_OK = 0;
	private static final int RESULT_FALLBACK = -1;
	private static final int RESULT_FAILED = -2;
	private static final int RESULT_EXCEPTION = -99;
	
	private Context context = null;
	private DownloadCallback listener = null;
	private ProgressListener progressListener = new ProgressForwarder(this);
	
	boolean cancelled;
	private String iniUrl;
	private String fileUrl;
	private String saveDir;
	
	private int resultCode;
	
	int progress;
	int maxProgress;
	
	public DownloadWorker(Context context, DownloadCallback listener, String iniUrl, String fileUrl, String saveDir)
	{
		this.context = context;
		this.listener = listener;
		this.iniUrl = iniUrl;
		this.fileUrl = fileUrl;
		this.saveDir = saveDir;
		cancelled = false;
	}
	
	private int readSizeFromIni() {
		
		int maxSize = 0;
		try
		{
			String src = iniUrl;
			String dst = saveDir + "/base.ini";
			int nRet = HttpUtils2.download(src, dst, 0, null);
			if(nRet != HttpURLConnection.HTTP_OK)
			{
				return 0;
			}
			
			IniFile service = new IniFile(context, dst, true);
			FileUtils.deleteFile(dst);
			
			String value = service.getValue("info", "size");
			if(value != null)
			{
				maxSize = Integer.parseInt(value);
			}
			
		}catch(Exception e){
			
			return 0;
		}

		return maxSize;
	}

	private void downloadFile() {
		
		int nResult = RESULT_OK;
		int maxSize = readSizeFromIni();
		String httpUrl = fileUrl;
		String fileName = FileUtils.getFileName(httpUrl);
		String localPath = saveDir + "/" + fileName;
		try
		{
			nResult = HttpUtils2.download(httpUrl, localPath, maxSize, progressListener);
			if(nResult != HttpURLConnection.HTTP_OK && nResult != HttpURLConnection.HTTP_PARTIAL && 
					nResult != 801)
			{
				resultCode = RESULT_FAILED;
			}
			
		}catch(Exception e){
			
			resultCode = RESULT_FAILED;
			return;
		}
		
	}
	
	protected Void doDownload(Void... params) {

		try {

			resultCode = RESULT_OK;
			downloadFile();
			
		} catch (Exception e) {
			resultCode = RESULT_EXCEPTION;
		}

		return null;
	}
	
	public void cancel() {
		cancelled = true;
	}

	// Lets the progress listener publish updates from outside this class
	void postProgress() {
		publishProgress();
	}
	
	protected void dispatchResult(Void result) {
		
		DownloadCallback l = listener;
		if (l == null) {
			return;
		}
		
		if (resultCode == RESULT_OK) {
			if (!cancelled) {
				l.onDownloaded();
			}
		} else if (resultCode == RESULT_FALLBACK) {
			l.onFallback();
		} else if (resultCode == RESULT_FAILED) {
			l.onFail();
		} else {
			l.onError(resultCode);
		}
	}
	
	protected void dispatchProgress(Void... params) {
		
		DownloadCallback l = listener;
		if (l != null) {
			l.onProgress(progress, maxProgress);
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		return doDownload(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		dispatchResult(result);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		dispatchProgress(values);
	}

	public interface DownloadCallback {
		public void onError(int errCode);
		public void onProgress(int progress, int max);
		public void onDownloaded();
		public void onFail();
		public void onFallback();
	}
}
