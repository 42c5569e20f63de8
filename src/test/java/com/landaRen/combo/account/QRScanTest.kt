/*
 * Signs a user in through the login screens, then drives QR scan login by starting the scanner,
 * granting its camera permission and feeding its preview callback a frame with a QR code drawn
 * into it. Every intent drained from the application is kept in started, so a screen started
 * before it is looked up stays findable; open removes the one it builds. show writes the QR code
 * into the luminance plane of a blank frame sized from the camera's preview size. The first test
 * follows a login URL to the confirm screen and the passport route; the second takes a Wi-Fi
 * string to the invalid-code dialog and checks that nothing reached the scan route.
 */
package com.landaren.combo.account

import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.landaren.combo.ScanConfirmActivity
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.torvinor.ComboForUnity
import com.landaren.torvinor.TorviNorActivity
import com.torvinor.module.platform.utils.EnsureTipsDialogUtils
import com.torvinor.module.platform.utils.PlatformTools
import com.torvinor.module.platform.zxing.android.CaptureActivity
import com.unity3d.player.UnityPlayer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import stubserver.AccountRoutes
import stubserver.StubServer
import java.time.Duration

/**
 * QR scan login (login_scan_code) after a sign-in: QRManager opens the scanner, the camera sees a
 * code, and the code's text goes the passport way (confirmed at the stand-in) or, in another
 * format, to the invalid-code dialog.
 */
@RunWith(RobolectricTestRunner::class)
class QRScanTest {

    /**
     * Intents are consumed as they are read from the shadow application, so they are stored here
     * to survive across lookups.
     */
    private val started = mutableListOf<Intent>()
    private lateinit var user: AccountRoutes.User

    @Before
    fun start() {
        // WorkManager starts with the app through androidx.startup, which Robolectric does not run.
        val app = RuntimeEnvironment.getApplication()
        val config = androidx.work.Configuration.Builder().build()
        androidx.work.impl.WorkManagerImpl.setDelegate(androidx.work.impl.WorkManagerImpl(app, config,
            androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor(config.taskExecutor), true))
        StubServer.start()
        Robolectric.buildActivity(TorviNorActivity::class.java).setup()
        // The init answer (index 1) is not awaited; the waitFor loops in signIn run the looper
        // long enough for init to complete.
        ComboForUnity.invoke("login_init", "", 1)
        user = AccountRoutes.addUser("scan01", "secret01", "13800000031")
        signIn()
    }

    private fun <T> waitFor(what: String, done: () -> T?): T {
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            done()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** The activity of this class the SDK asked for, once it has. */
    private fun startedIntent(name: String): Intent = waitFor(name) {
        // Each call appends whatever was started since the last one. A match is either by class
        // name (CaptureActivity, ScanConfirmActivity) or by the "model" extra's suffix (the login
        // screens).
        generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toCollection(started)
        started.lastOrNull { it.component?.className == name || it.getStringExtra("model")?.endsWith(name) == true }
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(name: String): Activity {
        val intent = startedIntent(name)
        // Removed so that a later lookup of the same name cannot build this intent a second time.
        started.remove(intent)
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
            .setup().get()
    }

    private fun press(screen: String, name: String, params: JSONObject = JSONObject()) {
        Thread.sleep(600)
        ReplaceableUIManager.getInterfaceEvent(screen).findElementById("$screen.$name")!!.invocation(params, null)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun signIn() {
        val before = UnityPlayer.messages.size
        ComboForUnity.invoke("login_login", "", 2)
        open("NewPhoneLoginActivity")
        press("Login.PhoneLogin", "UserAgreementCheckBox", JSONObject().put("checked", true))
        press("Login.PhoneLogin", "AccountLoginButton")
        open("NewAccountLoginActivity")
        press("Login.AccountLogin", "UserAgreementCheckBox", JSONObject().put("checked", true))
        press("Login.AccountLogin", "EnterGameButton", JSONObject().put("account", "scan01").put("password", "secret01"))
        // Matching on index 2 picks the login_login response and skips the init answer.
        waitFor("the sign-in") {
            UnityPlayer.messages.drop(before).firstOrNull { it[1] == "OnGetInvokeResponse" && JSONObject(it[2]).optInt("index") == 2 }
        }
    }

    /** login_scan_code opens the scanner; the player allows the camera it asks for. */
    private fun openScanner(): CaptureActivity {
        ComboForUnity.invoke("login_scan_code", "", 3)
        val scanner = open(CaptureActivity::class.java.name) as CaptureActivity
        // This records the permissions and the request code the scanner asked for; they are
        // granted in the shadow application first and the result is then delivered by hand.
        val asked = shadowOf(scanner).lastRequestedPermission
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
        // IntArray(1) is one 0, which is PackageManager.PERMISSION_GRANTED, and it holds a single
        // entry however many permissions were asked.
        scanner.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(1))
        return scanner
    }

    /** The scanner's camera sees a QR code of this text in the middle of its next preview frame. */
    private fun show(scanner: CaptureActivity, text: String) {
        // The scanner's private "camera" field is read by reflection to reach the shadow camera.
        val camera = ReflectionHelpers.getField<Camera>(scanner, "camera")
        val size = camera.parameters.previewSize
        // The code is half the preview height on each side; for a 640x480 preview that is 240x240.
        val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height / 2, size.height / 2)
        // The layout is a luminance plane of width*height bytes followed by half as many chroma
        // bytes: 640x480 gives 307200 + 153600 = 460800. Luminance starts at -1 (byte 0xFF, white)
        // and chroma at -128 (0x80, neutral).
        val frame = ByteArray(size.width * size.height * 3 / 2) { if (it < size.width * size.height) -1 else -128 }
        val left = (size.width - code.width) / 2
        // These offsets center the code: for 640x480 with a 240 code, left 200 and top 120.
        val top = (size.height - code.height) / 2
        for (y in 0 until code.height) for (x in 0 until code.width) {
            // Each dark module becomes luminance 0 (black) at row top+y, column left+x of the
            // luminance plane.
            if (code.get(x, y)) frame[(top + y) * size.width + left + x] = 0
        }
        // The shadow camera hands the frame to the scanner's preview callback; idling the main
        // looper then runs what the decoder posts back.
        shadowOf(camera).invokePreviewCallback(frame)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Flattens the view tree depth-first, the root included, so the dialog's TextViews can be
     * searched by text.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun aScannedLoginCodeIsConfirmedAtThePassportServer() {
        val scanner = openScanner()
        show(scanner, "https://user.landaren.com/login/mobile.html?tk=ticket_scan01&token_types=4#/login/qr")
        // the passport server took the scan: the scanner closes and the confirm screen opens
        open(ScanConfirmActivity::class.java.name)
        assertTrue(scanner.isFinishing)
        press("Login.ScanConfirmLogin", "RightButton")
        // QR_CONFIRMED is keyed by the tk ticket in the scanned URL, and it holds the confirming
        // user's mid once RightButton is pressed.
        assertEquals(user.mid, waitFor("the confirmed login") { AccountRoutes.QR_CONFIRMED["ticket_scan01"] })
    }

    @Test
    fun aCodeOfAnotherFormatGetsTheInvalidCodeDialogWhichClosesTheScanner() {
        val scanner = openScanner()
        show(scanner, "WIFI:S:home;P:secret;;")
        // !! fails the test at once if no dialog was shown.
        val dialog = EnsureTipsDialogUtils.dialog!!
        assertTrue(dialog.isShowing)
        val texts = views(dialog.window!!.decorView).filterIsInstance<TextView>()
        assertTrue(texts.any { it.text.toString() == PlatformTools.getString("combo_invalid_qrcode") })
        // The ensure button closes both the dialog and the scanner; no scan request may have
        // reached the server.
        texts.first { it.text.toString() == PlatformTools.getString("combo_platform_ensure") }.performClick()
        assertTrue(scanner.isFinishing)
        assertTrue(StubServer.received.none { it.path == AccountRoutes.SCAN_QR_LOGIN })
    }
}
