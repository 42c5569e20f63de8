package com.landaren.sora.share.kuaishou

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.kwai.opensdk.sdk.model.socialshare.KwaiMediaMessage
import com.kwai.opensdk.sdk.model.socialshare.KwaiWebpageObject
import com.kwai.opensdk.sdk.model.socialshare.ShareMessage
import com.kwai.opensdk.sdk.openapi.IKwaiOpenAPI
import com.landaren.sora.share.core.FetchFileTask
import com.landaren.sora.share.core.Platform
import com.landaren.sora.share.core.ShareData
import com.landaren.sora.share.core.ShareManager
import java.io.ByteArrayOutputStream

/**
 * Shares a web link into Kuaishou chat, with a thumbnail built from the share image.
 */
class KuaishouIMPlatform : Platform {
  private var mKuaiOpenAPI: IKwaiOpenAPI? = null

  /**
   * The API object comes from KuaishouShareManager, so all platforms reuse one instance. It stays
   * null if the manifest has no app id.
   */
  override fun init(context: Context) {
    if (mKuaiOpenAPI == null) {
      mKuaiOpenAPI = KuaishouShareManager.getKuaiOpenAPI(context)
    }
  }

  override fun share(activity: Activity, shareType: String, data: ShareData) {
    // A null API means init was skipped or the app id was missing. Fail with -3 rather than send.
    if (mKuaiOpenAPI == null) {
      ShareManager.dispatchShareFailure(-3, "init first")
      return
    }

    when (shareType) {
      "3" -> {
        // Only type "3" (web link) is handled. Title, content and link must all be non-empty
        // before anything is fetched.
        if (data.title.isEmpty() || data.content.isEmpty() || data.link.isEmpty()) {
          ShareManager.dispatchShareFailure(-2, "分享参数异常")
          return
        }

        val req = ShareMessage.Req().apply {
          sessionId = mKuaiOpenAPI?.openAPISessionId
          transaction = "sharemessage"
          // 分享到指定平台
          setPlatformArray(arrayOf("kwai_app", "nebula_app"))
          message = KwaiMediaMessage().apply {
            // 设置分享对象为网页
            mediaObject = KwaiWebpageObject().apply {
              // 设置跳转链接
              webpageUrl = data.link
            }
            // 设置标题
            title = data.title
            // 设置描述
            description = data.content
          }
        }

        // 设置缩略图
        val img = data.img
        // A thumbnail is required here. Without an image the share fails with -2 instead of
        // sending without one.
        if (img == null) {
          ShareManager.dispatchShareFailure(-2, "image is null")
          return
        }

        // useFileProvider = false, unlike the single-picture publish in KuaishouPlatform. The package list
        // names the two Kuaishou apps the file is fetched for.
        FetchFileTask(
          activity,
          arrayListOf("com.smile.gifmaker", "com.kuaishou.nebula"),
          useFileProvider = false
        ) {
          if (it.isNullOrEmpty()) {
            ShareManager.dispatchShareFailure(-2, "get image uri failed")
            return@FetchFileTask
          }
          // The request is sent only after the file is fetched, inside this callback. The
          // thumbnail bytes must be set before sendReq.
          val bm: Bitmap? = BitmapFactory.decodeFile(it)
          if (bm == null) {
            ShareManager.dispatchShareFailure(-2, "decode image failed")
            return@FetchFileTask
          }
          val baos = ByteArrayOutputStream()
          // PNG is lossless, so the quality value 100 has no effect on the output.
          bm.compress(Bitmap.CompressFormat.PNG, 100, baos)
          req.message.thumbData = baos.toByteArray()

          mKuaiOpenAPI?.sendReq(req, activity)
          // Start is reported after the request is handed over. Success or failure arrives later
          // through the listener in KuaishouShareManager.
          ShareManager.dispatchShareStart()
        }.execute(img)
      }
      else -> {
        ShareManager.dispatchUnSupport(shareType, "Kuaishou IM don't support this shareType!")
      }
    }
  }

  override fun identity(): String {
    return "28"
  }

}
