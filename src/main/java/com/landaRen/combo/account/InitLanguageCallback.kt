package com.landaren.combo.account

/**
 * Result handler passed to MultiRegionManager.setLanguage; it does nothing with the result.
 */
object InitLanguageCallback: (String, Map<String, String>?) -> Unit {
    override fun invoke(lang: String, extras: Map<String, String>?) {
        // 语言设置结果无需处理.
    }
}
