package com.landaRen.sdk.inner.entry

import com.google.gson.annotations.SerializedName
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * 某个游戏业务下的设备配置列表
 */

class DeviceConfigEntry(
    @SerializedName("game_biz") private val gameBizValue: String? = "",
    @SerializedName("configs") private val deviceConfigListValue: MutableList<DeviceConfig>?,
) {
    /**
     * Same hotfix hook pattern as DeviceConfig, with its own index numbering starting at 0.
     */
    companion object {
        // 由热修复运行时设置，非空时方法调用可被重定向
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    val gameBiz: String?
        get() {
            val runtimeDirector: RuntimeDirector? = DeviceConfigEntry.m__m
            return if (runtimeDirector != null && runtimeDirector.isRedirect(
                    (0),
                )
            ) {
                runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY) as String?
            } else {
                gameBizValue
            }
        }

    /**
     * Returns the deserialized list itself, not a copy, so changes made through it are seen by
     * this entry and by its equals and hashCode.
     */
    val deviceConfigList: MutableList<DeviceConfig>?
        get() {
            val runtimeDirector: RuntimeDirector? = DeviceConfigEntry.m__m
            return if (runtimeDirector != null && runtimeDirector.isRedirect(
                    (1),
                )
            ) {
                runtimeDirector.invocationDispatch(1, this, *ArrayHelper.EMPTY) as MutableList<DeviceConfig>?
            } else {
                deviceConfigListValue
            }
        }

    operator fun component1(): String? {
        val runtimeDirector: RuntimeDirector? = DeviceConfigEntry.m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(
                (2),
            )
        ) {
            runtimeDirector.invocationDispatch(2, this, *ArrayHelper.EMPTY) as String?
        } else {
            gameBizValue
        }
    }

    operator fun component2(): MutableList<DeviceConfig>? {
        val runtimeDirector: RuntimeDirector? = DeviceConfigEntry.m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(
                (3),
            )
        ) {
            runtimeDirector.invocationDispatch(3, this, *ArrayHelper.EMPTY) as MutableList<DeviceConfig>?
        } else {
            deviceConfigListValue
        }
    }

    /**
     * Without a redirect the copy shares the same list instance as the original.
     */
    fun copy(
        gameBiz: String? = this.gameBizValue,
        deviceConfigList: MutableList<DeviceConfig>? = this.deviceConfigListValue,
    ): DeviceConfigEntry {
        val runtimeDirector: RuntimeDirector? = DeviceConfigEntry.m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(
                (4),
            )
        ) {
            (runtimeDirector.invocationDispatch(
                (4),
                this,
                gameBiz,
                deviceConfigList,
            ) as DeviceConfigEntry)
        } else {
            // The list is passed on as is, so both entries then hold one mutable list.
            DeviceConfigEntry(gameBiz, deviceConfigList)
        }
    }

    override fun toString(): String {
        val runtimeDirector: RuntimeDirector? = DeviceConfigEntry.m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(
                (5),
            )
        ) {
            (runtimeDirector.invocationDispatch(5, this, *ArrayHelper.EMPTY) as String)
        } else {
            "DeviceConfigEntry(gameBiz=" + this.gameBizValue + ", deviceConfigList=" + this.deviceConfigListValue + ')'
        }
    }

    /**
     * A null game_biz or list contributes 0; the list hash depends on its elements, so it changes
     * if the list is mutated.
     */
    override fun hashCode(): Int {
        val runtimeDirector: RuntimeDirector? = DeviceConfigEntry.m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(
                (6),
            )
        ) {
            runtimeDirector.invocationDispatch((6), this, *ArrayHelper.EMPTY) as Int
        } else {
            var result: Int = gameBizValue.hashCode()
            result = result * 31 + deviceConfigListValue.hashCode()
            result
        }
    }

    override operator fun equals(other: Any?): Boolean {
        val runtimeDirector: RuntimeDirector? = DeviceConfigEntry.m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(
                (7),
            )
        ) {
            runtimeDirector.invocationDispatch(
                7,
                this,
                other,
            ) as Boolean
        } else {
            if (this === other) return true
            if (other !is DeviceConfigEntry) return false
            val afterChange = other
            if (gameBizValue != afterChange.gameBizValue) return false
            // List equality compares elements in order using DeviceConfig.equals.
            if (deviceConfigListValue != afterChange.deviceConfigListValue) return false
            return true
        }
    }
}
