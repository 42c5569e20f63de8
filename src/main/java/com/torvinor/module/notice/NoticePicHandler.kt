package com.torvinor.module.notice

import android.text.TextUtils
import com.torvinor.framework.base.SDKConfig
import com.torvinor.framework.toIntSafely
import com.torvinor.framework.utils.ComboLog
import com.torvinor.module.notice.entity.PicRootEntity
import com.torvinor.module.notice.utils.NoticeUtils
import com.torvinor.openapi.ComboApplication
import com.landaren.combo.common.ComboNetClient
import com.landaren.combo.common.ComboResponseCallback
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.framework.ComboInternal
import com.landaren.combo.framework.InvokeNotify
import com.landaren.combo.info.SDKInfo
import org.json.JSONObject

/**
 * Singleton that fetches pop-up pictures, builds one dialog per usable entry and shows the ready
 * ones one after another on the main handler.
 */
internal class NoticePicHandler private constructor() {

    @Volatile
    private var dialogs: ArrayList<NoticePicDialog> = arrayListOf()
    /**
     * Insertion-ordered queue of dialogs to show; the value becomes true once a dialog has been
     * shown, so background and resume only touch those.
     */
    private val readyDialogs: LinkedHashMap<NoticePicDialog, Boolean> = LinkedHashMap()

    var isOpen: Boolean = false
    var todayPicShow: Set<String> = mutableSetOf()

    companion object {
        @JvmField
        val instance: NoticePicHandler = PicHolder.holder

        @JvmStatic
        fun getInstance(): NoticePicHandler = instance
    }

    private object PicHolder {
        val holder = NoticePicHandler()
    }

    fun downloadPic(callback: () -> Unit) {
        // Refreshed before each request so the once-a-day filter in onSuccess uses the current
        // day's set.
        todayPicShow = NoticeUtils.getTodaySet(ComboApplication.getContext())
        ComboNetClient.default().requestWithUrlId("checkPopImages")
            .withRequestConfig { builder ->
                builder.queries(
                    "game" to SDKInfo.game(),
                    "game_biz" to SDKInfo.gameBiz(),
                    "region" to (ComboInternal.accountChannelInternal().getServerId() ?: ""),
                    "platform" to "android",
                    "bundle_id" to NoticeUtils.getPackageName(),
                    "lang" to NoticeModule.language,
                    "uid" to NoticeUtils.getUid(),
                    "level" to NoticeUtils.getLevel()
                )
                val accountCountry: String? = NoticeUtils.getAccountCountry()
                // Country is sent only for oversea configs with a non-empty account country;
                // otherwise the query is omitted.
                if (ConfigCenter.currentConfig().isOversea()
                    && !accountCountry.isNullOrEmpty()
                ) {
                    builder.query("country", accountCountry)
                }
                ComboNetClient.fullCommonHeader(builder)
            }.enqueue(object : ComboResponseCallback<PicRootEntity>() {
                override fun onSuccess(response: PicRootEntity?) {
                    // Each successful response replaces the previous list; a null response or list
                    // leaves it empty, and callback still runs.
                    dialogs.clear()
                    response?.list?.let {
                        for (entity in it) {
                            // Mode 3 pictures are shown at most once a day
                            if (entity.mode == 3 && todayPicShow.contains(NoticeUtils.getPicShowValue(entity.id))) {
                                continue
                            }
                            if (TextUtils.isEmpty(entity.img)) {
                                continue
                            }
                            // Preview time stays 0 unless both the unix time parses to a positive
                            // int and the delta is positive.
                            var previewTime = 0
                            if (entity.previewTimeUnix.toIntSafely() > 0 && entity.previewTimeDelta > 0) {
                                previewTime = entity.previewTimeDelta
                            }
                            val dialog = NoticePicDialog(
                                SDKConfig.getInstance().activity,
                                entity.img,
                                entity.url,
                                entity.id,
                                entity.mode,
                                previewTime
                            ) { _, _ ->
                                // The notice is reported consumed when it is shown, not when its
                                // picture loads.
                            }
                            dialogs.add(dialog)
                        }
                    }
                    callback()
                }

                override fun onFailure(errCode: Int, t: Throwable) {
                    ComboLog.w("request picture announcement " + errCode + " , " + t.message)
                    // Failure still invokes callback so the caller is never left waiting.
                    callback()
                }
            })
    }

    fun setPicSwitch(isOpen: Boolean) {
        this.isOpen = isOpen
    }

    /**
     * Returns true when a show was scheduled; the close notification is sent when nothing is
     * available, here or after the posted check.
     */
    fun showPopImage(withAnimate: Boolean = false): Boolean {
        return if (dialogs.isNotEmpty()) {
            NoticeHandler.getInstance().mMainHandler.post {
                // Checked again inside the post because the list may be cleared by a later
                // response before the runnable runs.
                if (dialogs.isNotEmpty()) {
                    readyDialogs.clear()
                    for (dialog in dialogs) {
                        // Dialogs that are not ready are skipped and stay in dialogs for a later
                        // call.
                        if (!dialog.isReady) {
                            continue
                        }
                        readyDialogs[dialog] = false
                    }
                    // showNextImage shows the head; with animation the same head is then shown
                    // again with the animator.
                    showNextImage()
                    if (withAnimate && readyDialogs.size > 0) {
                        readyDialogs.getHead().showWithAnimator()
                    }
                } else {
                    InvokeNotify.notify("uniwebview", "uniwebview://notice_pic_close")
                }
            }
            true
        } else {
            InvokeNotify.notify("uniwebview", "uniwebview://notice_pic_close")
            false
        }
    }

    fun consumeAlertPic(id: Int) {
        ComboNetClient.default().requestWithUrlId("consumePopImage")
            .withRequestConfig { builder ->
                builder.queries(
                    "game" to SDKInfo.game(),
                    "game_biz" to SDKInfo.gameBiz(),
                    "region" to (ComboInternal.accountChannelInternal().getServerId() ?: ""),
                    "platform" to "android",
                    "bundle_id" to NoticeUtils.getPackageName(),
                    "lang" to NoticeModule.language,
                    "pic_id" to id.toString(),
                    "uid" to NoticeUtils.getUid(),
                    "level" to NoticeUtils.getLevel()
                )
                ComboNetClient.fullCommonHeader(builder)
            }.enqueue(ConsumeAlertPicCallback(id))
    }

    fun onAppBackground() {
        // Only dialogs already shown (value true) are hidden when the app goes to the background.
        for (entry in readyDialogs.entries) {
            if (entry.value) {
                ComboLog.d("hide:" + entry.toString())
                entry.key.hide()
            }
        }
    }

    fun onResume() {
        for (entry in readyDialogs.entries) {
            ComboLog.d("is showing : " + entry.key.isShowing)
            if (entry.value) {
                ComboLog.d("show:$entry")
                // Re-shows the dialogs hidden on background, posted to the main handler.
                NoticeHandler.getInstance().mMainHandler.post(Runnable {
                    entry.key.show(false)
                })
            }
        }
    }

    /**
     * Shows the head of readyDialogs; when the queue is empty, sends the close notification
     * instead.
     */
    private fun showNextImage() {
        if (readyDialogs.isEmpty()) {
            ComboLog.i("展示完毕")
            InvokeNotify.notify("uniwebview", "uniwebview://notice_pic_close")
        } else {
            val head = readyDialogs.getHead()
            try {
                // On close the head leaves both collections, then the next one is shown only if
                // showNext is true.
                head.setCloseListener { showNext: Boolean ->
                    if (readyDialogs.size != 0) {
                        readyDialogs.remove(head)
                        dialogs.remove(head)
                    }
                    ComboLog.d("dialog size:" + dialogs.size + ", ready dialog size:" + readyDialogs.size)
                    if (showNext) {
                        showNextImage()
                    }
                }
                // Marked shown before notifying so background and resume include it even if show
                // throws.
                readyDialogs[head] = true
                val json = JSONObject()
                json.put("mode", head.mode)
                json.put("id", head.id)
                // The "img" field carries the dialog's url property.
                json.put("img", head.url)
                InvokeNotify.notify("notice_pop_image", json.toString())
                head.show(true)
            } catch (e: Exception) {
                ComboLog.e("show next image error", e)
            }
        }
    }
}
