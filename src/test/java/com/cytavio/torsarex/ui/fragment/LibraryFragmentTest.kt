/*
 * Hosts the library tab in a bare activity after signing in. The test waits for the empty state
 * and the scene count, creates a folder through the empty state's action and the dialog that
 * opens, and then checks that the folder shows on screen and reached the stub server.
 */
package com.cytavio.torsarex.ui.fragment

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.cytavio.torsarex.R
import com.cytavio.torsarex.ScreenTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class LibraryFragmentTest : ScreenTest() {
    @Test
    fun showsTheFolderCreatedFromTheTab() {
        signIn()
        val host = show(AppCompatActivity::class.java)
        val tab = LibraryFragment()
        // commitNow attaches the fragment at once, so its views exist before the waits start.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        waitFor("the empty library") { host.findViewById<View>(R.id.layout_empty).visibility == View.VISIBLE }
        waitFor("the scene space") { "已用 0 / 20" in texts(host) }

        host.requireViewById<View>(R.id.btn_empty_action).performClick()
        waitFor("the create dialog") { dialog() != null }
        dialog()!!.requireViewById<EditText>(R.id.et_folder_name).setText("旅行")
        dialog()!!.requireViewById<View>(R.id.btn_confirm).performClick()

        waitFor("the new folder") { "旅行" in texts(host) }
        // The folder is checked in the stub server's store too, not only on screen.
        assertEquals(listOf("旅行"), server.store.library.folders.map { it.name })
        assertTrue(host.findViewById<View>(R.id.layout_empty).visibility != View.VISIBLE)
    }
}
