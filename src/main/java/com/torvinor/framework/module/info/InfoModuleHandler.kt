package com.torvinor.framework.module.info

import com.landaren.combo.info.SDKInfo
import com.landaren.hotfix.runtime.helper.ArrayHelper
import com.landaren.hotfix.runtime.patch.RuntimeDirector

/**
 * Single shared instance reached through the instance property, which reads
 * InfoHandlerHolder.holder; the constructor is private so no other copy exists.
 */
class InfoModuleHandler private constructor() {


    @Deprecated(
        "deprecated",
        ReplaceWith("SDKInfo.channelId", "com.landaren.combo.info.SDKInfo"),
        level = DeprecationLevel.ERROR
    )
    fun getChannelId(): Int {
        val runtimeDirector = m__m
        // When a RuntimeDirector is installed and claims slot 0, the call is dispatched to it and
        // its result is cast to Int; otherwise the value comes from SDKInfo.
        return if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
            runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY) as Int
        } else {
            SDKInfo.channelId
        }
    }

    @Deprecated(
        "deprecated",
        ReplaceWith("SDKInfo.envInfo.env", "com.landaren.combo.info.SDKInfo"),
        level = DeprecationLevel.ERROR
    )
    fun getEnv(): Int {
        val runtimeDirector = m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(1)) {
            runtimeDirector.invocationDispatch(1, this, *ArrayHelper.EMPTY) as Int
        } else {
            SDKInfo.envInfo.env
        }
    }

    @Deprecated(
        "deprecated",
        ReplaceWith("SDKInfo.orientation", "com.landaren.combo.info.SDKInfo"),
        level = DeprecationLevel.ERROR
    )
    fun getOrientation(): Int {
        val runtimeDirector = m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(2)) {
            runtimeDirector.invocationDispatch(2, this, *ArrayHelper.EMPTY) as Int
        } else {
            SDKInfo.orientation
        }
    }

    /**
     * The game name starts as an empty string, not null, so callers see "" until setGame is
     * called.
     */
    fun getGame(): String? {
        val runtimeDirector = m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(3)) {
            runtimeDirector.invocationDispatch(3, this, *ArrayHelper.EMPTY) as String?
        } else {
            game
        }
    }

    /**
     * Null is accepted and stored as is, replacing the initial empty string.
     */
    fun setGame(game: String?) {
        val runtimeDirector = m__m
        // The setter writes the field only when no director redirects slot 4; a redirected call
        // leaves the field untouched.
        if (runtimeDirector == null || !runtimeDirector.isRedirect(4)) {
            this.game = game
        } else {
            runtimeDirector.invocationDispatch(4, this, game)
        }
    }

    @Deprecated(
        "deprecated",
        ReplaceWith("SDKInfo.callerInfo.gameBiz", "com.landaren.combo.info.SDKInfo"),
        level = DeprecationLevel.ERROR
    )
    fun getGameBiz(): String {
        val runtimeDirector = m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(5)) {
            runtimeDirector.invocationDispatch(5, this, *ArrayHelper.EMPTY) as String
        } else {
            // The getter reads SDKInfo.gameBiz(), not the callerInfo path named in the replacement
            // hint.
            SDKInfo.gameBiz()
        }
    }

    fun getWebviewAnimationEnable(): Boolean {
        val runtimeDirector = m__m
        return if (runtimeDirector != null && runtimeDirector.isRedirect(6)) {
            runtimeDirector.invocationDispatch(6, this, *ArrayHelper.EMPTY) as Boolean
        } else {
            webviewAnimationEnable
        }
    }

    fun setWebviewAnimationEnable(webviewAnimationEnable: Boolean) {
        val runtimeDirector = m__m
        if (runtimeDirector == null || !runtimeDirector.isRedirect(7)) {
            this.webviewAnimationEnable = webviewAnimationEnable
        } else {
            runtimeDirector.invocationDispatch(7, this, webviewAnimationEnable)
        }
    }

    /**
     * Holder object so the single instance is built when the holder class is first touched; its
     * own m__m can redirect the getter independently of the companion's.
     */
    object InfoHandlerHolder {
        @JvmField
        var m__m: RuntimeDirector? = null

        val holder: InfoModuleHandler = InfoModuleHandler()
            get() {
                val runtimeDirector = m__m
                return if (runtimeDirector != null && runtimeDirector.isRedirect(0)) {
                    runtimeDirector.invocationDispatch(0, this, *ArrayHelper.EMPTY) as InfoModuleHandler
                } else field
            }

    }

    private var game: String? = ""

    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
        /**
         * Backed by the holder's instance at companion init; slot 0 here is the companion's own
         * slot, separate from the instance method slot 0.
         */
        @JvmStatic
        fun getInstance(): InfoModuleHandler = instance

        @get:JvmName("instance")
        val `instance`: InfoModuleHandler = InfoHandlerHolder.holder
            get() {
                val runtimeDirector = m__m
                return if (runtimeDirector != null && runtimeDirector.isRedirect(
                        0
                    )
                ) {
                    runtimeDirector.invocationDispatch(
                        0, this, *ArrayHelper.EMPTY
                    ) as InfoModuleHandler
                } else field
            }
    }

    /**
     * WebView animation stays off until a caller enables it.
     */
    private var webviewAnimationEnable = false
}
