package com.landaren.caldelio.core.plugin

/**
 * IDs are used as map keys in startup trace info, so each value must stay unique; 1004 is not
 * assigned here.
 */
object PluginIds {
    /**
     * GameLog Id
     */
    const val ID_PLUGIN_GAMELOG = 1001

    /**
     * ANR Id
     */
    const val ID_PLUGIN_ANR = 1002

    /**
     * MemoryId
     */
    const val ID_PLUGIN_MEMORY = 1003

    /**
     * BlockId
     */
    const val ID_PLUGIN_BLOCK = 1005

    /**
     * CrashId
     */
    const val ID_PLUGIN_CRASH = 1006

    /**
     * LogBack
     */
    const val ID_PLUGIN_LOGBACK = 1007

    /**
     * Caldelio OOM
     */
    const val ID_PLUGIN_OOM = 1008

    /**
     * Caldelio Replay（RePlay）
     */
    const val ID_PLUGIN_REPLAY = 1009

    /**
     * Caldelio Battle Log
     */
    const val ID_PLUGIN_BATTLE_LOG = 1010
}
