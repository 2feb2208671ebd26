/*
 * Covers resetting a password with an emailed code. sendCode fills the phone and email fields and
 * asks for a code. One case then completes the reset with the code the server keeps in its
 * mailbox. The other sees an email that differs from the bound one refused.
 */
package com.cytavio.torsarex.ui.activity

import android.widget.EditText
import com.cytavio.torsarex.R
import com.cytavio.torsarex.ScreenTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class PasswordResetTest : ScreenTest() {
    private fun PasswordResetActivity.type(id: Int, text: String) = requireViewById<EditText>(id).setText(text)

    private fun sendCode(email: String): PasswordResetActivity = show(PasswordResetActivity::class.java).apply {
        type(R.id.et_phone, "13900139000")
        type(R.id.et_email, email)
        requireViewById<android.view.View>(R.id.btn_send_code).performClick()
    }

    @Test
    fun resetWithTheEmailedCode() {
        val account = server.store.signUp("13900139000", "secret1").apply { email = "a@example.com"; emailVerified = true }
        val screen = sendCode("a@example.com")
        // A disabled email field marks the code as sent; only then is the mailbox entry there to
        // read.
        waitFor("the code to be sent") { !screen.requireViewById<EditText>(R.id.et_email).isEnabled }
        screen.type(R.id.et_code, server.store.mailbox.getValue("a@example.com"))
        screen.type(R.id.et_password, "newpass1")
        screen.type(R.id.et_confirm_password, "newpass1")
        screen.requireViewById<android.view.View>(R.id.btn_reset).performClick()
        assertEquals(LoginActivity::class.java.name, nextIntent(screen).component!!.className)
        // account is the store's record, so the new password must have been saved on the server.
        assertEquals("newpass1", account.password)
    }

    @Test
    fun anEmailNotBoundIsRefused() {
        server.store.signUp("13900139000", "secret1")
        val screen = sendCode("a@example.com")
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "邮箱与该账号绑定的邮箱不一致" }
        // After the refusal, the send button is usable again so another email can be tried.
        assertEquals(true, screen.requireViewById<android.view.View>(R.id.btn_send_code).isEnabled)
    }
}
