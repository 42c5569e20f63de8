package com.landaren.combo.config

import android.os.Looper
import com.landaren.combo.info.SDKInfo
import com.landaren.combo.net.NetClient
import com.landaren.torvinor.TorviNorActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.ComboCoreRoutes
import stubserver.StubServer

/**
 * The client config the config center publishes for the game biz reaches the SDK: config-ready
 * callbacks hear of it and the network keep-alive follows it.
 */
@RunWith(RobolectricTestRunner::class)
class ComboProdConfigTest {

    @Test
    fun pulledConfigIsTakenAndAnnounced() {
        StubServer.start()
        Robolectric.buildActivity(TorviNorActivity::class.java).setup()
        ComboCoreRoutes.configs[SDKInfo.gameBiz()] = JSONObject().put("http_keep_alive_time", 30)
        var announced: Map<String, Any>? = null
        ConfigCenter.prodConfig().registerConfigReadyCallback(object : ComboProdConfig.IConfigReadyCallback {
            override fun whenReady(config: Map<String, Any>) {
                announced = config
            }

            override fun whenFail(config: Map<String, Any>) {
            }
        })
        ConfigCenter.prodConfig().pullClientConfig(RuntimeEnvironment.getApplication(), SDKInfo.gameBiz())
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (announced != null) break
            Thread.sleep(100)
        }
        // values come back as JSON numbers, and the keep-alive reader takes them
        assertEquals(30.0, announced!!["http_keep_alive_time"])
        assertEquals(30L, NetClient.keepAliveDuration)
    }
}
