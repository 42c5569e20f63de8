package com.torvinor.module.platform.pluginUtils

/**
 * These strings are the exact key names, so changing a value changes which entry is matched, not
 * just the constant's name.
 */
const val CP_ID = "cp_id"
const val CP_APP_ID = "cp_app_id"
const val CP_APP_KEY = "cp_app_key"
const val CP_APP_SECRET = "cp_app_secret"
const val CP_PAY_ID = "cp_pay_id"
const val CP_PAY_PUBLIC_KEY = "cp_pay_public_key"
const val COMPANY_NAME = "company_name" // 公司名
const val Q_EXCHANGE_RATE = "q_exchange_rate"
