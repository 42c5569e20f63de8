package com.landaren.aerial.core

import android.content.Context

import com.landaren.aerial.core.api.IAerialEventListener
import com.landaren.aerial.core.api.IExtraParamProvider

/**
 * Only built through Builder; context and sdkParam are lateinit and always assigned by build().
 */
class AerialConfig private constructor(){

    internal var env: String = "dev"
    internal lateinit var context: Context
    internal lateinit var sdkParam: SDKParam
    internal var area:String = "cn"
    internal var level = 1
    internal var launchTraceId: String = ""

    internal val listeners = mutableListOf<IAerialEventListener>()

    internal val extraParamProviders = mutableListOf<IExtraParamProvider>()

    class Builder {
        // The provider list is kept by reference, not copied, so addExtraParamProvider also
        // changes the list passed in.
        constructor(context: Context, providers:MutableList<IExtraParamProvider>, param: SDKParam) {
            this.context = context
            this.param = param
            this.providers = providers
        }

        // When copying a config, its provider list and listeners are copied, so providers added
        // here do not change the source config.
        constructor(config: AerialConfig) : this(config.context,config.extraParamProviders.toMutableList(),config.sdkParam ) {
            this.env = config.env
            this.launchTraceId = config.launchTraceId
            this.area = config.area
            this.level = config.level
            this.listeners.addAll(config.listeners)
        }

        private val context: Context
        private val providers: MutableList<IExtraParamProvider>
        private val param: SDKParam
        private var env: String = "dev"
        private var area:String = "cn"
        private var level = 1
        private var launchTraceId: String = ""
        private val listeners = mutableListOf<IAerialEventListener>()

        fun setEnv(env:String): Builder {
            this.env = env
            return this
        }

        fun setLogLevel(level:Int):Builder {
            this.level = level
            return this
        }

        fun setArea(area:String):Builder {
            this.area = area
            return this
        }

        fun setLaunchTraceId(id: String):Builder{
            this.launchTraceId = id
            return this
        }


        fun addExtraParamProvider(provider: IExtraParamProvider):Builder{
            providers.add(provider)
            return this
        }

        fun registerListener(reporter: IAerialEventListener): Builder {
            listeners.add(reporter)
            return this
        }

        // Each build makes fresh lists holding the current providers and listeners, so the built
        // config is not affected by later builder changes.
        fun build():AerialConfig {
            val config = AerialConfig()
            config.context = this.context
            config.area = this.area
            config.env = this.env
            config.level = this.level
            config.sdkParam = param
            config.launchTraceId = this.launchTraceId
            config.extraParamProviders.addAll(this.providers)
            config.listeners.addAll(this.listeners)
            return config
        }


    }

}
