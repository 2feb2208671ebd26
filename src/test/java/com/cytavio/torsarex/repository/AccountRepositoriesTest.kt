/*
 * Drives AuthRepository, UserProfileStore and the membership, payments and check-in repositories
 * over the app's NetworkClient, against the server the base class provides, and checks both the
 * Result values and what ends up in KvStore. Most tests first register PHONE through signUp,
 * because the calls need a session. Time is moved forward by swapping the clock in the server's
 * store, so token expiry, refresh expiry and a new check-in day are reached without waiting. Tests
 * also reach into that store directly to read mailed codes and to give the account a paid
 * membership.
 */
package com.cytavio.torsarex.repository

import com.cytavio.torsarex.ScreenTest
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.dto.AppOrderRequest
import com.cytavio.torsarex.util.KvStore
import com.cytavio.torsarex.util.MembershipBenefitCache
import java.time.Clock
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import stubserver.Membership
import stubserver.PLAN_NAME

/** The account-side repositories, as the app builds them, against the stand-in backend. */
class AccountRepositoriesTest : ScreenTest() {
    /**
     * This is a getter, so each use asks NetworkClient again for app's services rather than
     * keeping one instance.
     */
    private val api get() = NetworkClient.getApiServices(app)
    /**
     * Lazy, so each repository is built on its first use inside a test rather than when the class
     * is constructed.
     */
    private val auth by lazy { AuthRepository(app, api.authApi) }
    private val user by lazy { UserProfileStore(app) }

    /**
     * runBlocking turns each suspend repository call into a plain value that assertions can read
     * inline.
     */
    private fun <T> run(block: suspend () -> T) = runBlocking { block() }
    private fun signUp() = run { auth.register(PHONE, "secret1") }
    /**
     * The offset is always taken from the system clock, so each call replaces the previous shift
     * instead of adding to it: later(3h) followed by later(40d) leaves the clock 40 days ahead,
     * not 40 days and 3 hours.
     */
    private fun later(time: Duration) { server.store.clock = Clock.offset(Clock.systemDefaultZone(), time) }
    /**
     * Casts to Result.Error, so reading code on a success fails with a ClassCastException rather
     * than yielding a misleading number.
     */
    private val Result<*>.code get() = (this as Result.Error).code
    private fun <T> Result<T>.data() = (this as Result.Success).data

    @Test
    fun registerAndLogInStoreTheSession() {
        assertTrue(signUp() is Result.Success)
        assertTrue(KvStore.getBool("is_logged_in", false))
        // Registering the same phone a second time is refused with 409.
        assertEquals(409, signUp().code)
        assertEquals(400, run { auth.login(PHONE, "secret2") }.code)
        // The token is read after the failed login, so the check below shows that a successful
        // login writes a new access token.
        val token = KvStore.getString("access_token", "")
        assertTrue(run { auth.login(PHONE, "secret1") } is Result.Success)
        assertTrue(token != KvStore.getString("access_token", ""))
    }

    @Test
    fun refreshReplacesTheTokensAndAnExpiredRefreshSignsOut() {
        signUp()
        val old = KvStore.getString("refresh_token", "")
        assertTrue(run { auth.refreshToken() } is Result.Success)
        // A successful refresh stores a refresh token that differs from the one saved at
        // registration.
        assertTrue(old != KvStore.getString("refresh_token", ""))
        // an expired access token is refreshed on the way, by the network layer
        later(Duration.ofHours(3))
        assertEquals(PHONE, run { user.fetchUserProfileSuspend() }.data().phone)
        // Forty days on, the refresh is refused with 401 and the stored session is cleared, so
        // user_phone reads back as an empty string.
        later(Duration.ofDays(40))
        assertEquals(401, run { auth.refreshToken() }.code)
        assertEquals("", KvStore.getString("user_phone", null))
    }

    @Test
    fun emailIsBoundAndThenResetsThePassword() {
        signUp()
        // An address without the form of an email is refused with 400.
        assertEquals(400, run { user.sendEmailVerification("not-an-email") }.code)
        assertTrue(run { user.sendEmailVerification(EMAIL) } is Result.Success)
        // The code is whatever the server's mailbox currently holds for EMAIL.
        assertTrue(run { user.confirmEmail(EMAIL, server.store.mailbox.getValue(EMAIL)) } is Result.Success)
        assertTrue(run { user.fetchUserProfile() }.data().emailVerified)
        // A reset code is sent only to the email bound to this phone; another address gets 400.
        assertEquals(400, run { auth.sendResetCode(PHONE, "other@mail.cn") }.code)
        assertTrue(run { auth.sendResetCode(PHONE, EMAIL) } is Result.Success)
        val code = server.store.mailbox.getValue(EMAIL)
        // Chooses a code that is sure to differ from the real one: 000000, or 111111 when the real
        // code is 000000, so the wrong-code case can never pass by chance.
        assertEquals(400, run { auth.confirmResetPassword(EMAIL, if (code == "000000") "111111" else "000000", "secret2") }.code)
        assertTrue(run { auth.confirmResetPassword(EMAIL, code, "secret2") } is Result.Success)
        assertTrue(run { auth.login(PHONE, "secret2") } is Result.Success)
    }

    @Test
    fun profileIsSavedLocallyAndFallsBackToItOffline() {
        signUp()
        assertTrue(run { user.updateProfile("Rex", "http://img/a.png") } is Result.Success)
        // updateProfile stores the avatar URL locally, and resetAvatar then leaves user_avatar
        // empty.
        assertEquals("http://img/a.png", KvStore.getString("user_avatar", ""))
        assertTrue(run { user.resetAvatar() } is Result.Success)
        assertEquals("", KvStore.getString("user_avatar", null))
        assertEquals(400, run { user.changePassword("wrong1", "secret2") }.code)
        // changePassword's Success carries a Boolean, which is true here; the wrong old password
        // got 400 just before.
        assertTrue(run { user.changePassword("secret1", "secret2") }.data())
        // Once the server stops, fetchUserProfile still returns the locally saved nickname, while
        // fetchUserProfileSuspend reports 500, so only the former falls back to local data.
        server.stop()
        assertEquals("Rex", run { user.fetchUserProfile() }.data().nickname)
        assertEquals(500, run { user.fetchUserProfileSuspend() }.code)
    }

    @Test
    fun logoutAndDeleteClearTheLocalAccount() {
        signUp()
        run { user.fetchUserProfile() }
        assertTrue(run { user.logout() } is Result.Success)
        // without a session the profile can't be fetched, and no local one is left
        assertEquals(401, run { user.fetchUserProfile() }.code)
        run { auth.login(PHONE, "secret1") }
        // Deleting the account clears user_phone, and the same phone then fails to log in with
        // 400.
        assertTrue(run { auth.deleteAccount() } is Result.Success)
        assertEquals("", KvStore.getString("user_phone", ""))
        assertEquals(400, run { auth.login(PHONE, "secret1") }.code)
    }

    @Test
    fun punchCardDaysAndMakeUps() {
        signUp()
        assertEquals(1, run { user.punchcardDo("7") }.data()!!.totalDays)
        val yesterday = server.store.today().minusDays(1)
        // The first punch gives totalDays 1; making up yesterday joins the two days into a streak
        // of 2, and a second make-up for that same day gets 400.
        assertEquals(2, run { user.makeupPunchcard(yesterday.toString()) }.data()!!.consecutiveDays)
        assertEquals(400, run { user.makeupPunchcard(yesterday.toString()) }.code)
        // toList collects the whole flow: Loading arrives first, and the last emission holds a
        // status with hasPunchedToday true.
        val status = run { user.punchcardStatus.toList() }
        assertEquals(Result.Loading, status.first())
        assertTrue(status.last().data()!!.hasPunchedToday!!)
        // a collector that stops at the first result gets it, not an exception-transparency error
        assertTrue(run { user.punchcardStatus.first { it !is Result.Loading } } is Result.Success)
        // yesterday's year and month are used, so the query still targets the right month when
        // today is the first day of a month; the result contains yesterday's ISO date string.
        val month = run { user.getPunchcardCalendar(yesterday.year, yesterday.monthValue).toList() }.last()
        assertTrue(yesterday.toString() in month.data()!!)
    }

    @Test
    fun membershipBenefitsAreCachedAndOpenToMembersOnly() {
        signUp()
        val membership = MembershipRepository(api.membershipApi)
        // A fresh account has no membership, so the info is null and VOICE_CHAT is unavailable,
        // while the quota benefit still shows 3 uses left today.
        assertNull(run { membership.fetchMembershipInfo() }.data())
        assertEquals(listOf(false), run { membership.refreshBenefits(listOf("VOICE_CHAT")) }.data().map { it.available })
        assertEquals(3, run { membership.fetchUserBenefits() }.data().quotaBenefits.first().remainingToday)
        // paid, as only a test may make it
        val now = Instant.now()
        // Sets a 30-day membership directly on the store's only account; single() fails if more
        // than one account exists.
        server.store.accounts.values.single().membership = Membership(1, 1, now, now.plus(Duration.ofDays(30)), now)
        assertEquals(PLAN_NAME, run { membership.fetchMembershipInfo() }.data()!!.planName)
        run { membership.refreshBenefits(listOf("EXTRA_QUESTION_TYPES")) }
        val cache = MembershipBenefitCache.loadMembershipBenefitCache()!!.availabilities
        // The cache holds VOICE_CHAT false from the refresh made before paying and
        // EXTRA_QUESTION_TYPES true from the one made after, so a refresh adds its keys to the
        // cache rather than replacing it.
        assertEquals(mapOf("VOICE_CHAT" to false, "EXTRA_QUESTION_TYPES" to true), cache)
        assertEquals(listOf(1, 3, 12), run { membership.getPlanPrices(1) }.data().map { it.durationMonths })
    }

    @Test
    fun ordersStayUnpaid() {
        signUp()
        val payments = PaymentsRepository(api.paymentsApi)
        val order = run { payments.createOrder(AppOrderRequest(1, 12, "android")) }.data()
        // The new order is queried back as PENDING, because nothing in this flow pays it.
        assertEquals("PENDING", run { payments.queryOrder(order.orderNo, "") }.data().localStatus)
        // A request with 5 in place of 12, a value that none of the plan durations listed above
        // matches, gets 404.
        assertEquals(404, run { payments.createOrder(AppOrderRequest(1, 5, "android")) }.code)
    }

    @Test
    fun checkInOnceADayAndCountTheStreak() {
        signUp()
        val checkin = CheckinRepository(api.checkinApi)
        assertFalse(run { checkin.getCheckinStatus() }.data().checkedInToday)
        // The first check-in of the day returns one reward of 10, and a repeat on the same day
        // gets 400.
        assertEquals(10, run { checkin.doCheckin() }.data().rewards.single().num)
        assertEquals(400, run { checkin.doCheckin() }.code)
        // The clock now stands one day ahead of the real time, so the next check-in falls on a new
        // day and extends the streak to 2.
        later(Duration.ofDays(1))
        assertEquals(2, run { checkin.doCheckin() }.data().consecutiveDays)
    }

    private companion object {
        const val PHONE = "13800000001"
        const val EMAIL = "rex@mail.cn"
    }
}
