package com.torvinor.module.download

/**
 * What an intent to LiveService asks for (its STATE extra).
 */
enum class Action {
    START_LIVE,
    UPDATE_PROGRESS,
    FINISH,
    STOP_LIVE
}
