package com.torvinor.support.localhttp

import com.landaren.combo.font.ComboFontManager
import com.landaren.torvinor.TorviNorActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Once the game is initialised, the font server serves the downloaded fonts to the web pages on
 * port 1221, with the cross-origin headers they need.
 */
@RunWith(RobolectricTestRunner::class)
class FontServerTest {

    @Before
    fun start() {
        StubServer.start()
        Robolectric.buildActivity(TorviNorActivity::class.java).setup()
    }

    @Test
    fun servesADownloadedFontAfterGameInit() {
        val context = RuntimeEnvironment.getApplication()
        // the server is made once per process: make it for this test's app (its own files dir)
        LocalHttpManager.instance.server?.stop()
        LocalHttpManager.instance.isInit = false
        FontServerModule.init(context)
        ComboFontManager.useAssetsFont = false
        File(ComboFontManager.getFontParentPath(context), "test.ttf").writeText("font-bytes")
        FontServerModule.onGameInitSuccess()

        val end = System.currentTimeMillis() + 5000
        var body: String? = null
        var cors: String? = null
        while (body != "font-bytes" && System.currentTimeMillis() < end) {
            try {
                val conn = URL("http://127.0.0.1:${WiMoTransferServer.PORT}/font/test.ttf").openConnection() as HttpURLConnection
                body = conn.inputStream.use { String(it.readBytes()) }
                cors = conn.getHeaderField("Access-Control-Allow-Origin")
            } catch (e: java.io.IOException) {
                Thread.sleep(50)
            }
        }
        assertEquals("font-bytes", body)
        assertEquals("*", cors)
        FontServerModule.onGameExit()
    }
}
