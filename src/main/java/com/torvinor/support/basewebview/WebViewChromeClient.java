package com.torvinor.support.basewebview;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.torvinor.support.basewebview.h5log.WebviewH5Log;
import com.torvinor.support.basewebview.h5log.WebviewType;
import com.landaRen.support.utils.LogUtils;
import com.landaren.combo.utils.JSONHelper;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class WebViewChromeClient extends VideoEnabledWebChromeClient {
    public static RuntimeDirector m__m;
    public Activity context;
    public ValueCallback<Uri[]> callback;
    public WebChromeClient.FileChooserParams params;
    public String cameraPhotoPath;
    public Uri cameraPhotoUri;
    public ProgressCallback progressCallback;
    public WindowCallback windowCallback;
    public String webviewName;
    public WebviewType webviewType;


    /**
     * A single background thread is shared by all instances, so cleanup tasks never overlap.
     */
    public static final Executor executor = Executors.newSingleThreadExecutor();

    public WebViewChromeClient(Activity activityNonNull, WebView webView, WebviewType webviewType, String webviewName) {
        // No separate non-video view is used with this constructor.
        this(activityNonNull, null, webView, webviewType, webviewName);
    }

    public WebViewChromeClient(Activity activityNonNull, View activityNonVideoView, WebView activityVideoView, WebviewType webviewType, String webviewName) {
        super(activityNonVideoView, activityVideoView);
        context = activityNonNull;
        this.webviewName = webviewName;
        this.webviewType = webviewType;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Every method begins with this guard using its own index; when it applies, the rest of
        // the body is skipped.
        RuntimeDirector m__m = this.m__m;
        if (m__m != null && m__m.isRedirect(0)) {
            return (boolean) m__m.invocationDispatch(0, this, webView, filePathCallback, fileChooserParams);
        }
        LogUtils.i("WebViewChromeClient onShowFileChooser.");
        // webviewName and webviewType only tag the reports sent through h5Report.
        HashMap<String, String> parameters = new HashMap<>();
        if (fileChooserParams != null) {
            parameters.put("file_chooser_params_hint", fileChooserParams.getFilenameHint());
            parameters.put("file_chooser_params_accept_types", JSONHelper.INSTANCE.toJSONString(fileChooserParams.getAcceptTypes()));
            parameters.put("file_chooser_params_mode", "" + fileChooserParams.getMode());
        }
        WebviewH5Log.INSTANCE.h5Report("webview_js_call_combo_show_file_choose", webviewName, parameters, webviewType);
        // An unanswered earlier request is cancelled with null before being replaced, because
        // WebView expects one value per callback.
        if (callback != null) {
            LogUtils.w("Trying to show another file chooser before previous one finished. Discard previous upload!");
            callback.onReceiveValue(null);
        }
        callback = filePathCallback;
        params = fileChooserParams;
        LogUtils.i("Start file chooser context.");
        Bundle extra = new Bundle();
        // This instance goes to the chooser activity wrapped as a binder extra; callback and
        // params are stored before the activity starts.
        extra.putBinder("chromeClient", new ObjectWrapperForBinder(this));
        Intent intent = new Intent(context, WebViewFileChooserActivity.class);
        intent.putExtras(extra);
        // context is an Activity, so no new-task flag is needed.
        context.startActivity(intent);
        // Returning true commits this client to answering filePathCallback itself.
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        RuntimeDirector m__m = this.m__m;
        if (m__m != null && m__m.isRedirect(1)) {
            m__m.invocationDispatch(1, this, view, newProgress);
            return;
        }
        // super runs before the listener is told.
        super.onProgressChanged(view, newProgress);
        if (progressCallback != null) {
            progressCallback.onProgressChanged(view, newProgress);
        }
    }

    public void receivedFileValue(Intent data, boolean validateDataExists, boolean validateTakeFile) {
        RuntimeDirector m__m = this.m__m;
        if (m__m != null && m__m.isRedirect(2)) {
            m__m.invocationDispatch(2, this, data, validateDataExists, validateTakeFile);
            return;
        }
        Uri[] results = null;
        if (data != null) {
            String filePath = data.getDataString();
            List<Uri> uris = new ArrayList<>();

            if (filePath != null) {
                uris.add(Uri.parse(filePath));
            } else {
                ClipData clipData = data.getClipData();
                if (null != clipData) {
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        Uri uri = clipData.getItemAt(i).getUri();
                        if (null != uri) {
                            uris.add(uri);
                        }
                    }
                }
            }
            // No usable URI is treated as a camera return. cameraPhotoPath wins over
            // cameraPhotoUri, and both need validateDataExists; otherwise results stays null.
            if (uris.isEmpty()) {
                if (validateDataExists && !TextUtils.isEmpty(cameraPhotoPath)) {
                    if (null != data.getClipData()) {
                        uriToFilename(data.getClipData().getItemAt(0).getUri());
                    }
                    results = new Uri[]{Uri.parse(cameraPhotoPath)};
                } else if (validateDataExists && cameraPhotoUri != null) {
                    if (null != data.getClipData()) {
                        uriToFilename(data.getClipData().getItemAt(0).getUri());
                    }
                    results = new Uri[]{cameraPhotoUri};
                }
            } else {
                // Above Q each URI becomes a file URI. URIs from the webview file provider pass
                // through unchanged, others are resolved to a disk path, and failing that their
                // content is copied into the pictures directory. A URI whose copy throws
                // IOException is left out, so the callback can get a shorter or empty array rather
                // than null.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    List<Uri> list = new ArrayList<>();
                    for (int i = 0; i < uris.size(); i++) {
                        Uri uri = uris.get(i);
                        if (uri != null && uri.toString().contains(".miHoYo.sdk.webview.fileprovider")) {
                            list.add(uri);
                        } else {
                            String path;
                            // With validateTakeFile set, path lookup is skipped and the content is
                            // always copied.
                            if (!validateTakeFile) {
                                path = uriToFilename(uri);
                            } else {
                                path = null;
                            }
                            if (path != null) {
                                list.add(Uri.fromFile(new File(path)));
                            } else {
                                InputStream in = null;
                                try {
                                    in = context.getContentResolver().openInputStream(uri);
                                    File cacheFile = createTempFile(uri);
                                    copyInputStreamToFile(in, cacheFile);
                                    Uri cacheUri = Uri.fromFile(cacheFile);
                                    if (null != cacheUri) {
                                        list.add(cacheUri);
                                    }
                                } catch (final IOException e) {
                                    LogUtils.e("Can not get correct path on disk storage.", e);
                                } finally {
                                    if (in != null) {
                                        try {
                                            in.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                    results = list.toArray(new Uri[0]);
                } else {
                    // At Q and below only getData() is read. A selection delivered only as
                    // ClipData leaves results null, which the callback receives as a cancel.
                    Uri uri = data.getData();
                    if (null != uri) {
                        try {
                            String filename;

                            // On exactly Q the content is always copied to a temp file with a
                            // type-based extension; below Q a disk path is looked up instead.
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                InputStream inputStream = context.getContentResolver().openInputStream(uri);
                                try {
                                    File file = createTempFileWithType(context, uri);
                                    copyInputStreamToFile(inputStream, file);
                                    filename = file.getPath();
                                } finally {
                                    if (inputStream != null) {
                                        inputStream.close();
                                    }
                                }
                            } else {
                                filename = uriToFilename(uri);
                            }

                            // An empty resolved path falls back to the content URI itself.
                            if (!TextUtils.isEmpty(filename)) {
                                List<Uri> cacheList = new ArrayList<>();
                                Uri cacheUri = Uri.fromFile(new File(filename));
                                cacheList.add(cacheUri);
                                results = cacheList.toArray(new Uri[0]);
                            } else {
                                results = new Uri[]{uri};
                            }
                        } catch (Exception e) {
                            HashMap<String, String> parameters = new HashMap<>();
                            parameters.put("exception", e.getMessage());
                            WebviewH5Log.INSTANCE.h5Report("webview_exception_on_parse_choose_file_uri", webviewName, parameters, webviewType);
                            results = new Uri[]{uri};
                        }
                    }
                }
            }
        } else {
            // A null intent also counts as a camera return. Unlike above, only null is checked
            // here, so an empty path string is still parsed.
            if (validateDataExists && cameraPhotoPath != null) {
                results = new Uri[]{Uri.parse(cameraPhotoPath)};
            } else if (validateDataExists && cameraPhotoUri != null) {
                results = new Uri[]{cameraPhotoUri};
            }
        }

        // Clearing callback after delivery answers each WebView callback at most once. It also
        // stops the next onShowFileChooser from cancelling a request that already finished.
        if (callback != null) {
            callback.onReceiveValue(results);
        }
        callback = null;
        params = null;
    }


    private String uriToFilename(Uri uri) {
        RuntimeDirector m__m = this.m__m;
        if (m__m != null && m__m.isRedirect(3)) {
            return (String) m__m.invocationDispatch(3, this, uri);
        }
        return ProviderPathConverter.getPath(context, uri);
    }

    /**
     * Insert an empty image entry into MediaStore for the camera to write to.
     *
     * @return Uri of the new entry, or null if it could not be inserted.
     */
    public Uri createImageUri() {
        RuntimeDirector m__m = this.m__m;
        if (m__m != null && m__m.isRedirect(4)) {
            return (Uri) m__m.invocationDispatch(4, this, ArrayHelper.EMPTY);
        }
        // When external storage is not mounted the entry goes into the internal media store;
        // insert may return null.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            return context.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }
    }

    /**
     * Create a file in Environment.DIRECTORY_PICTURES to save image from camera.
     *
     * @return the created file.
     */
    public File createImageFile() throws IOException {
        RuntimeDirector m__m = this.m__m;
        if (m__m != null && m__m.isRedirect(5)) {
            return (File) m__m.invocationDispatch(5, this, ArrayHelper.EMPTY);
        }
        // Names look like "IMAGE_yyyyMMdd_HHmmss_<random>.png". The date stamp lets deleteOldFiles
        // keep the file for the current day.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "IMAGE_" + timeStamp + "_";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".png", storageDir);
    }

    public File createTempFile(Uri uri) throws IOException {
        RuntimeDirector m__m = this.m__m;
        if (m__m != null && m__m.isRedirect(6)) {
            return (File) m__m.invocationDispatch(6, this, uri);
        }
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null, null);
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = timeStamp + "_";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        String originFilename = "temp";
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) {
                    String displayName = cursor.getString(index);
                    if (displayName != null) {
                        // getName() strips any directory part of the display name so the file
                        // stays inside storageDir.
                        displayName = new File(displayName).getName();
                    }
                    // The name lands in the suffix: display name "a.jpg" gives
                    // "<yyyyMMdd_HHmmss>_<random digits>tempa.jpg". With no cursor, row or column,
                    // the suffix is just "temp".
                    originFilename += displayName;
                }
            }
            cursor.close();
        }

        // createTempFile puts random digits between prefix and suffix, so two calls in the same
        // second still get distinct files. A null storageDir falls back to the system temp
        // directory.
        return File.createTempFile(
                imageFileName,  /* prefix */
                originFilename,         /* suffix */
                storageDir      /* directory */
        );
    }


    public File createTempFileWithType(Context context, Uri uri) throws IOException {
        RuntimeDirector m__m = this.m__m;
        if (m__m != null && m__m.isRedirect(7)) {
            return (File) m__m.invocationDispatch(7, this, context, uri);
        }
        // 创建基于时间戳的文件名前缀
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = timeStamp + "_";

        // 获取文件扩展名
        String fileExtension = getFileExtension(context, uri);
        // The path branch of getFileExtension takes everything after the last dot in the whole
        // path, so "/a.b/c" yields "b/c". Any value holding a separator is dropped here so the
        // suffix can never add a directory level to the temp file.
        if (fileExtension != null && (fileExtension.indexOf('/') >= 0 || fileExtension.indexOf(File.separatorChar) >= 0)) {
            fileExtension = null;
        }

        // 获取外部存储的图片目录
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        // 如果未能获取扩展名，使用 "temp"，否则确保后缀以 "." 开头
        String suffix = (TextUtils.isEmpty(fileExtension)) ? "temp" : fileExtension.startsWith(".") ? fileExtension : "." + fileExtension;


        // The flag is static and never reset, so the sweep of old files is queued at most once per
        // process, by the first call that gets here. It runs on the shared executor and does not
        // delay the file returned below.
        if (oldTempHadDeleted.compareAndSet(false, true)) {
            executor.execute(new Runnable() {
                public static RuntimeDirector m__m;

                @Override
                public void run() {
                    RuntimeDirector m__m = this.m__m;
                    if (m__m != null && m__m.isRedirect(0)) {
                        m__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
                        return;
                    }
                    try {
                        deleteOldFiles();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // 创建一个临时文件
        return File.createTempFile(
                imageFileName,  /* prefix */
                suffix,         /* suffix */
                storageDir      /* directory */
        );
    }

    public static AtomicBoolean oldTempHadDeleted = new AtomicBoolean(false);

    private void deleteOldFiles() {
        RuntimeDirector m__m = this.m__m;
        if (m__m != null && m__m.isRedirect(8)) {
            m__m.invocationDispatch(8, this, ArrayHelper.EMPTY);
            return;
        }
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (null != storageDir && storageDir.isDirectory()) {
            File[] files = storageDir.listFiles();

            if (null != files) {
                String timestamp = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
                for (File file : files) {
                    String name = file.getName();
                    // Every file name made by this class embeds a yyyyMMdd stamp, so files from
                    // earlier days are removed and today's are kept. This covers every file in the
                    // directory, camera images from createImageFile included. A file created just
                    // before midnight can be removed by a sweep that formats its stamp after
                    // midnight.
                    if (!name.contains(timestamp)) {
                        file.delete();
                    }
                }
            }
        }
    }


    /**
     * 获取指定 Uri 文件的扩展名。
     *
     * @param uri 要获取扩展名的文件的 Uri。
     * @return 文件的扩展名，如果无法获取，则返回 null。
     */
    public String getFileExtension(Context context, Uri uri) {
        RuntimeDirector m__m = this.m__m;
        if (m__m != null && m__m.isRedirect(9)) {
            return (String) m__m.invocationDispatch(9, this, context, uri);
        }
        String extension = null;
        ContentResolver contentResolver = context.getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();

        // 检查 Uri 的路径是否有扩展名
        String path = uri.getPath();
        // A content URI path such as "/external/images/media/42" has no dot and yields "", which
        // falls through to the MIME type lookup below.
        if (path != null) {
            extension = (getFileExtensionFromPath(path));
        } else {
            // 如果路径为空，尝试从内容解析器获取
            String displayName = null;
            String[] projection = {OpenableColumns.DISPLAY_NAME};
            try {
                Cursor cursor = contentResolver.query(uri, projection, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // A missing column gives index -1, getString then throws, and the catch leaves
                    // displayName null.
                    displayName = cursor.getString(cursor.getColumnIndex(projection[0]));
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 如果有显示名称，检查是否有扩展名
            if (displayName != null) {
                extension = (getFileExtensionFromFileName(displayName));
            } else {
                // 如果内容解析器也没有名称，使用 lastPathSegment 从 Uri 中获取文件名
                extension = (getFileExtensionFromFileName(uri.getLastPathSegment()));
            }
        }

        if (extension == null || extension.isEmpty()) {
            // With no known type the result stays null, and createTempFileWithType then uses
            // "temp".
            extension = mime.getExtensionFromMimeType(contentResolver.getType(uri));
        }
        return extension;
    }

    private String getFileExtensionFromPath(String fileName) {
        RuntimeDirector m__m = this.m__m;
        if (m__m != null && m__m.isRedirect(10)) {
            return (String) m__m.invocationDispatch(10, this, fileName);
        }
        if (fileName == null || fileName.isEmpty()) return "";
        // The search covers the whole path, so a dot in a directory name is picked up too;
        // createTempFileWithType rejects such results.
        int lastDotIndex = fileName.lastIndexOf(".");
        if (lastDotIndex != -1) {
            return fileName.substring(lastDotIndex + 1);
        }
        return "";
    }

    private String getFileExtensionFromFileName(String fileName) {
        RuntimeDirector m__m = this.m__m;
        if (m__m != null && m__m.isRedirect(11)) {
            return (String) m__m.invocationDispatch(11, this, fileName);
        }
        if (fileName == null || fileName.isEmpty()) return "";
        int lastDotIndex = fileName.lastIndexOf(".");
        // A trailing dot, as in "photo.", yields "" rather than an empty substring check
        // downstream.
        if (lastDotIndex != -1 && lastDotIndex < fileName.length() - 1) {
            return fileName.substring(lastDotIndex + 1);
        }
        return "";
    }

    public void setCameraPhotoPath(String pathFromFile) {
        RuntimeDirector m__m = this.m__m;
        if (m__m != null && m__m.isRedirect(12)) {
            m__m.invocationDispatch(12, this, pathFromFile);
            return;
        }
        cameraPhotoPath = pathFromFile;
    }

    public void setCameraPhotoUri(Uri uriFromFile) {
        RuntimeDirector m__m = this.m__m;
        if (m__m != null && m__m.isRedirect(13)) {
            m__m.invocationDispatch(13, this, uriFromFile);
            return;
        }
        cameraPhotoUri = uriFromFile;
    }

    public String getCameraPhotoPath() {
        RuntimeDirector m__m = this.m__m;
        if (m__m != null && m__m.isRedirect(14)) {
            return (String) m__m.invocationDispatch(14, this, ArrayHelper.EMPTY);
        }
        return cameraPhotoPath;
    }

    public WebChromeClient.FileChooserParams getFileChooserParams() {
        RuntimeDirector m__m = this.m__m;
        if (m__m != null && m__m.isRedirect(15)) {
            return (WebChromeClient.FileChooserParams) m__m.invocationDispatch(15, this, ArrayHelper.EMPTY);
        }
        return params;
    }


    private void copyInputStreamToFile(InputStream in, File file) {
        RuntimeDirector m__m = this.m__m;
        if (m__m != null && m__m.isRedirect(16)) {
            m__m.invocationDispatch(16, this, in, file);
            return;
        }
        // Errors are only printed. The caller still gets the file, possibly empty or partly
        // written. On success both streams are closed here, so a later close by the caller is a
        // repeat.
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            // Reads 1 KB at a time until read returns -1 at end of stream.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setProgressCallback(ProgressCallback progressCallback) {
        RuntimeDirector m__m = this.m__m;
        if (m__m != null && m__m.isRedirect(17)) {
            m__m.invocationDispatch(17, this, progressCallback);
            return;
        }
        this.progressCallback = progressCallback;
    }

    public void setWindowCallback(WindowCallback windowCallback) {
        RuntimeDirector m__m = this.m__m;
        if (m__m != null && m__m.isRedirect(18)) {
            m__m.invocationDispatch(18, this, windowCallback);
            return;
        }
        this.windowCallback = windowCallback;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        RuntimeDirector m__m = this.m__m;
        if (m__m != null && m__m.isRedirect(19)) {
            return (boolean) m__m.invocationDispatch(19, this, view, isDialog, isUserGesture, resultMsg);
        }
        // A set windowCallback fully replaces the default handling, and super is not called.
        if (windowCallback != null) {
            return windowCallback.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onCloseWindow(WebView view) {
        RuntimeDirector m__m = this.m__m;
        if (m__m != null && m__m.isRedirect(20)) {
            m__m.invocationDispatch(20, this, view);
            return;
        }
        if (windowCallback != null) {
            windowCallback.onCloseWindow(view);
        } else {
            super.onCloseWindow(view);
        }
    }

    public interface WindowCallback {
        boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg);

        void onCloseWindow(WebView window);
    }
}
