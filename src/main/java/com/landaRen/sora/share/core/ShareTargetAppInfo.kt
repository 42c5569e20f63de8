package com.landaren.sora.share.core

/**
 * When rawTargetPackageName is null or blank, the package name is taken from targetPlatform.
 */
data class ShareTargetAppInfo(
    private val rawTargetPackageName: String? = null,
    var targetPlatform: String? = null
) {
    companion object{
        /**
         * Maps a platform code string to a package name. Several codes share one package: "3",
         * "7", "16" and "17" all give "com.tencent.mm". Unknown codes and null give "".
         */
        fun getSimpleTargetPackageName(targetPlatform: String?): String {
            return when(targetPlatform) {
                "1" -> "com.sina.weibo"
                "2" -> "com.tencent.mobileqq"
                "3" -> "com.tencent.mm"
                "4" -> "com.twitter.android"
                "5" -> "com.kakao.talk"
                "6" -> "com.qzone"
                "7" -> "com.tencent.mm"
                "8" -> "com.facebook.katana"
                "9" -> "com.instagram.android"
                "10" -> "com.whatsapp"
                "11" -> "com.facebook.katana"
                "12" -> "com.landaren.hyperion"
                "13" -> "com.reddit.frontpage"
                "14" -> "com.landaren.hoyolab"
                "15" -> "tv.danmaku.bili"
                "16" -> "com.tencent.mm"
                "17" -> "com.tencent.mm"
                "18" -> "com.tencent.mobileqq"
                "19" -> "com.qzone"
                "20",
                "21",
                "22" -> "com.ss.android.ugc.aweme"
                "23" -> "com.zhiliaoapp.musically"
                "24" -> "com.facebook.katana"
                else -> ""
            }
        }
    }

    val targetPackageName: String
        get(){
            // A blank raw name counts as absent, so "  " falls back to the platform lookup just
            // like null.
            return if(rawTargetPackageName.isNullOrBlank()) getSimpleTargetPackageName(targetPlatform)
            else rawTargetPackageName
        }

    override fun toString(): String {
        // This prints the raw field, not the derived property, so it can show null even when
        // targetPackageName resolves to a package.
        return "ShareTargetAppInfo(targetPackageName=$rawTargetPackageName, targetPlatform=$targetPlatform)"
    }
}
