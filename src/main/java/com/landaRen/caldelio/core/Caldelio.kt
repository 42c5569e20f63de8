package com.landaren.caldelio.core

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log

import com.landaren.caldelio.core.common.Params
import com.landaren.caldelio.core.event.ReportEventDispatch
import com.landaren.caldelio.core.plugin.BasePlugin
import com.landaren.caldelio.core.startup.StartUpTrace
import com.landaren.caldelio.log.log
import com.landaren.caldelio.monitor.APMRuntimeInfo
import com.landaren.caldelio.monitor.monitor.Monitor
import com.landaren.caldelio.utils.BaseUtils
import com.landaren.caldelio.utils.isMainThread
import com.landaren.caldelio.utils.Device
import com.landaren.caldelio.utils.native_.CaldelioConfig
import com.landaren.caldelio.utils.native_.caldelioNativeWrapper

class Caldelio private constructor(private val plugins: Set<BasePlugin<*>>, val params: ConfigParams, var mode: Mode) {

    companion object {
        private const val TAG = "Caldelio"
        @Volatile
        private var instance: Caldelio? = null

        // The ids are stored as given and only masked while banned (needBanId), so clearing the
        // ban conditions makes them visible again.
        var userDeviceId = ""
            get() = if (needBanId()) "" else field
            private set
        var userId = ""
            get() = if (needBanId()) "" else field
            private set
        var region = ""
            private set
        var channel = ""
            private set
        var accountId = ""
            get() = if (needBanId()) "" else field
            private set

        var internalArea = AREA.OS
            private set

        /** Custom data sent with every block report when set; a report's own data is used otherwise. */
        var customData: Map<String, String>? = null

        fun setUserDeviceId(value: String) {
            userDeviceId = value
            setKeyData("UserDeviceId", value)
            caldelioNativeWrapper.setConfig(
                CaldelioConfig().setUserDeviceId(value))
        }


        fun setUserId(value: String) {
            userId = value
            setKeyData("UserId", value)
            caldelioNativeWrapper.setConfig(CaldelioConfig().setUserId(value))
        }



        fun setRegion(value: String) {
            region = value
            setKeyData("Region", value)
            caldelioNativeWrapper.setConfig(
                CaldelioConfig().setRegion(value)
            )
        }


        fun setChannel(value: String) {
            channel = value
            setKeyData("Channel", value)
            caldelioNativeWrapper.setConfig(CaldelioConfig().setChannel(value))
        }

        fun setAccountId(value: String) {
            accountId = value
            setKeyData("Aid", value)
            caldelioNativeWrapper.setConfig(CaldelioConfig().setAId(value))
        }



        private fun setInternalArea(value: AREA) {
            val changed = internalArea != value
            internalArea = value
            setKeyData("Area", value.value)
            Monitor.getInstance().setArea(value.value)
            caldelioNativeWrapper.setConfig(CaldelioConfig().setArea(value.value))

            // This is also true during utilsInit, because the instance is already assigned. An
            // area from ConfigParams that differs from the default OS therefore refreshes the
            // device flag and the key data there.
            if (changed && isInit()) {
                Device.setUseDeviceInfo(needBanDevice())
                refreshAllData()
            }
        }

        private fun setKeyData(key: String, value: String) {
            instance?.getAllPlugins()?.forEach {
                it.setKeyData(key, value)
            }
        }

        fun init(app: Application, builder: Builder) {
            // A second init is ignored entirely, and its Builder, plugins and params are
            // discarded.
            if (instance != null) {
                return
            }
            initFtcSwitchIfNeed(app)
            instance = builder.build()
            // The instance is assigned before utilsInit so that setKeyData and isInit, which are
            // reached through setInternalArea, already see the plugins and report initialised.
            val apmInstance = instance!!
            apmInstance.utilsInit(app)
            // utilsInit always runs on the calling thread, but plugin setup needs the main thread.
            // If it is posted, plugins start later, and setKeyData calls made before then reach
            // plugins that have not yet been set up.
            if (isMainThread()) {
                apmInstance.init(app)
            } else {
                Handler(Looper.getMainLooper()).post { apmInstance.init(app) }
            }
        }

        fun getAPM(): Caldelio? {
            return instance
        }

        fun isInit(): Boolean {
            return instance != null
        }

        /**
         * 设置区域，仅在区域敏感时生效
         * */
        fun setArea(area: AREA) {
            // Runtime changes are dropped unless the app is area sensitive. The area from
            // ConfigParams is always applied in utilsInit.
            if (Params.App.isAreaSensitive()) {
                setInternalArea(area)
            }
        }

        private var ftcSwitch = -1
        private fun initFtcSwitchIfNeed(app: Application) {
            // -1 means setFtcSwitch was never called before init, so the stored preference is left
            // as it is.
            if (ftcSwitch < 0) {
                return
            }
            val spImpl = BaseUtils.getSPImpl(app)
            if (ftcSwitch >= 0) {
                spImpl.edit().putInt("apm_ftc_switch", ftcSwitch).apply()
            }
        }

        fun setFtcSwitch(ftcswitch: FTC_SWITCH) {
            val changed = ftcSwitch != ftcswitch.value
            // The native side is told on every call, even when the value is unchanged.
            runCatching { caldelioNativeWrapper.setFtcSwitch(ftcswitch.value) }
            if (changed) {
                ftcSwitch = ftcswitch.value
                // Before init, the value is only kept in memory, and initFtcSwitchIfNeed persists
                // it during init.
                if (isInit() && ftcSwitch >= 0) {
                    val spImpl = BaseUtils.getSPImpl()
                    if (spImpl != null) {
                        spImpl.edit()?.putInt("apm_ftc_switch", ftcSwitch)?.apply()
                    } else {
                        Log.v(TAG, "ftcSwitch not save:${ftcSwitch}")
                    }
                }
                if (isInit()) {
                    Device.setUseDeviceInfo(needBanDevice())
                    refreshAllData()
                }
            }
        }

        fun setLrsag(ftcLrsag: FTC_LRSAG) {
            val changed = lrsag != ftcLrsag
            runCatching { caldelioNativeWrapper.setLrsag(ftcLrsag.value) }
            if (changed) {
                lrsag = ftcLrsag
                if (isInit()) {
                    Device.setUseDeviceInfo(needBanDevice())
                    refreshAllData()
                }
            }
        }

        fun getFtcSwitch(): FTC_SWITCH {
            if (isInit()) {
                val spImpl = BaseUtils.getSPImpl()
                if (spImpl == null) {
                    return FTC_SWITCH.CLOSE
                }
                // After init, the persisted value wins over the in-memory one. A missing key reads
                // as 0, which is CLOSE.
                return FTC_SWITCH.fromValue(spImpl.getInt("apm_ftc_switch", 0))
            }
            return if (ftcSwitch >= 0) FTC_SWITCH.fromValue(ftcSwitch) else FTC_SWITCH.CLOSE
        }

        private fun refreshAllData() {
            refreshKeyData()
            refreshNativeConfig()
        }

        private fun refreshKeyData() {
            Log.v(TAG, "refreshKeyData:${userDeviceId}")
            // Failures from plugins are swallowed, so one failing plugin stops the remaining keys
            // from being pushed.
            runCatching {
                setKeyData("Channel", channel)
                setKeyData("Region", region)
                // The getters already return "" when banned. This branch makes the cleared values
                // explicit to the plugins.
                if (needBanId()) {
                    setKeyData("Aid", "")
                    setKeyData("UserDeviceId", "")
                    setKeyData("UserId", "")
                } else {
                    setKeyData("Aid", accountId)
                    setKeyData("UserDeviceId", userDeviceId)
                    setKeyData("UserId", userId)
                }
            }
        }

        private fun refreshNativeConfig() {
            runCatching {
                caldelioNativeWrapper.setConfig(Params.getCaldelioConfig())
            }
        }

        val sdkVersion by lazy {
            try {
                "2.4.9"
            } catch (t: Throwable) {
                Log.e("BaseUtils", "Throwable:$t")
                "UnKnow"
            }
        }
        private var lrsag = FTC_LRSAG.U13
        /**
         * Ids are hidden only when all three hold. For example, BAN_ID with U13 in OS hides them;
         * the same switch in CN, or with OTHER, does not.
         */
        fun needBanId(): Boolean {
            return getFtcSwitch() != FTC_SWITCH.CLOSE &&
                    lrsag == FTC_LRSAG.U13 && internalArea != AREA.CN
        }

        /**
         * This is stricter than needBanId, since only BAN_ID_AND_DEVICE also stops device info.
         */
        fun needBanDevice(): Boolean {
            return getFtcSwitch() == FTC_SWITCH.BAN_ID_AND_DEVICE &&
                    lrsag == FTC_LRSAG.U13 && internalArea != AREA.CN
        }
    }

    class ConfigParams(
        val appId: String,
        val appSecret: String,
        val appVersion: String = "",
        val compileType: CompileType,
        val area: AREA,
        val symbolId: String = "",
        val accEnabled: Boolean = false,
        val useDeviceName: Boolean = false,
        val areaSensitive: Boolean = false,
        val isShenheReportSizeLimit: Boolean = false,
        val buildId: String = ""
    )

    enum class CompileType(val value: String) {
        DEBUG("debug"),
        RELEASE("release"),
    }

    enum class AREA(val value: String) {
        CN("cn"),
        OS("os"),
    }

    enum class FTC_SWITCH(val value: Int) {
        CLOSE(0),
        BAN_ID(1),
        BAN_ID_AND_DEVICE(2);

        companion object {
            fun fromValue(value: Int) =
                values().firstOrNull { it.value == value } ?: CLOSE
        }
    }

    enum class FTC_LRSAG(val value: Int) {
        OTHER(0),
        U13(1);

        companion object {
            fun fromValue(value: Int) =
                values().firstOrNull() { it.value == value } ?: U13
        }
    }

    private fun utilsInit(app: Application) {
        Device.init(app)
        BaseUtils.init(app)
        Params.init(app, params)
        setInternalArea(params.area)
        // This repeats needBanDevice but uses params.area, which equals internalArea only when
        // setInternalArea above took it.
        Device.setUseDeviceInfo(
            getFtcSwitch() == FTC_SWITCH.BAN_ID_AND_DEVICE && lrsag == FTC_LRSAG.U13
                    && params.area != AREA.CN)
        log.setEnable(APMRuntimeInfo.isLogcatOpen())

        if (!TextUtils.isEmpty(internalArea.value)) {
            Monitor.getInstance().init(app, internalArea.value, params.areaSensitive)
        }
    }

    class Builder constructor(val params: ConfigParams) {
        private var mode: Mode = Mode.RELEASE
        private val plugins: MutableSet<BasePlugin<*>> = mutableSetOf()

        fun mode(mode: Mode) {
            this.mode = mode
        }

        fun addPlugin(plugin: BasePlugin<*>) {
            plugins.add(plugin)
        }


        fun build(): Caldelio {
            return Caldelio(plugins, params, mode)
        }
    }


    private fun init(app: Application) {

        caldelioNativeWrapper.init(app, Params.getCaldelioConfig())
        val eventDispatch = ReportEventDispatch(app)

        // Each plugin is fully set up, parsed, initialised and started before the next one begins.
        plugins.forEach {
            it.setUp(app, eventDispatch)
            it.parseInitACCConfigData(Any())
            it.init()
            it.start()
        }
        // The native plugin starts only after every plugin has been started.
        caldelioNativeWrapper.startPlugin()

        runCatching {
            refreshKeyData()
            if (BaseUtils.isMainProcess()) {
                StartUpTrace.traceStartUpAPM()
            }
        }
    }

    fun <T : BasePlugin<*>> getPlugin(clz: Class<T>): T? {
        // This returns the first plugin in set order that is an instance of clz, so a subclass
        // match can be returned.
        plugins.forEach { if (clz.isInstance(it)) return it as T }
        return null
    }

    fun getAllPlugins(): List<BasePlugin<*>> {
        // This returns a new list, so callers iterating it are not affected by later changes to
        // the set.
        return plugins.toList()
    }
}
