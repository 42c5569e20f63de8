package com.torvinor.support.basewebview.autotest

import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

//用于记录本app内部初始相关数据
object AutoTestConfig {
        /**
         * When the director is set and redirects a slot, the call is dispatched to it instead of
         * the local body.
         */
        @JvmField
        var m__m: RuntimeDirector? = null
        //用于保存应用初启动到加载游戏画面时app所用Java内存
        @Synchronized
        fun getBeginMemory(): Int {

            val runtimeDirectorLocal = m__m
            return if (runtimeDirectorLocal != null && runtimeDirectorLocal.isRedirect(0)) {
                runtimeDirectorLocal.invocationDispatch(
                    0,
                    this,
                    *ArrayHelper.EMPTY
                ) as Int
            } else {
                // 0 until setBeginMemory is called.
                return _beginMemory
            }
        }

        //用于保存应用初启动到加载游戏画面时app所用Java内存
        @Synchronized
        fun setBeginMemory(value: Int) {

            val runtimeDirectorLocal = m__m
            if (runtimeDirectorLocal != null && runtimeDirectorLocal.isRedirect(1)) {
                runtimeDirectorLocal.invocationDispatch(
                    1,
                    this,
                    *arrayOf(value)
                )
            } else {
                _beginMemory = value
            }
        }

        //用于保存应用初启动打开游戏画面时的时间
        @Synchronized
        fun getBeginTime(): Long {

            val runtimeDirectorLocal = m__m
            return if (runtimeDirectorLocal != null && runtimeDirectorLocal.isRedirect(2)) {
                runtimeDirectorLocal.invocationDispatch(
                    2,
                    this,
                    *ArrayHelper.EMPTY
                ) as Long
            } else {
                // 0 until setBeginTime is called; the unit is whatever the caller stores.
                return _beginTime
            }
        }

        //用于保存应用初启动打开游戏画面时的时间
        @Synchronized
        fun setBeginTime(value: Long) {

            val runtimeDirectorLocal = m__m
            if (runtimeDirectorLocal != null && runtimeDirectorLocal.isRedirect(3)) {
                runtimeDirectorLocal.invocationDispatch(
                    3,
                    this,
                    *arrayOf(value)
                )
            } else {
                _beginTime = value
            }
        }

        //测试Java内存
        @Synchronized
        fun getBeginJavaHeapMemory(): Int {

            val runtimeDirectorLocal = m__m
            return if (runtimeDirectorLocal != null && runtimeDirectorLocal.isRedirect(4)) {
                runtimeDirectorLocal.invocationDispatch(
                    4,
                    this,
                    *ArrayHelper.EMPTY
                ) as Int
            } else {
                // 0 until setBeginJavaHeapMemory is called; it is kept apart from _beginMemory.
                return _beginJavaHeapMemory
            }
        }

        //测试Java内存
        @Synchronized
        fun setBeginJavaHeapMemory(value: Int) {
            val runtimeDirectorLocal = m__m
            if (runtimeDirectorLocal != null && runtimeDirectorLocal.isRedirect(5)) {
                runtimeDirectorLocal.invocationDispatch(
                    5,
                    this,
                    *arrayOf(value)
                )
            } else {
                _beginJavaHeapMemory = value
            }
        }

        /**
         * 用于保存应用初启动到加载游戏画面时app所用Java内存
         */
        @JvmField
        var _beginMemory = 0

        /**
         * 用于保存应用初启动打开游戏画面时的时间
         */
        @JvmField
        var _beginTime: Long = 0

        /**
         * 用于保存应用初启动到加载游戏画面时app所用Java内存
         */
        @JvmField
        var _beginJavaHeapMemory = 0
}
