/*
 * Checks that ConfirmActivity builds its screen from the elements registered under
 * "Common.Confirm". The "Notice" text fills the content view, the "RightButton" text labels the
 * confirm button, and clicking that button runs the element's action. The elements are registered
 * before the activity is built, because the checks read the views straight after setup().
 */
package com.landaren.combo.views

import android.os.Looper
import android.widget.Button
import android.widget.TextView
import com.landaren.combo.ConfirmActivity
import com.landaren.combo.plugin.ui.ComboElementFactory
import com.landaren.combo.plugin.ui.ReplaceableUIManager
import com.landaren.torvinor.ComboForUnity
import com.landaren.torvinor.TorviNorActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * The confirm screen shows the texts of the "Common.Confirm" elements and runs the clicked one.
 */
@RunWith(RobolectricTestRunner::class)
class ConfirmLayoutTest {

    @Test
    fun showsItsElementsAndRunsTheClickedOne() {
        StubServer.start()
        Robolectric.buildActivity(TorviNorActivity::class.java).setup()
        // Registration is posted to the main looper. Idling runs it so getInterfaceEvent can find
        // the event.
        ComboForUnity.invoke("ui_plugin_register", """{"event_name":"Common.Confirm"}""", -1)
        shadowOf(Looper.getMainLooper()).idle()
        val clicked = mutableListOf<String>()
        val manager = ReplaceableUIManager.getInterfaceEvent("Common.Confirm").elementsManager()
        for ((id, text) in listOf("Notice" to "Quit the game?", "LeftButton" to "No", "RightButton" to "Yes")) {
            manager.registerElement(
                ComboElementFactory.baseElement("Common.Confirm.$id", { _, _ -> clicked += id }, text, true, null, 0)
            )
        }
        val activity = Robolectric.buildActivity(ConfirmActivity::class.java).setup().get()
        assertEquals("Quit the game?", activity.findViewById<TextView>(R.id.text_oversea_reconfirm_content)!!.text.toString())
        val confirm = activity.findViewById<Button>(R.id.button_oversea_reconfirm_confirm)!!
        assertEquals("Yes", confirm.text.toString())
        confirm.performClick()
        // An exact one-item list shows that only RightButton ran, and neither Notice nor
        // LeftButton.
        assertEquals(listOf("RightButton"), clicked)
    }
}
