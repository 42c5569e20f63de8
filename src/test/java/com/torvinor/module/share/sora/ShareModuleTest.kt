/*
 * Drives the share module through ComboForUnity and checks the responses in the UnityPlayer
 * message list and the activities the shadow application recorded as started. Setup writes an app
 * id into this package's meta-data and calls ShareModule.onGameInitSuccess, so the platforms are
 * ready before any share. A target app counts as installed once a bare PackageInfo for it is put
 * into the shadow package manager. The last test skips the command path and calls XHSPlatform
 * directly with a file in the cache folder.
 */
package com.torvinor.module.share.sora

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.util.Base64
import androidx.core.content.FileProvider
import com.landaren.sora.share.core.ImageEntity
import com.landaren.sora.share.core.ShareData
import com.landaren.sora.share.xhs.XHSPlatform
import com.lorvodex.xhssharesdk.XhsShareSdkTools
import com.landaren.torvinor.ComboForUnity
import com.landaren.torvinor.TorviNorActivity
import com.unity3d.player.UnityPlayer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import stubserver.StubServer
import java.io.File

/**
 * share_platforms and share_share from the start path, with src/main/assets/share_config.json as the
 * game's share config.
 */
@RunWith(RobolectricTestRunner::class)
class ShareModuleTest {

    /**
     * A base64 PNG data URI, used as the image in share calls.
     */
    private val png = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="

    @Before
    fun start() {
        StubServer.start()
        Robolectric.buildActivity(TorviNorActivity::class.java).setup()
        // the host app's Kuaishou key (manifest meta-data) that KuaishouShareManager reads
        val app = RuntimeEnvironment.getApplication()
        // This edits the package info the shadow manager returns, so code that reads meta-data
        // later sees this bundle.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData =
            Bundle().apply { putString("kwai_app_id", "ks-test") }
        // the game's init-success lifecycle call, which sets up the share platforms
        ShareModule.onGameInitSuccess()
    }

    /** Sends share_share and returns the answer's data: {ret, msg, data}. */
    private fun share(json: String): JSONObject {
        val before = UnityPlayer.messages.size
        ComboForUnity.invoke("share_share", json, 7)
        // Polls for up to five seconds, idling the main looper each round. It returns the first
        // response after before, or throws if none comes.
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            UnityPlayer.messages.drop(before).firstOrNull { it[1] == "OnGetInvokeResponse" }?.let {
                // The payload's "data" field is itself a JSON string, so it is parsed twice.
                return JSONObject(JSONObject(it[2]).getString("data"))
            }
            Thread.sleep(20)
        }
        throw AssertionError("no answer to $json")
    }

    private fun install(pkg: String) {
        // A PackageInfo with only a package name is enough for the shadow manager to list the
        // package.
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = pkg })
    }

    @Test
    fun platformsListsTheConfiguredChannels() {
        // SinaWeibo, QQ, Wechat, WechatMoments, Bilibili, DouYin in intent mode (no 22)
        assertEquals("[1,2,3,7,20,21]", ComboForUnity.invokeReturn("share_platforms", ""))
    }

    @Test
    fun shareImageToWeChat() {
        val json = """{"platform":3,"type":2,"content":"hello","images":["$png"]}"""
        // Nothing is installed yet, so the share is refused with the not-installed message.
        assertEquals("share failed | App not installed", share(json).getString("msg"))

        install("com.tencent.mm")
        val answer = share(json)
        assertEquals(ShareResult.SHARE_SHARE_SUCCESS, answer.getInt("ret"))
        assertEquals(3, answer.getJSONObject("data").getInt("platform"))
        // After the install, the share is expected to start the target app's image screen with the
        // text and an image stream.
        val sent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", sent.component!!.className)
        assertEquals("hello", sent.getStringExtra(Intent.EXTRA_TEXT))
        val stream = sent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // A content scheme means the image is passed through a provider rather than as a file
        // path.
        assertEquals("content", stream.scheme)
        assertEquals("image/png", sent.type)
    }

    @Test
    fun shareLinkToKuaishouWithoutTheApp() {
        // the Kwai SDK answers -1005 (app not installed) to the chat share request
        val json = """{"platform":27,"type":3,"title":"t","content":"c","url":"https://example.com/a","images":["$png"]}"""
        // Nothing is installed in this test, so the failure carries the same not-installed message
        // as the first share above.
        val answer = share(json)
        assertEquals(ShareResult.SHARE_SHARE_FAILED, answer.getInt("ret"))
        assertEquals("share failed | App not installed", answer.getString("msg"))
    }

    @Test
    fun refusedShares() {
        // An unknown platform number is refused with the json-type message, and a type 2 share
        // with no images with "image empty".
        assertEquals("share failed | parameters are not the type of json",
            share("""{"platform":99,"type":1,"content":"x"}""").getString("msg"))
        assertEquals("share failed | image empty", share("""{"platform":3,"type":2}""").getString("msg"))
        // DouYin in intent mode takes no share to a Douyin friend (IM)
        assertEquals("share failed | channel not support douyin im share",
            share("""{"platform":22,"type":2,"images":["$png"]}""").getString("msg"))
    }

    @Test
    fun xhsNoteSendsItsLocalImageAsAContentUri() {
        val app = RuntimeEnvironment.getApplication()
        // Adds the key to the bundle set in start, so metaData must already be non-null.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData
            .putString("xhs_app_key", "xhs-test")
        install(XhsShareSdkTools.XHS_PACKAGE)
        // Strips the data URI prefix and writes the decoded bytes to a file in the cache folder.
        val file = File(app.cacheDir, "note.png").apply { writeBytes(Base64.decode(png.substringAfter(","), Base64.DEFAULT)) }
        // A fresh activity, passed to share as the host.
        val activity = Robolectric.buildActivity(TorviNorActivity::class.java).setup().get()
        // each test has its own data folder; the file provider keeps the first one's roots
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
        // Calls init before share, with type "2" and a ShareData of the note text and the file
        // image.
        XHSPlatform().apply { init(app) }.share(activity, "2", ShareData("note", ImageEntity.ofFile(file.path)))
        val end = System.currentTimeMillis() + 5000
        var sent: Intent? = null
        // Loops until an activity start is recorded or five seconds pass.
        while (sent == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            sent = shadowOf(app).nextStartedActivity
            Thread.sleep(20)
        }
        assertEquals(XhsShareSdkTools.XHS_PACKAGE, sent!!.`package`)
        // The array extra must hold exactly one stream, and it must be a content URI rather than
        // the file's path.
        assertEquals("content", sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.single().scheme)
    }
}
