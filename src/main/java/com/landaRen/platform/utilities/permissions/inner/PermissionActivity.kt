package com.landaren.platform.utilities.permissions.inner

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.fragment.app.FragmentActivity
import com.landaren.platform.utilities.permissions.PermissionV2Request
import com.landaren.platform.utilities.permissions.XPermissionUtils
import com.landaren.platform.utilities.permissions.XPermissionV2Utils

class PermissionActivity : FragmentActivity() {
    /**
     * Added to the request code so the settings-screen result can be told apart from other
     * results; for example, request code 5 gives -9994.
     */
    val goSettingRequestCode = -9999

    var requestCode = -1
    private var parentView: ViewGroup? = null

    private var backInvokedCallback: OnBackInvokedCallback? = null

    private lateinit var permissionManager: PermissionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permissionManager = PermissionManager(this)
        setBarFullTransparent()
        // A registered back callback takes the back gesture on Android 13 and later, so back does
        // not close this screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val callback = OnBackInvokedCallback {
                Log.i(TAG, "onBackInvoked in Activity")
            }
            onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                callback
            )
            backInvokedCallback = callback
        }
        val data = intent?.extras
        if (data == null) {
            finish()
            return
        }

        // -1 means no code was passed; without a code there is no registered request to report to,
        // so the activity just closes.
        requestCode = data.getInt("request_code", -1)
        if (requestCode == -1) {
            finish()
            return
        }
        val request = XPermissionV2Utils.queryRequestByRequestCode(requestCode)
        // An unknown code still reports FAILED, so the caller gets an answer instead of waiting.
        if (request == null) {
            XPermissionV2Utils.onPermissionCallBack(
                requestCode,
                PermissionRequestResult.PERMISSION_FAILED
            )
            finish()
            return
        }
        // Later steps read permissions[0], so an empty list has to end here with FAILED.
        if (request.permissions.isEmpty()) {
            XPermissionV2Utils.onPermissionCallBack(
                requestCode,
                PermissionRequestResult.PERMISSION_FAILED
            )
            finish()
            return
        }
        // Full-screen container that only holds the optional tips view; the system permission
        // dialog draws over it.
        parentView = FrameLayout(this)
        setContentView(parentView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // No open animation. finish() also drops the close animation, so the screen appears and
        // disappears without a transition.
        overridePendingTransition(0, 0)
        val permissionTipsView = request.showInfo.permissionTipsView
        if (permissionTipsView != null) {
            // The factory may return null; then only the system dialog is shown.
            val permissionTipsViewTemp = permissionTipsView.invoke(this, request)
            if (permissionTipsViewTemp != null) {
                parentView?.addView(permissionTipsViewTemp)
            }
        }
        requestPermission(request)
    }

    private fun requestPermission(request: PermissionV2Request) {
        permissionManager.requestPermissions(
            request.permissions,
            object : IPermissionResultCallback {
                override fun onPermissionGranted() {
                    XPermissionV2Utils.onPermissionCallBack(
                        requestCode,
                        PermissionRequestResult.PERMISSION_GRANTED
                    )
                    finish()
                }

                override fun onPermissionDenied() {
                    XPermissionV2Utils.onPermissionCallBack(
                        requestCode,
                        PermissionRequestResult.PERMISSION_DENIED
                    )
                    finish()
                }

                override fun onPermissionRejectRequest() {
                    // The user chose "don't ask again". If slice is set, report at once. If there
                    // is no description, there is nothing to show, so report FAILED. Otherwise
                    // offer the settings screen.
                    if (request.showInfo.slice) {
                        XPermissionV2Utils.onPermissionCallBack(
                            requestCode,
                            PermissionRequestResult.PERMISSION_REJECT_REQUEST
                        )
                        finish()
                    } else if (request.showInfo.rejectPopDescription.isEmpty()) {
                        XPermissionV2Utils.onPermissionCallBack(
                            requestCode,
                            PermissionRequestResult.PERMISSION_FAILED
                        )
                        finish()
                    } else {
                        XPermissionUtils.gotoSettingForPermissionV2(
                            this@PermissionActivity,
                            request,
                            success = {
                                if (request.permissions[0] == Manifest.permission.POST_NOTIFICATIONS) {
                                    openNotificationSettingForResult(
                                        this@PermissionActivity,
                                        requestCode + goSettingRequestCode
                                    )
                                } else {
                                    val intent =
                                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                    intent.data = Uri.fromParts("package", packageName, null)
                                    startActivityForResult(
                                        intent,
                                        requestCode + goSettingRequestCode
                                    )
                                }
                            },
                            failure = {
                                XPermissionV2Utils.onPermissionCallBack(
                                    requestCode,
                                    PermissionRequestResult.PERMISSION_REJECT_REQUEST
                                )
                                finish()
                            }
                        )
                    }
                }
            },
            requestCode
        )
    }

    /**
     * Re-applies the immersive flags when focus comes back from the dialog or settings, because
     * the system clears hide-navigation flags after user interaction.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            setBarFullTransparent()
        }
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume")
    }

    override fun onPause() {
        super.onPause()
        Log.d(TAG, "onPause")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is ignored. The grant is read again for the first permission only, and a
        // request that is no longer registered counts as not granted.
        if (requestCode == this.requestCode + goSettingRequestCode) {
            val request = XPermissionV2Utils.queryRequestByRequestCode(this.requestCode)
            val granted = request != null &&
                    XPermissionUtils.checkSelfPermission(this, request.permissions[0])
            if (granted) {
                XPermissionV2Utils.onPermissionCallBack(
                    this.requestCode,
                    PermissionRequestResult.PERMISSION_GRANTED
                )
            } else {
                XPermissionV2Utils.onPermissionCallBack(
                    this.requestCode,
                    PermissionRequestResult.PERMISSION_REJECT_REQUEST
                )
            }
            finish()
        } else {
            // Any other result does not end the flow.
            Log.i(TAG, "requestCode=$requestCode resultCode=$resultCode data=$data")
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The manager matches the code and picks the outcome callback.
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onDestroy() {
        super.onDestroy()
        // backInvokedCallback is set in onCreate before any early return, so on Android 13 and
        // later it is always non-null here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            backInvokedCallback?.let {
                onBackInvokedDispatcher.unregisterOnBackInvokedCallback(it)
            }
        }
        Log.d(TAG, "onDestroy")
    }

    /**
     * Back does nothing, so the screen closes only through an outcome path, and each of those
     * reports a result first.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        Log.d(TAG, "onBackPressed")
    }

    private fun setBarFullTransparent() {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Short-edges mode lets the transparent window extend into the display cutout.
            window.attributes = window.attributes.apply {
                layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    /**
     * 打开当前应用的通知权限设置界面
     */
    @Suppress("DEPRECATION")
    internal fun openNotificationSettingForResult(activity: Activity, requestCode: Int) {
        val intent = Intent()
        val appContext: Context = activity.applicationContext
        val pkg: String = appContext.applicationContext.packageName
        val uid = appContext.applicationInfo.uid
        // On Android 8 and later the public action and package extra are used. Older releases take
        // the same action string with app_package and app_uid extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, pkg)
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, uid)
        } else {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("app_package", pkg)
            intent.putExtra("app_uid", uid)
        }
        activity.startActivityForResult(intent, requestCode)
    }

    companion object {
        private const val TAG = "PermissionActivity"
    }
}
