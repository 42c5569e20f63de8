package com.landaren.sora.share.kuaishou

import android.content.Context
import android.util.Log
import com.kwai.opensdk.sdk.model.base.BaseResp
import com.kwai.opensdk.sdk.model.base.OpenSdkConfig
import com.kwai.opensdk.sdk.openapi.IKwaiAPIEventListener
import com.kwai.opensdk.sdk.openapi.IKwaiOpenAPI
import com.kwai.opensdk.sdk.openapi.KwaiOpenAPI
import com.landaren.sora.share.core.ShareManager
import com.landaren.sora.share.core.Utils

object KuaishouShareManager {
  private var mKuaiOpenAPI: IKwaiOpenAPI? = null

  /**
   * Lazily creates one shared API object. It stays null, and is retried on the next call, while
   * the manifest app id is missing.
   */
  fun getKuaiOpenAPI(context: Context): IKwaiOpenAPI? {
    if (mKuaiOpenAPI == null) {
      initKuaiOpenAPI(context)
    }
    return mKuaiOpenAPI
  }

  private fun initKuaiOpenAPI(context: Context) {
    val appId = Utils.getMetaDataString(context, "kwai_app_id")
    // Without a kwai_app_id meta-data value no API object is created, and callers dispatch "init
    // first".
    if (appId == null || appId.isEmpty()) {
      Log.w("KuaishouPlatform", "Please check manifest! Make sure you set the KuaishouPlatform app key!")
      return
    }
    if (mKuaiOpenAPI == null) {
      mKuaiOpenAPI = KwaiOpenAPI(context)
      // 设置OpenAPI的配置
      val config = OpenSdkConfig.Builder()
        .setGoToMargetAppNotInstall(false) // 设置分享、授权未安装时是否跳转应用市场
        .setGoToMargetAppVersionNotSupport(false) // 设置分享、授权版本不支持时是否跳转应用市场
        .setSetNewTaskFlag(true) // 设置分享、授权是否startactivity添加新任务栈Flag
        .setSetClearTaskFlag(true) // 设置分享、授权是否startactivity清除已有任务栈Flag
        .setShowDefaultLoading(false) //设置分享、授权是否显示默认的loading
        .build()
      mKuaiOpenAPI?.setOpenSdkConfig(config)
    }
    // Registered only when an API object was just created here, so one listener reports results
    // for both Kuaishou platforms.
    mKuaiOpenAPI?.addKwaiAPIEventListerer(object : IKwaiAPIEventListener {
      override fun onRespResult(resp: BaseResp) {
        // Error code 1 counts as success and -1005 as app not installed. Any other code is passed
        // to the failure callback unchanged.
        if (resp.errorCode == 1) {
          Log.i("KuaishouPlatform", "share success")
          ShareManager.dispatchShareSuccess()
        } else if (resp.errorCode == -1005) {
          ShareManager.dispatchUninstalled()
        } else {
          Log.i("KuaishouPlatform", "share fail ${resp.errorCode} - ${resp.errorMsg}")
          ShareManager.dispatchShareFailure(resp.errorCode, "share fail ${resp.errorMsg}")
        }
      }
    })
  }
}
