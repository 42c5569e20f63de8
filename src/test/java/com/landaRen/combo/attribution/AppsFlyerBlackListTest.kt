package com.landaren.combo.attribution

import android.os.Build
import com.landaren.combo.attribution.appsFlyer.combo.box.BoxConfigHandler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * AppsFlyer stays off on a black-listed device: an entry matches on model and OS release, or on
 * "*" in one of them; "*" in both matches no device, and an empty list none.
 */
@RunWith(RobolectricTestRunner::class)
class AppsFlyerBlackListTest {

    private fun listed(os: String, model: String) =
        BoxConfigHandler.isInBlackList("""[{"os_version":"$os","device_model":"$model"}]""")

    @Test
    fun blackListMatchesModelAndReleaseWithOneWildcardAtMost() {
        val os = Build.VERSION.RELEASE
        val model = Build.MODEL
        assertEquals(listOf(true, true, true, false, false, false),
            listOf(listed(os, model), listed("*", model), listed(os, "*"), listed("*", "*"),
                listed(os, "other"), BoxConfigHandler.isInBlackList("")))
    }
}
