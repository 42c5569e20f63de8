package com.landaren.sora.share.kuaishou

import android.app.Activity
import android.content.Context
import android.os.Build
import com.kwai.opensdk.sdk.model.postshare.MultiPictureEdit
import com.kwai.opensdk.sdk.model.postshare.PostShareMediaInfo
import com.kwai.opensdk.sdk.model.postshare.SinglePictureEdit
import com.kwai.opensdk.sdk.openapi.IKwaiOpenAPI
import com.landaren.sora.share.core.FetchFileTask
import com.landaren.sora.share.core.ImageEntity
import com.landaren.sora.share.core.MultiImagesTask
import com.landaren.sora.share.core.Platform
import com.landaren.sora.share.core.ShareData
import com.landaren.sora.share.core.ShareManager
import java.io.File

/**
 * 快手对接
 */
class KuaishouPlatform : Platform {
  private var mKuaiOpenAPI: IKwaiOpenAPI? = null

  override fun init(context: Context) {
    if (mKuaiOpenAPI == null) {
      mKuaiOpenAPI = KuaishouShareManager.getKuaiOpenAPI(context)
    }
  }

  /**
   * Type "2" publishes data.img and "5" publishes data.images. The list size, not the type, picks
   * single or multi edit.
   */
  override fun share(activity: Activity, shareType: String, data: ShareData) {
    if (mKuaiOpenAPI == null) {
      ShareManager.dispatchShareFailure(-3, "init first")
      return
    }
    val imageList = arrayListOf<ImageEntity>()
    when (shareType) {
      "2" -> {
        // A null image leaves the list empty, which falls through to the "image is null" failure
        // below.
        data.img?.let { imageList.add(it) }
      }
      "5" -> {
        data.images?.let { imageList.addAll(it) }
      }
      else -> {
        ShareManager.dispatchUnSupport(shareType, "Kuaishou Publish don't support this shareType!")
        return
      }
    }

    when {
      // Two or more images use MultiPictureEdit. A "5" share with exactly one image goes through
      // the single-picture path.
      imageList.size > 1 -> {
        val req: MultiPictureEdit.Req = MultiPictureEdit.Req().apply {
          sessionId = mKuaiOpenAPI?.openAPISessionId
          transaction = "MultiPictureEdit"
          setPlatformArray(arrayOf("kwai_app", "nebula_app"))
        }
        req.mediaInfo = PostShareMediaInfo()

        MultiImagesTask({ imageEntity: ImageEntity ->
          imageEntity.getFileUrl(activity, true, arrayListOf("com.smile.gifmaker", "com.kuaishou.nebula"))
        }) { paths ->
          if (paths.isNullOrEmpty()) {
            ShareManager.dispatchShareFailure(-2, "get image uri failed")
            return@MultiImagesTask
          }

          // 只保留有效的图片路径
          val assetsList = ArrayList<String>()
          // Paths that failed to resolve are dropped, so the request may carry fewer assets than
          // images were given.
          for (path in paths) {
            if (!path.isNullOrEmpty()) {
              assetsList.add(path)
            }
          }
          req.mediaInfo.mMultiMediaAssets = assetsList

          // The installed Kuaishou app is asked whether it accepts this multi-picture request. If
          // not, fail with -5 instead of sending.
          if (mKuaiOpenAPI?.isAppSupportEditMultiPicture(activity, req) == true) {
            mKuaiOpenAPI?.sendReq(req, activity)
            ShareManager.dispatchShareStart()
          } else {
            ShareManager.dispatchShareFailure(
              -5,
              "kuaishou not support multi picture, please update"
            )
          }
        }.execute(imageList)
      }
      imageList.size == 1 -> {
        val req: SinglePictureEdit.Req = SinglePictureEdit.Req().apply {
          sessionId = mKuaiOpenAPI?.openAPISessionId
          transaction = "SinglePictureEdit"
          setPlatformArray(arrayOf("kwai_app", "nebula_app"))
        }
        req.mediaInfo = PostShareMediaInfo()

        FetchFileTask(
          activity,
          arrayListOf("com.smile.gifmaker", "com.kuaishou.nebula"),
          useFileProvider = true
        ) {
          if (it.isNullOrEmpty()) {
            ShareManager.dispatchShareFailure(-2, "get image uri failed")
            return@FetchFileTask
          }

          // On Android versions below N the file is copied into the app's external files directory
          // and that path is shared.
          var url = it
          // Android 7.0 以下先把图片复制到应用的外部文件目录再分享
          if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            val file = File(url)
            val dstDir = activity.getExternalFilesDir(null)
            val dstFile = File(dstDir, file.name)
            // Skip the copy when the file already lives in that directory, since source and target
            // would be the same file.
            if (dstFile.absolutePath != file.absolutePath) {
              // Overwrite is true, so a same-named file left by an earlier share is replaced.
              file.copyTo(dstFile, true)
            }
            url = dstFile.absolutePath
          }
          val assetsList = ArrayList<String>()
          assetsList.add(url)
          req.mediaInfo.mMultiMediaAssets = assetsList
          mKuaiOpenAPI?.sendReq(req, activity)
          ShareManager.dispatchShareStart()
        }.execute(imageList[0])
      }
      else -> ShareManager.dispatchShareFailure(-2, "image is null")
    }
  }

  override fun identity(): String {
    return "27"
  }
}
