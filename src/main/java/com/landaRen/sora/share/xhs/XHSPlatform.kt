package com.landaren.sora.share.xhs

import android.app.Activity
import android.content.Context
import android.util.Log
import com.landaren.sora.share.core.FetchFileTask
import com.landaren.sora.share.core.ImageEntity
import com.landaren.sora.share.core.MultiImagesTask
import com.landaren.sora.share.core.Platform
import com.landaren.sora.share.core.ShareData
import com.landaren.sora.share.core.ShareManager
import com.landaren.sora.share.core.Utils
import com.lorvodex.xhssharesdk.XhsShareSdkTools
import com.lorvodex.xhssharesdk.callback.XhsShareCallback
import com.lorvodex.xhssharesdk.callback.XhsShareRegisterCallback
import com.lorvodex.xhssharesdk.core.XhsShareSdk
import com.lorvodex.xhssharesdk.model.config.XhsShareGlobalConfig
import com.lorvodex.xhssharesdk.model.sharedata.XhsImageInfo
import com.lorvodex.xhssharesdk.model.sharedata.XhsImageResourceBean
import com.lorvodex.xhssharesdk.model.sharedata.XhsNote

/**
 *@description 小红书分享
 */
class XHSPlatform : Platform {

    /**
     * Set only from the asynchronous register callback, so a share called right after init may
     * still fail with "init first".
     */
    var hasInit: Boolean = false

    override fun init(context: Context) {
        val appKey = Utils.getMetaDataString(context, "xhs_app_key")
        // Without an app key the SDK is never registered and every later share fails.
        if (appKey == null || appKey.isEmpty()) {
            Log.w("XHSPlatform", "Please check manifest! Make sure you set the XHSPlatform app key!")
            return
        }
        // Falls back to "<packageName>.fileProvider" when the manifest gives no authority; it must
        // match the provider declared for the shared files.
        val authority = Utils.getMetaDataString(context, "ShareFileProvider") ?: "${context.packageName}.fileProvider"
        val globalConfig = XhsShareGlobalConfig()
                .setEnableLog(true)
                .setFileProviderAuthority(authority)
                .setClearCacheWhenShareComplete(true)
                .setNeedRegisterReceiverWithOutsideActivity(true)
        XhsShareSdk.registerApp(context, appKey, globalConfig, object : XhsShareRegisterCallback {
            override fun onSuccess() {
                hasInit = true
                Log.i("XHSPlatform", "register app success")
            }

            override fun onError(errorCode: Int, errorMessage: String?, exception: java.lang.Exception?) {
                Log.i("XHSPlatform", "register app error,errorCode: $errorCode errorMessage: $errorMessage exception: $exception")
            }
        })
    }

    override fun share(activity: Activity, shareType: String, data: ShareData) {
        // Checked before the install check, so an unregistered SDK reports -3 even when the app is
        // missing.
        if (!hasInit) {
            ShareManager.dispatchShareFailure(-3, "init first")
            return
        }
        if (!XhsShareSdkTools.isXhsInstalled(activity)) {
            ShareManager.dispatchUninstalled()
            return
        }
        // Type "2" shares one image from data.img, while type "5" shares the list in data.images.
        if (shareType == "2") {
            if (data.img == null) {
                ShareManager.dispatchShareFailure(-2, "image is null")
                return
            }
            // A plain file path is handed over; the SDK makes its own FileProvider URI.
            val task = FetchFileTask(activity, arrayListOf("com.lorvodex.xhs"),
                    useFileProvider = false,
                    callback = { imagePath ->
                        if (!imagePath.isNullOrEmpty()) {
                            val drawingsList: MutableList<XhsImageResourceBean> = java.util.ArrayList<XhsImageResourceBean>().apply {
                                val item = XhsImageResourceBean.fromUrl(imagePath)
                                add(item)
                            }
                            val shareBean = XhsNote()
                            shareBean.title = data.title
                            shareBean.content = data.content
                            shareBean.imageInfo = XhsImageInfo(drawingsList)
                            // The callback is set globally on the SDK, so a later share replaces
                            // the listener of an earlier one.
                            XhsShareSdk.setShareCallback(object : XhsShareCallback {
                                override fun onSuccess(sessionId: String?) {
                                    ShareManager.dispatchShareSuccess()
                                }

                                override fun onError(sessionId: String?, errorCode: Int, errorMessage: String?, throwable: Throwable?) {
                                    ShareManager.dispatchShareFailure(errorCode, errorMessage ?: "")
                                }
                            })
                            XhsShareSdk.shareNote(activity, shareBean)
                            // Start is dispatched after shareNote returns; success or failure
                            // arrives later through the callback.
                            ShareManager.dispatchShareStart()
                        } else {
                            ShareManager.dispatchShareFailure(-2, "get image uri failed")
                        }
                    })
            task.execute(data.img!!)

        } else if (shareType == "5") {
            if (data.images == null) {
                ShareManager.dispatchShareFailure(-2, "image is null")
                return
            }
            // Each image is resolved to a URL, and null entries are dropped below, so the note may
            // carry fewer images than requested.
            val task = MultiImagesTask({ image: ImageEntity ->
                Utils.getImageUrl(activity, image)
            }) { urlList ->
                if (!urlList.isNullOrEmpty()) {
                    val drawingsList: MutableList<XhsImageResourceBean> = java.util.ArrayList<XhsImageResourceBean>().apply {
                        urlList.filterNotNull().forEach {
                            val item = XhsImageResourceBean.fromUrl(it)
                            add(item)
                        }
                    }
                    val shareBean = XhsNote()
                    shareBean.title = data.title
                    shareBean.content = data.content
                    shareBean.imageInfo = XhsImageInfo(drawingsList)
                    XhsShareSdk.setShareCallback(object : XhsShareCallback {
                        override fun onSuccess(sessionId: String?) {
                            ShareManager.dispatchShareSuccess()
                        }

                        override fun onError(sessionId: String?, errorCode: Int, errorMessage: String?, throwable: Throwable?) {
                            ShareManager.dispatchShareFailure(errorCode, errorMessage ?: "")
                        }
                    })
                    XhsShareSdk.shareNote(activity, shareBean)
                    ShareManager.dispatchShareStart()
                } else {
                    ShareManager.dispatchShareFailure(-2, "get image uri failed")
                }
            }
            task.execute(data.images!!)

        } else {
            // The message names QQ even though this is the XHS platform; callers only receive it
            // as text.
            ShareManager.dispatchUnSupport(shareType, "QQ don't support this shareType!")
        }
    }


    override fun identity(): String {
        return "26"
    }
}
