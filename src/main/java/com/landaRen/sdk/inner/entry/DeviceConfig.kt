package com.landaRen.sdk.inner.entry

import com.google.gson.annotations.SerializedName
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 *  设备配置：机型标识及所需的最低系统内存与 Java 堆内存
 */
class DeviceConfig constructor(
    @SerializedName("id") private val idValue: String? = "",
    @SerializedName("name") private val nameValue: String? = "",
    @SerializedName("mem_android") private val minRequireSysMemValue: Int = 0,
    @SerializedName("mem_android_java_heap") private val minRequireJavaHeapMemValue: Int = 0
) {
    companion object {
        // 由热修复运行时设置，非空时方法调用可被重定向
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    /**
     * Gson fills the backing fields by their serialized names, so these getters only read;
     * renaming a field keeps the JSON key through SerializedName.
     */
    val id: String?
        get() {
            // Every member first checks the hotfix director; when it redirects this index, the
            // dispatched result replaces the field value, so each index must stay unique within
            // this class.
            val runtimeDirector: RuntimeDirector? = DeviceConfig.m__m
            return if (runtimeDirector != null && runtimeDirector.isRedirect(
                    (0),
                )
            ) {
                // The cast must match the declared type; a dispatched value of another type throws
                // ClassCastException here.
                runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY) as String?
            } else {
                idValue
            }
        }

    val name: String?
        get() {
            val runtimeDirector: RuntimeDirector? = DeviceConfig.m__m
            return if (runtimeDirector != null && runtimeDirector.isRedirect(
                    (1),
                )
            ) {
                runtimeDirector.invocationDispatch(1, this, *ArrayHelper.EMPTY) as String?
            } else {
                nameValue
            }
        }

    /**
     * Minimum system memory required by this device entry, read from "mem_android"; 0 when the key
     * is absent.
     */
    val minRequireSysMem: Int
        get() {
            val runtimeDirector: RuntimeDirector? = DeviceConfig.m__m
            return if (runtimeDirector != null && runtimeDirector.isRedirect(
                    (2),
                )
            ) {
                (runtimeDirector.invocationDispatch((2), this, *ArrayHelper.EMPTY) as Int)
            } else {
                minRequireSysMemValue
            }
        }

    /**
     * Minimum Java heap required, read from "mem_android_java_heap"; 0 when absent.
     */
    val minRequireJavaHeapMem: Int
        get() {
            val runtimeDirector: RuntimeDirector? = DeviceConfig.m__m
            return if (runtimeDirector != null && runtimeDirector.isRedirect(
                    (3),
                )
            ) {
                (runtimeDirector.invocationDispatch((3), this, *ArrayHelper.EMPTY) as Int)
            } else {
                minRequireJavaHeapMemValue
            }
        }

    /**
     * The componentN functions let the class be destructured like a data class, in constructor
     * order: id, name, system memory, heap.
     */
    operator fun component1(): String? {
        val runtimeDirector: RuntimeDirector? = DeviceConfig.m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(
                (4),
            )
        ) {
            runtimeDirector.invocationDispatch(4, this, *ArrayHelper.EMPTY) as String?
        } else {
            idValue
        }
    }

    operator fun component2(): String? {
        val runtimeDirector: RuntimeDirector? = DeviceConfig.m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(
                (5),
            )
        ) {
            runtimeDirector.invocationDispatch(5, this, *ArrayHelper.EMPTY) as String?
        } else {
            nameValue
        }
    }

    operator fun component3(): Int {
        val runtimeDirector: RuntimeDirector? = DeviceConfig.m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(
                (6),
            )
        ) {
            (runtimeDirector.invocationDispatch((6), this, *ArrayHelper.EMPTY) as Int)
        } else {
            minRequireSysMemValue
        }
    }

    operator fun component4(): Int {
        val runtimeDirector: RuntimeDirector? = DeviceConfig.m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(
                (7),
            )
        ) {
            (runtimeDirector.invocationDispatch((7), this, *ArrayHelper.EMPTY) as Int)
        } else {
            minRequireJavaHeapMemValue
        }
    }

    /**
     * Defaults take the current fields, so copy(name = "x") keeps id and both memory values; a
     * redirect receives all four arguments.
     */
    fun copy(
        id: String? = this.idValue,
        name: String? = this.nameValue,
        minRequireSysMem: Int = this.minRequireSysMemValue,
        minRequireJavaHeapMem: Int = this.minRequireJavaHeapMemValue,
    ): DeviceConfig {
        val runtimeDirector: RuntimeDirector? = DeviceConfig.m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(
                (8),
            )
        ) {
            (runtimeDirector.invocationDispatch(
                (8),
                this,
                id,
                name,
                minRequireSysMem,
                minRequireJavaHeapMem,
            ) as DeviceConfig)
        } else {
            DeviceConfig(id, name, minRequireSysMem, minRequireJavaHeapMem)
        }
    }

    override fun toString(): String {
        val runtimeDirector: RuntimeDirector? = DeviceConfig.m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(
                (9),
            )
        ) {
            (runtimeDirector.invocationDispatch(9, this, *ArrayHelper.EMPTY) as String)
        } else {
            "DeviceConfig(id=" + this.idValue + ", name=" + this.nameValue + ", minRequireSysMem=" + this.minRequireSysMemValue + ", minRequireJavaHeapMem=" + this.minRequireJavaHeapMemValue + ')'
        }
    }

    /**
     * Must agree with equals: the same four fields feed both.
     */
    override fun hashCode(): Int {
        val runtimeDirector: RuntimeDirector? = DeviceConfig.m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(
                (10),
            )
        ) {
            runtimeDirector.invocationDispatch((10), this, *ArrayHelper.EMPTY) as Int
        } else {
            // On a nullable receiver hashCode yields 0 for null, so a missing id hashes without
            // throwing.
            var result: Int = idValue.hashCode()
            // Each step multiplies by 31 and adds the next field; for id and name both null and
            // memories 2 and 3 the result is (0*31+2)*31+3 = 65.
            result =
                ((result * 31 + nameValue.hashCode()) * 31 + this.minRequireSysMemValue) * 31 + this.minRequireJavaHeapMemValue
            result
        }
    }

    override operator fun equals(other: Any?): Boolean {
        val runtimeDirector: RuntimeDirector? = DeviceConfig.m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(
                (11),
            )
        ) {
            runtimeDirector.invocationDispatch(
                11,
                this,
                other,
            ) as Boolean
        } else {
            // Fields are compared in declaration order and the first mismatch returns false; null
            // strings compare equal to null.
            if (this === other) {
                return true
            }
            if (other !is DeviceConfig) {
                return false
            }
            val afterChange = other
            if (idValue != afterChange.idValue) {
                return false
            }
            if (nameValue != afterChange.nameValue) {
                return false
            }
            if (this.minRequireSysMemValue != afterChange.minRequireSysMemValue) {
                return false
            }
            if (this.minRequireJavaHeapMemValue != afterChange.minRequireJavaHeapMemValue) {
                return false
            }
            true
        }
    }
}
