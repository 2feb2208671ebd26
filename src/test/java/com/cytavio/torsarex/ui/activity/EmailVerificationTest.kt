/*
 * Verifies an email address end to end. The test sends a code, reads it from the server's mailbox
 * for that address, enters it and confirms. It then checks that the account is marked verified and
 * that the address is kept in KvStore.
 */
package com.cytavio.torsarex.ui.activity

import android.view.View
import android.widget.EditText
import com.cytavio.torsarex.R
import com.cytavio.torsarex.ScreenTest
import com.cytavio.torsarex.util.KvStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class EmailVerificationTest : ScreenTest() {
    @Test
    fun verifyWithTheEmailedCode() {
        val account = signIn()
        val screen = show(EmailVerificationActivity::class.java)
        screen.requireViewById<EditText>(R.id.et_email).setText("a@example.com")
        screen.requireViewById<View>(R.id.btn_send_code).performClick()
        // The change-email button appears once the code has been sent, so that is what the wait
        // keys on.
        waitFor("the code to be sent") { screen.requireViewById<View>(R.id.btn_change_email).visibility == View.VISIBLE }
        screen.requireViewById<EditText>(R.id.et_code).setText(server.store.mailbox.getValue("a@example.com"))
        screen.requireViewById<View>(R.id.btn_confirm).performClick()
        waitFor("the screen to close") { screen.isFinishing }
        assertTrue(account.emailVerified)
        assertEquals("a@example.com", KvStore.getString("email", null))
    }
}
