package com.landaren.platform.utilities

object LogRetentionHelper {
    const val LRSAG = "lrsag"
    const val LRSAG_HEADER = "x-rpc-lrsag"

    const val REPORT_MEM_CACHE_SIZE_DEFAULT = 30
    const val REPORT_DISK_CACHE_SIZE_DEFAULT = 2000

    const val REPORT_MEM_CACHE_SIZE_MINOR = 100
    const val REPORT_DISK_CACHE_SIZE_MINOR = 0

    const val H5LOG_TOPIC_COMBO_MINOR = "plat_explog_sdk_v2_minor"

    var lrsag: Lrsag = Lrsag.DEFAULT

    fun resetLrsag() {
        lrsag = Lrsag.DEFAULT
    }

    fun isMinor() = lrsag == Lrsag.MINOR

    /**
     * The query is added only in MINOR mode; otherwise the url comes back unchanged.
     */
    fun addLrsagQueryIfMinor(url: String) = (if (isMinor()) {
        URLUtils.addURLQuery(url, LRSAG, lrsag.code.toString())
    } else url)

    /**
     * The cookie is set in both modes and carries the code, 0 or 1.
     */
    fun setLrsagCookie(url: String) {
        URLUtils.setCookieOnSecondDomain(mapOf( LRSAG to lrsag.code.toString() ), url)
    }

    @Suppress("unused")
    enum class Lrsag(val code: Int) {
        DEFAULT(0),
        MINOR(1);

        companion object {
            fun fromString(code: String?): Lrsag {
                // Any value other than "1", including null, maps to DEFAULT.
                return if (code == "1") MINOR else DEFAULT
            }
        }
    }
}
