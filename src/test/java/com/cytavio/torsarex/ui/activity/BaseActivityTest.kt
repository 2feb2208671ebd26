/*
 * Checks two reactions that come from outside the screen that is open. A posted FeatureLimitEvent
 * brings up a dialog whose positive button leads to PurchaseMembershipActivity. A request refused
 * because the server has lost the session sends the user back to LoginActivity.
 */
package com.cytavio.torsarex.ui.activity

import android.view.View
import android.widget.EditText
import com.cytavio.torsarex.R
import com.cytavio.torsarex.ScreenTest
import com.cytavio.torsarex.event.EventBus
import com.cytavio.torsarex.event.FeatureLimitEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class BaseActivityTest : ScreenTest() {
    @Test
    fun featureLimitOffersMembership() {
        val screen = show(WebViewActivity::class.java)
        EventBus.post(FeatureLimitEvent("今日免费次数已用完"))
        waitFor("the dialog") { dialog() != null }
        assertTrue("今日免费次数已用完" in texts(screen))
        dialog()!!.requireViewById<View>(R.id.btn_dialog_positive).performClick()
        assertEquals("com.cytavio.torsarex.ui.activity.PurchaseMembershipActivity", nextIntent(screen).component!!.className)
    }

    @Test
    fun expiredSessionReturnsToLogIn() {
        signIn()
        // Clearing the server's sessions leaves the app holding a session the server no longer
        // knows, so the next request, sending the code, is refused.
        server.store.sessions.clear()
        val screen = show(EmailVerificationActivity::class.java)
        screen.requireViewById<EditText>(R.id.et_email).setText("a@example.com")
        screen.requireViewById<View>(R.id.btn_send_code).performClick()
        assertEquals(LoginActivity::class.java.name, nextIntent(screen).component!!.className)
    }
}
