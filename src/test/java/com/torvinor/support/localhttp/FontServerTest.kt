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
        ComboFontManager.useAssetsFont = false
        File(ComboFontManager.getFontParentPath(context), "test.ttf").writeText("font-bytes")
        FontServerModule.onGameInitSuccess()

        val end = System.currentTimeMillis() + 5000
        var body: String? = null
        while (body == null && System.currentTimeMillis() < end) {
            body = try {
                val conn = URL("http://127.0.0.1:${WiMoTransferServer.PORT}/font/test.ttf").openConnection() as HttpURLConnection
                assertEquals("*", conn.getHeaderField("Access-Control-Allow-Origin"))
                conn.inputStream.use { String(it.readBytes()) }
            } catch (e: java.io.IOException) {
                Thread.sleep(50)
                null
            }
        }
        assertEquals("font-bytes", body)
        FontServerModule.onGameExit()
    }
}
