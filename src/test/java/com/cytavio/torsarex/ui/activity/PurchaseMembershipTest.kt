/*
 * Buys a membership and has the payment cancelled. The buy button enables once the plans load.
 * After the cancel toast, the server must hold exactly one order, still PENDING, and the account
 * must have no membership.
 */
package com.cytavio.torsarex.ui.activity

import android.view.View
import com.cytavio.torsarex.R
import com.cytavio.torsarex.ScreenTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class PurchaseMembershipTest : ScreenTest() {
    @Test
    fun paymentIsCancelledAndTheOrderStaysUnpaid() {
        val account = signIn()
        val screen = show(PurchaseMembershipActivity::class.java)
        assertEquals("开通会员", screen.supportActionBar!!.title.toString())
        val buy = screen.requireViewById<View>(R.id.btnPurchase)
        waitFor("the plans") { buy.isEnabled }
        buy.performClick()
        waitFor("the payment's outcome") { ShadowToast.getTextOfLatestToast() == "支付已取消" }
        assertEquals(listOf("PENDING"), server.store.orders.values.map { it.status })
        assertEquals(null, account.membership)
    }
}
