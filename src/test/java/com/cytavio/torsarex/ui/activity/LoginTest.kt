/*
 * Drives the login screen under Robolectric against the test server's account store. It checks
 * privacy consent on first start, that both sign-up and log-in open the main screen, the toast for
 * a wrong password, and the prompt raised when the agreement box is unticked. Every case except
 * the first goes through logInScreen, which marks the privacy notice accepted before the screen is
 * shown and then fills the phone, password and agreement fields on the created activity.
 */
package com.cytavio.torsarex.ui.activity

import android.widget.CheckBox
import android.widget.EditText
import com.cytavio.torsarex.R
import com.cytavio.torsarex.ScreenTest
import com.cytavio.torsarex.util.KvStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class LoginTest : ScreenTest() {
    /**
     * Class name compared with the component of the next started intent to tell that the main
     * screen was opened.
     */
    private val main = MainActivity::class.java.name

    /**
     * Stores the same privacy flag that firstStartAsksForPrivacyConsent expects the consent dialog
     * to set, and does so before show. The agreement box is ticked unless a case passes agreed =
     * false.
     */
    private fun logInScreen(phone: String, password: String, agreed: Boolean = true): LoginActivity {
        KvStore.putBool("privacy_accepted", true)
        return show(LoginActivity::class.java).apply {
            requireViewById<EditText>(R.id.et_phone).setText(phone)
            requireViewById<EditText>(R.id.et_password).setText(password)
            requireViewById<CheckBox>(R.id.cb_agree).isChecked = agreed
        }
    }

    @Test
    fun firstStartAsksForPrivacyConsent() {
        show(LoginActivity::class.java)
        // No flag was stored beforehand, so a dialog is up; pressing its positive button must
        // persist privacy_accepted as true.
        dialog()!!.requireViewById<android.view.View>(R.id.btn_dialog_positive).performClick()
        assertTrue(KvStore.getBool("privacy_accepted", false))
    }

    @Test
    fun registerOpensMain() {
        val screen = logInScreen("13900139000", "secret1")
        // The mode switch turns the action button into sign-up. No account exists for the number
        // beforehand, so finding it in the store afterwards proves the registration reached the
        // server.
        screen.requireViewById<android.view.View>(R.id.tv_switch_mode).performClick()
        screen.requireViewById<android.view.View>(R.id.btn_action).performClick()
        assertEquals(main, nextIntent(screen).component!!.className)
        assertEquals("13900139000", server.store.byPhone("13900139000")!!.phone)
        assertTrue(KvStore.getBool("is_logged_in", false))
    }

    @Test
    fun logInOpensMain() {
        server.store.signUp("13900139000", "secret1")
        val screen = logInScreen("13900139000", "secret1")
        screen.requireViewById<android.view.View>(R.id.btn_action).performClick()
        assertEquals(main, nextIntent(screen).component!!.className)
    }

    @Test
    fun wrongPasswordIsShown() {
        server.store.signUp("13900139000", "secret1")
        val screen = logInScreen("13900139000", "wrong12")
        screen.requireViewById<android.view.View>(R.id.btn_action).performClick()
        // The error comes back as a toast once the server answers; the action button must be
        // enabled again and no screen started, leaving the user able to retry.
        waitFor("the error") { ShadowToast.getTextOfLatestToast() == "手机号或密码错误" }
        assertTrue(screen.requireViewById<android.view.View>(R.id.btn_action).isEnabled)
        assertEquals(null, shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun untickedAgreementAsksBeforeLoggingIn() {
        server.store.signUp("13900139000", "secret1")
        // With the box unticked, pressing the action button raises a dialog instead of logging in;
        // is_logged_in stays false until the dialog is accepted.
        val screen = logInScreen("13900139000", "secret1", agreed = false)
        screen.requireViewById<android.view.View>(R.id.btn_action).performClick()
        assertFalse(KvStore.getBool("is_logged_in", false))
        dialog()!!.requireViewById<android.view.View>(R.id.btn_dialog_positive).performClick()
        assertEquals(main, nextIntent(screen).component!!.className)
    }
}
