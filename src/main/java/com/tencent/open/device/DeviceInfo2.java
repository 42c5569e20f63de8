package com.tencent.open.device;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Locale;

/**
 * 
 * 获取设备信息的类
 * 
 *
 */
public class DeviceInfo2 {
	
	private static String screenSize = null;
	private static String cachedInfo = null;
	
	public static String getPlaceholder() {
		return "";
	}
	
	public static String getScreenSize(Context context) {
		if (!TextUtils.isEmpty(screenSize)) {
			return screenSize;
		}
		if (context == null) {
			return "";
		}
		
		screenSize = "";
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null) {
			screenSize = wm.getDefaultDisplay().getWidth() + "" + wm.getDefaultDisplay().getHeight();
		}
		
		return screenSize;
	}

	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static String getImei(Context context) {
		return "";
	}
	
	public static String getImsi(Context context) {
		return "";
	}
	
	public static String getOperator(Context context) {
		return "";
	}
	
	public static String getDeviceDescription(Context context) {
		try {
			if(cachedInfo == null)
			{
				WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				DisplayMetrics metrics = new DisplayMetrics();
				wm.getDefaultDisplay().getMetrics(metrics);
		       
		 		StringBuilder sb = new StringBuilder();
		 		sb.append("imei=").append(getImei(context));
		 		sb.append("&model=").append(Build.MODEL);
		 		sb.append("").append(Build.VERSION.RELEASE);
		 		sb.append("&apilevel=").append(Build.VERSION.SDK_INT);
		 		String netType = NetworkInfo2.getNetworkType(context);
		 		sb.append("&network=").append(netType == null ? "" : netType);
		 		sb.append("&sdcard=").append((Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED) ? 1 : 0));
		 		sb.append("&display=").append(metrics.widthPixels).append('*').append(metrics.heightPixels);
		 		sb.append("&manu=").append(Build.MANUFACTURER);
		 		sb.append("&wifi=").append(NetworkInfo2.getWifiInfo(context));
		 		cachedInfo = sb.toString();
			}

			return cachedInfo;
		} catch (Exception e) {
		}
		return null;
	}
}
