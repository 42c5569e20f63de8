/*
 * Checks inner_is_gray through ComboForUnity.invokeReturn once a TorviNorActivity is set up
 * against the stub server, replacing DrmManager.config between calls so each answer comes from the
 * config set just before it.
 */
package com.torvinor.framework

import com.landaren.torvinor.ComboForUnity
import com.landaren.torvinor.TorviNorActivity
import com.torvinor.framework.drm.DrmManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/**
 * inner_is_gray answers from the gray-switch config: a feature is on for a device its white list
 * matches, unless its black list matches too.
 */
@RunWith(RobolectricTestRunner::class)
class InnerModuleTest {

    @Before
    fun start() {
        StubServer.start()
        Robolectric.buildActivity(TorviNorActivity::class.java).setup()
    }

    @Test
    fun grayFollowsTheWhiteAndBlackLists() {
        // List entries are maps keyed by packageName; this one names the running test app.
        val pkg = mapOf("packageName" to RuntimeEnvironment.getApplication().packageName)
        DrmManager.config = mapOf("isGooglePayV2" to mapOf("whiteList" to listOf(pkg)))
        assertEquals("true", ComboForUnity.invokeReturn("inner_is_gray", "isGooglePayV2"))
        // A feature the config does not mention answers "false".
        assertEquals("false", ComboForUnity.invokeReturn("inner_is_gray", "noSuchFeature"))
        DrmManager.config = mapOf("isGooglePayV2" to mapOf("whiteList" to listOf(pkg), "blackList" to listOf(pkg)))
        assertEquals("false", ComboForUnity.invokeReturn("inner_is_gray", "isGooglePayV2"))
        // The message is matched exactly, so renaming the dispatcher class changes this answer.
        assertEquals(
            "{\"ret\":\"-10\",\"msg\":\"no such method: nope found in com.torvinor.framework.InnerModule\$Dispatcher\"}",
            ComboForUnity.invokeReturn("inner_nope", "")
        )
    }
}
