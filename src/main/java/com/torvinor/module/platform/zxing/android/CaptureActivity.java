/*
 * Runs a QR scanner screen: it checks the camera permission, previews on a SurfaceView, and
 * decodes one preview frame at a time until a frame yields a QR text. That text goes to the
 * config's ScanResult, along with this activity, and the receiver closes the scanner through
 * onValid or onInvalid. The camera opens in onResume and is released in onPause. Preview starts
 * once both the camera and the surface exist, whichever comes last. If the permission is refused,
 * an overlay offers to cancel or to open the app's settings.
 */
package com.torvinor.module.platform.zxing.android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torvinor.framework.utils.ComboLog;
import com.torvinor.module.platform.zxing.bean.UINoticeWords;
import com.torvinor.module.platform.zxing.bean.ZxingConfig;
import com.torvinor.module.platform.zxing.common.Constant;
import com.torvinor.module.platform.zxing.view.TwoBottomBtnLayout;

import java.io.IOException;

/**
 * The QR scanner: asks for the camera, shows its preview, decodes preview frames until one holds
 * a QR code and hands that text to the config's ScanResult, then waits for onValid or onInvalid,
 * which close it. When the camera is refused it shows the permission notice with a way to the
 * app's settings.
 */
public class CaptureActivity extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {

    /**
     * Identifies this activity's own permission request in onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA = 1001;

    private ZxingConfig config;
    private UINoticeWords words;
    private TextView titleView;
    private TextView noticeView;
    private SurfaceHolder holder;
    private boolean surfaceReady;
    /**
     * Lasts for the activity's lifetime. After one refusal, onResume does not request the
     * permission again.
     */
    private boolean permissionAsked;
    private Camera camera;
    /**
     * Read once when the camera opens, and used to size and crop every frame.
     */
    private Camera.Size previewSize;
    /** Set once a text is handed on: no frame is decoded after that. */
    private boolean decoded;
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every text and option on this screen comes from this config, so the starting intent must
        // carry it.
        config = (ZxingConfig) getIntent().getSerializableExtra(Constant.INTENT_ZXING_CONFIG);
        words = config.getNoticeWords();
        setContentView(resId("layout", "zxing_activity_capture"));
        titleView = findViewById(resId("id", "zxingTitle"));
        noticeView = findViewById(resId("id", "zxingNotice"));
        TextView back = findViewById(resId("id", "zxingBack"));
        titleView.setText(words.getTitle());
        noticeView.setText(words.getScanNotice());
        back.setText(words.getCancel());
        back.setOnClickListener(v -> finish());
        // In full-screen mode the frame overlay is hidden, to match the decoding of the whole
        // frame.
        findViewById(resId("id", "zxingScanFrame")).setVisibility(config.isFullScreenScan() ? View.GONE : View.VISIBLE);
        holder = ((SurfaceView) findViewById(resId("id", "zxingPreview"))).getHolder();
        // The surface callbacks report when the preview can be drawn. See surfaceCreated and
        // surfaceDestroyed.
        holder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This check runs on every resume, so a camera released by onPause is opened again when
        // the user returns.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else if (!permissionAsked) {
            // asked once: a refusal shows the permission notice instead of asking again
            permissionAsked = true;
            noticeView.setText(words.getRequestCameraPermissionTip());
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released on every pause, so it is not held while the app is in the
        // background.
        closeCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // An empty result, as when the request is interrupted, is treated as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            noticeView.setText(words.getScanNotice());
            openCamera();
        } else {
            showPermissionNotice();
        }
    }

    private void showPermissionNotice() {
        titleView.setText(words.getCameraPermissionTitle());
        TwoBottomBtnLayout notice = new TwoBottomBtnLayout(this, words.getPermissionNotice(),
                words.getCancel(), words.getGoSetting());
        notice.setAction(new TwoBottomBtnLayout.Action() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // Opens this app's details page in the system settings, then leaves the scanner.
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getPackageName(), null)));
                finish();
            }
        });
        ((ViewGroup) findViewById(android.R.id.content)).addView(notice,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void openCamera() {
        // Calling this again while a camera is open does nothing.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none. A failure is logged and leaves camera null.
            camera = Camera.open();
        } catch (RuntimeException e) {
            ComboLog.w("zxing open camera failed", e);
        }
        if (camera == null) {
            return;
        }
        previewSize = camera.getParameters().getPreviewSize();
        // A one-shot callback delivers a single frame. onPreviewFrame arms it again after each
        // failed decode, so frames are decoded one at a time.
        camera.setOneShotPreviewCallback(this);
        startPreview();
    }

    private void startPreview() {
        // Whichever comes last, the opened camera or the created surface, starts the preview.
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            ComboLog.w("zxing start preview failed", e);
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The frame callback is cleared before the camera stops and is released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (decoded || data == null) {
            return;
        }
        Camera.Size size = previewSize;
        // the scan frame: the middle square of three quarters of the shorter side
        int side = config.isFullScreenScan() ? 0 : Math.min(size.width, size.height) * 3 / 4;
        int left = side == 0 ? 0 : (size.width - side) / 2;
        int top = side == 0 ? 0 : (size.height - side) / 2;
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, left, top,
                side == 0 ? size.width : side, side == 0 ? size.height : side, false);
        String text = null;
        try {
            text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            // The reader is reset after each attempt, so nothing carries over to the next frame.
            reader.reset();
        }
        if (text == null) {
            // No code was found, so the callback is armed for the next frame.
            camera.setOneShotPreviewCallback(this);
            return;
        }
        // This is set before the text is handed on, and the callback is not armed again, so no
        // further frames are decoded.
        decoded = true;
        config.getScanResult().onResult(text, this);
    }

    /** The receiver took the code: the scanner closes. */
    public void onValid() {
        finish();
    }

    /** The receiver refused the code: the scanner closes. */
    public void onInvalid() {
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // While the surface is gone, startPreview waits for surfaceCreated before the preview
        // starts again.
        surfaceReady = false;
    }

    /** The app's resource of this type and name (this package has no R class of its own). */
    private int resId(String type, String name) {
        // getIdentifier returns 0 when no resource by that name exists in this app's package.
        return getResources().getIdentifier(name, type, getPackageName());
    }
}
