package com.torvinor.support.basewebview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.torvinor.support.base.BaseLifeCyleActivity;
import com.torvinor.support.base.utils.WindowUtils;
import com.torvinor.support.basewebview.h5log.WebviewH5Log;
import com.torvinor.support.basewebview.h5log.WebviewType;
import com.landaRen.support.utils.LogUtils;
import com.landaren.combo.config.ConfigCenter;
import com.landaren.combo.language.MultiLangManager;
import com.landaren.combo.support.ToastUtils;
import com.landaren.combo.views.PermissionTipsLayout;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;
import com.landaren.platform.utilities.permissions.GotoSettingUIParam;
import com.landaren.platform.utilities.permissions.IRequestPermissionResultCallback;
import com.landaren.platform.utilities.permissions.IRequestPermissionV2ResultCallback;
import com.landaren.platform.utilities.permissions.PermissionV2ShowInfo;
import com.landaren.platform.utilities.permissions.RequestPermissionParam;
import com.landaren.platform.utilities.permissions.TipsUIParam;
import com.landaren.platform.utilities.permissions.XPermissionUtils;
import com.landaren.platform.utilities.permissions.XPermissionV2Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class WebViewFileChooserActivity extends BaseLifeCyleActivity {
    public static final int CAMERA_ACTIVITY_REQUEST_CODE = 101;
    public static final int DOCUMENT_ACTIVITY_REQUEST_CODE = 102;

    public static final int FILE_CHOOSER_RESULT_CODE = 100;

    public static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 200;
    public static final int CAMERA_REQUEST_CODE = 201;

    public static RuntimeDirector m__m;

    public WebViewChromeClient chromeClient;
    public ObjectWrapperForBinder binder;

    public RequestPermissionParam requestCarmraPermissionParam;
    public RequestPermissionParam requestPhotosPermissionParam;

    public boolean hasCameraPermission = false;
    public boolean hasSDCardPermission = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        RuntimeDirector director = m__m;
        if (director != null && director.isRedirect(0)) {
            director.invocationDispatch(0, this, savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        WindowUtils.INSTANCE.onWindowCreate(window);

        // The chrome client is passed inside a binder wrapper in the extras instead of being
        // serialized. If it is missing, the saved state copy written by onSaveInstanceState is
        // tried before giving up.
        Bundle bundle = getIntent().getExtras();
        IBinder c = bundle.getBinder("chromeClient");
        if (c instanceof ObjectWrapperForBinder) {
            binder = (ObjectWrapperForBinder) c;
        }

        if (binder == null && savedInstanceState != null) {
            c = savedInstanceState.getBinder("chromeClient");
            if (c instanceof ObjectWrapperForBinder) {
                binder = (ObjectWrapperForBinder) c;
            }
        }

        // Without the wrapper there is no client to report to, so the activity closes with no
        // result.
        if (binder == null) {
            finish();
            return;
        }

        // The cast assumes the wrapper always carries a WebViewChromeClient. Any other payload
        // throws a ClassCastException here.
        chromeClient = (WebViewChromeClient) binder.getData();
        FileChooserView cv = new FileChooserView(this);
        cv.setFileChooserClickListener(new FileChooserView.FileChooserClickListener() {
            public static RuntimeDirector m__m;

            @Override
            public void onCameraClick() {
                RuntimeDirector director = m__m;
                if (director != null && director.isRedirect(0)) {
                    director.invocationDispatch(0, this, ArrayHelper.EMPTY);
                } else {
                    onCameraSelected();
                }
            }

            @Override
            public void onPhotosClick() {
                RuntimeDirector director = m__m;
                if (director != null && director.isRedirect(1)) {
                    director.invocationDispatch(1, this, ArrayHelper.EMPTY);
                } else {
                    onDocumentSelected();
                }

            }

            @Override
            public void onCancelClick() {
                RuntimeDirector director = m__m;
                if (director != null && director.isRedirect(2)) {
                    director.invocationDispatch(2, this, ArrayHelper.EMPTY);
                } else {
                    cancelFileChosen();
                }

            }
        });

        // Immersive sticky mode is applied again whenever focus returns, because dialogs or the
        // permission UI bring the system bars back.
        hideSystemUI();
        // From API 28 the layout extends under the status bar and into the cutout on the short
        // edges, so the chooser covers the full screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            WindowManager.LayoutParams lp = window.getAttributes();
            // let the content extend into the display cutout area
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
        //检查相机和SDCARD权限
        this.hasPermission();
        initParams();

        // With both storage and camera declared, the chooser view is shown unless the page accepts
        // only video types, which go straight to the album. With only one declared, that single
        // route is taken without showing the view; with neither, the view is still shown.
        if (hasSDCardPermission && hasCameraPermission) {
            if (directToDocumentDueToVideo()) {
                onDocumentSelected();
            } else {
                setContentView(cv);
            }
        } else if (hasCameraPermission) {
            onCameraSelected();
        } else if (hasSDCardPermission) {
            onDocumentSelected();
        } else {
            setContentView(cv);
        }
    }

    private void initParams() {
        RuntimeDirector director = m__m;
        if (director != null && director.isRedirect(1)) {
            director.invocationDispatch(1, this, ArrayHelper.EMPTY);
            return;
        }
        String confirmText = Tools.getString("tips_button_confirm");
        String cancelText = Tools.getString("file_upload_setting_cancel");
        String goSetting = Tools.getString("file_upload_setting_confirm");

        GotoSettingUIParam goSettingUIParam =
                new GotoSettingUIParam(Tools.getString("file_upload_setting_camera_title"),
                        Tools.getString("file_upload_setting_camera_tip"), cancelText, goSetting);
        TipsUIParam tipsUIParam =
                new TipsUIParam(Tools.getString("tips_request_camera_permission"), confirmText);
        // On success the callback opens the camera, and on failure it reports an empty result. The
        // request code 201 lets XPermissionUtils match the result in onRequestPermissionsResult.
        requestCarmraPermissionParam =
                new RequestPermissionParam(CAMERA_REQUEST_CODE, Manifest.permission.CAMERA,
                        new IRequestPermissionResultCallback() {
                            public static RuntimeDirector m__m;

                            @Override
                            public void onSuccess() {
                                RuntimeDirector director = m__m;
                                if (director != null && director.isRedirect(0)) {
                                    director.invocationDispatch(0, this, ArrayHelper.EMPTY);
                                } else {
                                    toCameraApp();
                                }
                            }

                            @Override
                            public void onFailure() {
                                RuntimeDirector director = m__m;
                                if (director != null && director.isRedirect(1)) {
                                    director.invocationDispatch(1, this, ArrayHelper.EMPTY);
                                } else {
                                    cancelFileChosen();
                                }
                            }
                        }, tipsUIParam, goSettingUIParam);

        goSettingUIParam =
                new GotoSettingUIParam(Tools.getString("file_upload_setting_photos_title"),
                        Tools.getString("file_upload_setting_photos_tip"), cancelText, goSetting);
        tipsUIParam =
                new TipsUIParam(Tools.getString("tips_request_photos_permission"), confirmText);
        // The permission list passed last is the set actually requested, taken from the current
        // config and SDK. WRITE_EXTERNAL_STORAGE is only the primary permission.
        requestPhotosPermissionParam =
                new RequestPermissionParam(WRITE_EXTERNAL_STORAGE_REQUEST_CODE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        new IRequestPermissionResultCallback() {
                            public static RuntimeDirector m__m;

                            @Override
                            public void onSuccess() {
                                RuntimeDirector director = m__m;
                                if (director != null && director.isRedirect(0)) {
                                    director.invocationDispatch(0, this, ArrayHelper.EMPTY);
                                } else {
                                    toDocument();
                                }
                            }

                            @Override
                            public void onFailure() {
                                RuntimeDirector director = m__m;
                                if (director != null && director.isRedirect(1)) {
                                    director.invocationDispatch(1, this, ArrayHelper.EMPTY);
                                } else {
                                    cancelFileChosen();
                                }
                            }
                        }, tipsUIParam, goSettingUIParam, compatWriteExternalStorage());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        RuntimeDirector director = m__m;
        if (director != null && director.isRedirect(2)) {
            director.invocationDispatch(2, this, requestCode, permissions, grantResults);
            return;
        }
        XPermissionUtils.INSTANCE.onRequestPermissionsResult(this, requestCode, permissions,
                grantResults);
    }

    private void cancelFileChosen() {
        RuntimeDirector director = m__m;
        if (director != null && director.isRedirect(3)) {
            director.invocationDispatch(3, this, ArrayHelper.EMPTY);
            return;
        }
        if (chromeClient != null) {
            chromeClient.receivedFileValue(null, false, false);
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        RuntimeDirector director = m__m;
        if (director != null && director.isRedirect(4)) {
            director.invocationDispatch(4, this, requestCode, resultCode, intent);
            return;
        }
        LogUtils.d("File Chooser activity result: " + resultCode);
        XPermissionUtils.INSTANCE.onActivityResult(this, requestCode, resultCode, intent);
        // XPermissionUtils sees every result first, including its own settings-page returns. Only
        // the two chooser request codes deliver a value to the chrome client and close this
        // activity.
        if (requestCode == CAMERA_ACTIVITY_REQUEST_CODE
                || requestCode == DOCUMENT_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                LogUtils.d("File chooser got a file. : " + intent);
                // whether the result came from the system photo picker
                boolean fromSystemPhotoPicker = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        && !isNotSupportSystemPictureSelector();
                // receivedFileValue is called here and again from onDestroy with a null value. The
                // chrome client is therefore expected to ignore the later call once a value has
                // been delivered.
                chromeClient.receivedFileValue(intent, true, fromSystemPhotoPicker);
            } else {
                LogUtils.d("File chooser failed to get a file. Result code: " + resultCode);
                chromeClient.receivedFileValue(null, false, false);
            }
            finish();
        }
    }

    private void onCameraSelected() {
        RuntimeDirector director = m__m;
        if (director != null && director.isRedirect(5)) {
            director.invocationDispatch(5, this, ArrayHelper.EMPTY);
            return;
        }

        // Oversea builds use the older permission helper with its own tip and settings dialogs,
        // while other builds use the V2 flow.
        if (ConfigCenter.INSTANCE.currentConfig().isOversea()) {
            XPermissionUtils.INSTANCE.requestPermission(this, requestCarmraPermissionParam);
        } else {
            requestCameraPermissionForCn();
        }
    }


    private void toCameraApp() {
        RuntimeDirector director = m__m;
        if (director != null && director.isRedirect(6)) {
            director.invocationDispatch(6, this, ArrayHelper.EMPTY);
            return;
        }
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no camera app can handle the intent, the user is told, a report is sent, and the
        // activity closes. onDestroy then reports the empty result.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            LogUtils.d("Found an activity for taking photo. Try to get image.");
            File photoFile = null;
            Uri photoUri = null;
            // On API 29 the output goes to a uri from the chrome client instead of a file. On
            // other versions a temporary file is created first.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                // on Android Q the photo goes to a uri created by the chrome client
                photoUri = chromeClient.createImageUri();
            } else {
                try {
                    photoFile = chromeClient.createImageFile();
                    LogUtils.d("photoFile: " + photoFile.getAbsolutePath());
                } catch (IOException ex) {
                    LogUtils.e("Error while creating image file. Exception: ", ex);
                }

                if (photoFile != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        photoUri = FileProvider.getUriForFile(this,
                                this.getPackageName() + ".miHoYo.sdk.webview.fileprovider",
                                photoFile);
                    } else {
                        photoUri = Uri.fromFile(photoFile);
                    }
                }
            }

            // If neither a uri nor a file could be created, nothing is launched and an empty
            // result is reported before the activity closes.
            if (photoUri != null) {
                // The chrome client keeps the output uri because the camera returns the photo
                // there rather than in the result intent.
                chromeClient.setCameraPhotoUri(photoUri);
                // The camera app needs the read grant on the provider uri. EXTRA_OUTPUT tells it
                // where to write.
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(takePictureIntent, CAMERA_ACTIVITY_REQUEST_CODE);
            } else {
                cancelFileChosen();
            }
        } else {
            LogUtils.w("couldn't find camera!");
            ToastUtils.show(MultiLangManager.INSTANCE.getString("combo_device_not_support_open_camera"));
            HashMap<String, String> map =  new HashMap();
            WebviewH5Log.INSTANCE.h5Report("webview_js_call_combo_show_file_choose_open_camera_failed", WebviewType.WEBVIEW_TYPE_ACTIVITY.getWebviewType(), map, WebviewType.WEBVIEW_TYPE_ACTIVITY);
            finish();
        }
    }

    // start an intent to open document
    private void onDocumentSelected() {
        RuntimeDirector director = m__m;
        if (director != null && director.isRedirect(7)) {
            director.invocationDispatch(7, this, ArrayHelper.EMPTY);
            return;
        }
        //系统相册选择，不需SDCard权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !isNotSupportSystemPictureSelector()) {
            Intent intent = new Intent(android.provider.MediaStore.ACTION_PICK_IMAGES);
            intent.putExtra(android.provider.MediaStore.EXTRA_PICK_IMAGES_MAX, android.provider.MediaStore.getPickImagesMaxLimit());
            android.webkit.WebChromeClient.FileChooserParams fileChooserParams = chromeClient.getFileChooserParams();
            // Audio types are stripped because the photo picker only shows images and video.
            // filterMimeType returns the original array when nothing is left, so the extra is
            // never an empty array.
            if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length >= 1 && !fileChooserParams.getAcceptTypes()[0].equals("")) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, filterMimeType(fileChooserParams.getAcceptTypes()));
                compatiblePhotoPicker(intent, filterMimeType(fileChooserParams.getAcceptTypes()));
            }
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(intent, DOCUMENT_ACTIVITY_REQUEST_CODE);
        } else if (ConfigCenter.INSTANCE.currentConfig().isOversea()) {
            XPermissionUtils.INSTANCE.requestPermission(this, requestPhotosPermissionParam);
        } else {
            requestPhotosPermissionForCn();
        }
    }

    private void compatiblePhotoPicker(Intent intent, String[] acceptTypes) {
        RuntimeDirector director = m__m;
        if (director != null && director.isRedirect(8)) {
            director.invocationDispatch(8, this, intent, acceptTypes);
            return;
        }
        try {
            // on API 33, also set the intent type when exactly one image/* or video/* type is accepted
            Boolean compatible = Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU;
            if (compatible && acceptTypes.length == 1) {
                if (TextUtils.equals(acceptTypes[0], "image/*") || TextUtils.equals(acceptTypes[0], "video/*")) {
                    intent.setTypeAndNormalize(acceptTypes[0]);
                }
            }
        } catch (Throwable t) {
            LogUtils.d("CompatiblePhotoPicker Error.");
        }
    }

    private void toDocument() {
        RuntimeDirector director = m__m;
        if (director != null && director.isRedirect(9)) {
            director.invocationDispatch(9, this, ArrayHelper.EMPTY);
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            android.webkit.WebChromeClient.FileChooserParams fileChooserParams = chromeClient.getFileChooserParams();
            if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length >= 1 && !fileChooserParams.getAcceptTypes()[0].equals("")) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, fileChooserParams.getAcceptTypes());
            }
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(intent, DOCUMENT_ACTIVITY_REQUEST_CODE);
        } catch (Exception e) {
            LogUtils.w("couldn't find album!");
            ToastUtils.show(MultiLangManager.INSTANCE.getString("combo_device_not_support_open_album"));
            HashMap<String, String> map =  new HashMap();
            map.put("exception", e.getMessage());
            map.put("exception_stack", Arrays.toString(e.getStackTrace()));
            WebviewH5Log.INSTANCE.h5Report("webview_js_call_combo_show_file_choose_open_album_failed", WebviewType.WEBVIEW_TYPE_ACTIVITY.getWebviewType(), map, WebviewType.WEBVIEW_TYPE_ACTIVITY);
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        RuntimeDirector director = m__m;
        if (director != null && director.isRedirect(10)) {
            director.invocationDispatch(10, this, hasFocus);
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUI();
        }
    }

    private void hideSystemUI() {
        RuntimeDirector director = m__m;
        if (director != null && director.isRedirect(11)) {
            director.invocationDispatch(11, this, ArrayHelper.EMPTY);
            return;
        }
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        RuntimeDirector director = m__m;
        if (director != null && director.isRedirect(12)) {
            director.invocationDispatch(12, this, outState);
            return;
        }
        super.onSaveInstanceState(outState);
        if (binder == null) {
            return;
        }
        // The wrapper is saved so that a recreated activity can recover the client in onCreate.
        outState.putBinder("chromeClient", binder);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        RuntimeDirector director = m__m;
        if (director != null && director.isRedirect(13)) {
            director.invocationDispatch(13, this, savedInstanceState);
            return;
        }
        super.onRestoreInstanceState(savedInstanceState);
        IBinder m = savedInstanceState.getBinder("chromeClient");
        if (m instanceof ObjectWrapperForBinder) {
            binder = (ObjectWrapperForBinder) m;
        }
    }

    @Override
    public void onBackPressed() {
        RuntimeDirector director = m__m;
        if (director != null && director.isRedirect(14)) {
            director.invocationDispatch(14, this, ArrayHelper.EMPTY);
            return;
        }
        // Back reports an empty selection so the page's pending file request completes.
        cancelFileChosen();
    }

    @Override
    public void onBackInvoked() {
        RuntimeDirector director = m__m;
        if (director != null && director.isRedirect(15)) {
            director.invocationDispatch(15, this, ArrayHelper.EMPTY);
            return;
        }
        cancelFileChosen();
    }

    @Override
    public void onDestroy() {
        RuntimeDirector director = m__m;
        if (director != null && director.isRedirect(16)) {
            director.invocationDispatch(16, this, ArrayHelper.EMPTY);
            return;
        }
        // Every exit path reports to the chrome client, including a finish without a choice, so
        // the page's file callback is never left pending. cancelFileChosen already reports before
        // finish, so this call is a second report with the same null value.
        if (chromeClient != null) {
            chromeClient.receivedFileValue(null, false, false);
        }
        super.onDestroy();
    }

    /**
     * 检查相机和SDCARD权限
     */
    public void hasPermission() {
        RuntimeDirector director = m__m;
        if (director != null && director.isRedirect(17)) {
            director.invocationDispatch(17, this, ArrayHelper.EMPTY);
            return;
        }

        // Both flags are reset first, so a failed lookup leaves both false and the chooser view is
        // shown. These flags only record whether the manifest declares the permissions; they do
        // not mean the permissions were granted at runtime.
        try {
            hasCameraPermission = false;
            hasSDCardPermission = false;
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(
                    getPackageName(), PackageManager.GET_PERMISSIONS);
            if (pi.requestedPermissions == null) {
                return;
            }
            if (Arrays.asList(pi.requestedPermissions).contains(Manifest.permission.CAMERA)) {
                hasCameraPermission = true;
            }
            // Storage counts as declared only if every permission from compatWriteExternalStorage
            // is in the manifest. An empty list, for example oversea on API 33 with no audio type,
            // counts as declared.
            hasSDCardPermission = true;
            List<String> permissions = compatWriteExternalStorage();
            if (!permissions.isEmpty()) {
                for (String p : permissions) {
                    if (!Arrays.asList(pi.requestedPermissions).contains(p)) {
                        hasSDCardPermission = false;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.w("hasPermission check error:" + e.getMessage());
        }
    }

    /**
     * 传递视频，处理直接跳到Albums
     */
    private boolean directToDocumentDueToVideo() {
        RuntimeDirector director = m__m;
        if (director != null && director.isRedirect(18)) {
            return (Boolean) director.invocationDispatch(18, this, ArrayHelper.EMPTY);
        }
        android.webkit.WebChromeClient.FileChooserParams fileChooserParams = chromeClient.getFileChooserParams();
        if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length >= 1 && !fileChooserParams.getAcceptTypes()[0].equals("")) {
            for (String t : fileChooserParams.getAcceptTypes()) {
                if (t.startsWith("image")) {
                    //有图像类型，需要先选图像
                    return false;
                }
            }
            for (String t : fileChooserParams.getAcceptTypes()) {
                if (t.startsWith("video")) {
                    // 全是video跳albums
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    private List<String> compatWriteExternalStorage() {
        RuntimeDirector director = m__m;
        if (director != null && director.isRedirect(19)) {
            return (List<String>) director.invocationDispatch(19, this, ArrayHelper.EMPTY);
        }

        return ConfigCenter.INSTANCE.currentConfig().isOversea() ?
                compatWriteExternalStorageOS() : compatWriteExternalStorageCN();
    }

    private List<String> compatWriteExternalStorageCN() {
        RuntimeDirector director = m__m;
        if (director != null && director.isRedirect(20)) {
            return (List<String>) director.invocationDispatch(20, this, ArrayHelper.EMPTY);
        }
        List<String> list = new ArrayList<>();
        // From API 33, with a target of 33 or higher, one READ_MEDIA permission is requested per
        // matching accept type. Duplicates are possible, for example "image/png,image/jpeg" yields
        // READ_MEDIA_IMAGES twice. An empty result defaults to images, so the list is never empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && this.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            android.webkit.WebChromeClient.FileChooserParams fileChooserParams = chromeClient.getFileChooserParams();
            if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length >= 1 && !fileChooserParams.getAcceptTypes()[0].equals("")) {
                for (String t : fileChooserParams.getAcceptTypes()) {
                    if (t.startsWith("image")) {
                        list.add(Manifest.permission.READ_MEDIA_IMAGES);
                    } else if (t.startsWith("video")) {
                        list.add(Manifest.permission.READ_MEDIA_VIDEO);
                    } else if (t.startsWith("audio")) {
                        list.add(Manifest.permission.READ_MEDIA_AUDIO);
                    }
                }
            }
            // This keeps the CN list non-empty. requestPhotosPermissionForCn picks a
            // single-permission or multi-permission text from its size and requests exactly these
            // entries.
            if (list.isEmpty()) {
                list.add(Manifest.permission.READ_MEDIA_IMAGES);
            }
        } else {
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return list;
    }

    private List<String> compatWriteExternalStorageOS() {
        RuntimeDirector director = m__m;
        if (director != null && director.isRedirect(21)) {
            return (List<String>) director.invocationDispatch(21, this, ArrayHelper.EMPTY);
        }
        List<String> list = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && this.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            android.webkit.WebChromeClient.FileChooserParams fileChooserParams = chromeClient.getFileChooserParams();
            if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length >= 1 && !fileChooserParams.getAcceptTypes()[0].equals("")) {
                for (String t : fileChooserParams.getAcceptTypes()) {
                    if (t.startsWith("audio")) {
                        list.add(Manifest.permission.READ_MEDIA_AUDIO);
                    }
                }
            }
        } else {
            list.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return list;
    }

    /**
     * 过滤系统相册能否显示视频和图片
     *
     * @return true: 系统相册不会显示图片和视频，自行筛选展示
     */
    private boolean isNotSupportSystemPictureSelector() {
        RuntimeDirector director = m__m;
        if (director != null && director.isRedirect(22)) {
            return (Boolean) director.invocationDispatch(22, this, ArrayHelper.EMPTY);
        }

        android.webkit.WebChromeClient.FileChooserParams fileChooserParams = chromeClient.getFileChooserParams();

        // Returns false as soon as any accept type starts with image or video, so the system photo
        // picker is used. It returns true for no filter, an empty first type, or only other types
        // such as audio, and those cases fall back to the document route.
        if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length >= 1 && !fileChooserParams.getAcceptTypes()[0].equals("")) {
            for (String t : fileChooserParams.getAcceptTypes()) {
                if (t.startsWith("image") || t.startsWith("video")) {
                    return false;
                }
            }
            return true;
        }

        return true;
    }

    private String[] filterMimeType(String[] type) {
        RuntimeDirector director = m__m;
        if (director != null && director.isRedirect(23)) {
            return (String[]) director.invocationDispatch(23, this, new Object[]{type});
        }

        ArrayList<String> filterList = new ArrayList<>();

        // The returned params are not used. Null entries in the type array would throw on
        // startsWith.
        chromeClient.getFileChooserParams();
        if (type != null) {
            for (String t : type) {
                if (!t.startsWith("audio")) {
                    filterList.add(t);
                }
            }
        }

        if (!filterList.isEmpty()) {
            return filterList.toArray(new String[0]);
        }

        return type;
    }

    private void requestCameraPermissionForCn() {
        RuntimeDirector director = m__m;
        if (director != null && director.isRedirect(24)) {
            director.invocationDispatch(24, this, ArrayHelper.EMPTY);
            return;
        }
        String cancelText = Tools.getString("permission_go_setting_cancel");
        String goSettingExt = Tools.getString("permission_go_setting_confirm");
        String reqDesc = Tools.getString(XPermissionV2Utils.INSTANCE.getPermissionRequestDescriptionKey(Manifest.permission.CAMERA));
        String deniedDesc = Tools.getString(XPermissionV2Utils.INSTANCE.getPermissionRejectDescriptionKey(Manifest.permission.CAMERA));
        PermissionV2ShowInfo showInfo = new PermissionV2ShowInfo(false, reqDesc, "", deniedDesc, cancelText, goSettingExt, PermissionTipsLayout::new);
        boolean hasCameraPermission = XPermissionV2Utils.INSTANCE.checkOrRequestPermission(this, Manifest.permission.CAMERA, showInfo, new IRequestPermissionV2ResultCallback() {
            public static RuntimeDirector m__m;

            @Override
            public void onPermissionRejectRequest() {
                RuntimeDirector director = m__m;
                if (director != null && director.isRedirect(0)) {
                    director.invocationDispatch(0, this, ArrayHelper.EMPTY);
                } else {
                    cancelFileChosen();
                }
            }

            @Override
            public void onPermissionDenied() {
                RuntimeDirector director = m__m;
                if (director != null && director.isRedirect(1)) {
                    director.invocationDispatch(1, this, ArrayHelper.EMPTY);
                } else {
                    cancelFileChosen();
                }
            }

            @Override
            public void onPermissionGranted() {
                RuntimeDirector director = m__m;
                if (director != null && director.isRedirect(2)) {
                    director.invocationDispatch(2, this, ArrayHelper.EMPTY);
                } else {
                    toCameraApp();
                }
            }

            @Override
            public void onFailure() {
                RuntimeDirector director = m__m;
                if (director != null && director.isRedirect(3)) {
                    director.invocationDispatch(3, this, ArrayHelper.EMPTY);
                } else {
                    cancelFileChosen();
                }
            }
        });
        // checkOrRequestPermission returns true when the permission is already held. In that case
        // the callback is not expected to fire, so the camera is opened here directly.
        if (hasCameraPermission) {
            toCameraApp();
        }
    }

    private void requestPhotosPermissionForCn() {
        RuntimeDirector director = m__m;
        if (director != null && director.isRedirect(25)) {
            director.invocationDispatch(25, this, ArrayHelper.EMPTY);
            return;
        }
        String cancelText = Tools.getString("permission_go_setting_cancel");
        String goSettingExt = Tools.getString("permission_go_setting_confirm");
        String reqDesc;
        String deniedDesc;
        List<String> permissions = compatWriteExternalStorageCN();
        // One permission uses its own description key. Two or more, including duplicates of the
        // same permission, use the combined key.
        if (permissions.size() == 1) {
            reqDesc = XPermissionV2Utils.INSTANCE.getPermissionRequestDescriptionKey(permissions.get(0));
            deniedDesc = XPermissionV2Utils.INSTANCE.getPermissionRejectDescriptionKey(permissions.get(0));
        } else {
            reqDesc = XPermissionV2Utils.INSTANCE.getMultiPermissionRequestDescriptionKey(permissions.toArray(new String[0]));
            deniedDesc = XPermissionV2Utils.INSTANCE.getMultiPermissionRejectDescriptionKey(permissions.toArray(new String[0]));
        }
        reqDesc = Tools.getString(reqDesc);
        deniedDesc = Tools.getString(deniedDesc);

        PermissionV2ShowInfo showInfo = new PermissionV2ShowInfo(false, reqDesc, "", deniedDesc, cancelText, goSettingExt, PermissionTipsLayout::new);
        boolean hasPermission = XPermissionV2Utils.INSTANCE.checkOrRequestPermissions(this, showInfo, permissions.toArray(new String[0]), new IRequestPermissionV2ResultCallback() {
            public static RuntimeDirector m__m;

            @Override
            public void onPermissionRejectRequest() {
                RuntimeDirector director = m__m;
                if (director != null && director.isRedirect(0)) {
                    director.invocationDispatch(0, this, ArrayHelper.EMPTY);
                } else {
                    cancelFileChosen();
                }
            }

            @Override
            public void onPermissionDenied() {
                RuntimeDirector director = m__m;
                if (director != null && director.isRedirect(1)) {
                    director.invocationDispatch(1, this, ArrayHelper.EMPTY);
                } else {
                    cancelFileChosen();
                }
            }

            @Override
            public void onPermissionGranted() {
                RuntimeDirector director = m__m;
                if (director != null && director.isRedirect(2)) {
                    director.invocationDispatch(2, this, ArrayHelper.EMPTY);
                } else {
                    toDocument();
                }
            }

            @Override
            public void onFailure() {
                RuntimeDirector director = m__m;
                if (director != null && director.isRedirect(3)) {
                    director.invocationDispatch(3, this, ArrayHelper.EMPTY);
                } else {
                    cancelFileChosen();
                }
            }
        });
        // This mirrors the camera path: when every permission is already held, the document picker
        // opens immediately.
        if (hasPermission) {
            toDocument();
        }
    }
}
