package com.cytavio.torsarex.network

import com.cytavio.torsarex.network.api.AuthApiService
import com.cytavio.torsarex.network.api.CheckinApiService
import com.cytavio.torsarex.network.api.MembershipApiService
import com.cytavio.torsarex.network.api.PaymentsApiService
import com.cytavio.torsarex.network.api.UserApiService
import com.cytavio.torsarex.network.dto.AppOrderRequest
import com.cytavio.torsarex.network.dto.EmailVerificationConfirmRequest
import com.cytavio.torsarex.network.dto.EmailVerificationRequest
import com.cytavio.torsarex.network.dto.LoginRequest
import com.cytavio.torsarex.network.dto.PasswordResetConfirmRequest
import com.cytavio.torsarex.network.dto.PasswordResetSendRequest
import com.cytavio.torsarex.network.dto.RefreshTokenRequest
import com.cytavio.torsarex.network.dto.RegisterRequest
import com.cytavio.torsarex.network.dto.UpdateProfileRequest
import java.time.Clock
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubserver.Membership
import stubserver.PLAN_NAME
import stubserver.StubServer

/** The account jobs through the app's own Retrofit services, against the stand-in backend. */
class BackendAccountJobsTest {
    private val server = StubServer().start()
    private var token: String? = null
    private val retrofit = Retrofit.Builder().baseUrl(server.baseUrl)
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().apply { token?.let { header("Authorization", "Bearer $it") } }.build())
        }.build())
        .addConverterFactory(GsonConverterFactory.create()).build()
    private val auth = retrofit.create(AuthApiService::class.java)
    private val user = retrofit.create(UserApiService::class.java)

    @After
    fun stop() = server.stop()

    private suspend fun register() = auth.register(RegisterRequest(PHONE, "secret1")).body()!!
    private suspend fun logIn(password: String = "secret1") = auth.login(LoginRequest(PHONE, password)).body()!!
    private suspend fun signUp() = register().data!!.also { token = it.accessToken }
    private fun later(time: Duration) { server.store.clock = Clock.offset(Clock.systemDefaultZone(), time) }

    @Test
    fun registerGivesTokensAndATakenPhoneIsRefused() = runBlocking {
        assertTrue(register().data!!.accessToken!!.isNotBlank())
        assertEquals(409, register().status)
    }

    @Test
    fun logInNeedsTheRightPassword() = runBlocking {
        signUp()
        assertEquals(200, logIn().status)
        assertEquals(400, logIn("secret2").status)
    }

    @Test
    fun refreshReplacesBothTokens() = runBlocking {
        val old = signUp()
        token = auth.refreshToken(RefreshTokenRequest(old.refreshToken!!)).body()!!.data!!.accessToken
        assertEquals(200, user.getUserProfile().code())
        assertEquals(401, auth.refreshToken(RefreshTokenRequest(old.refreshToken!!)).code())
        token = old.accessToken
        assertEquals(401, user.getUserProfile().code())
    }

    @Test
    fun anExpiredOrMissingTokenGets401() = runBlocking {
        signUp()
        later(Duration.ofHours(3))
        assertTrue(user.getUserProfile().errorBody()!!.string().contains("\"status\":401"))
        token = null
        assertEquals(401, user.getUserProfile().code())
    }

    @Test
    fun passwordIsResetWithTheCodeMailedToTheBoundEmail() = runBlocking {
        signUp()
        user.sendEmailVerification(EmailVerificationRequest(EMAIL))
        user.confirmEmailVerification(EmailVerificationConfirmRequest(EMAIL, server.store.mailbox.getValue(EMAIL)))
        assertTrue(user.getUserProfile().body()!!.data!!.emailVerified)
        token = null
        assertEquals(400, auth.sendPasswordResetCode(PasswordResetSendRequest(PHONE, "other@mail.cn")).body()!!.status)
        auth.sendPasswordResetCode(PasswordResetSendRequest(PHONE, EMAIL))
        val code = server.store.mailbox.getValue(EMAIL)
        val wrong = if (code == "000000") "111111" else "000000"
        assertEquals(400, auth.confirmPasswordReset(PasswordResetConfirmRequest(EMAIL, wrong, "secret2")).body()!!.status)
        assertEquals(200, auth.confirmPasswordReset(PasswordResetConfirmRequest(EMAIL, code, "secret2")).body()!!.status)
        assertEquals(200, logIn("secret2").status)
    }

    @Test
    fun profileIsSavedAndAnEmptyAvatarMeansTheDefault() = runBlocking {
        signUp()
        user.updateProfile(UpdateProfileRequest("Rex", "http://img/a.png"))
        val saved = auth.getUserProfile().body()!!.data!!
        assertEquals("Rex" to "http://img/a.png", saved.nickname to saved.avatar)
        user.updateProfile(UpdateProfileRequest("Rex", ""))
        assertNull(user.getUserProfile().body()!!.data!!.avatar)
    }

    @Test
    fun ordersStayUnpaidAndBenefitsOpenToMembersOnly() = runBlocking {
        signUp()
        val membership = retrofit.create(MembershipApiService::class.java)
        val payments = retrofit.create(PaymentsApiService::class.java)
        val order = payments.createAlipayAppOrder(AppOrderRequest(1, 12, "android")).body()!!.data!!
        assertEquals("PENDING", payments.queryAlipayOrder(order.orderNo, "").body()!!.data!!.localStatus)
        assertNull(membership.getUserMembership().body()!!.data)
        assertFalse(membership.checkUserBenefits(listOf("VOICE_CHAT")).body()!!.data!!.single().available)
        // paid, as only a test may make it
        val now = Instant.now()
        server.store.accounts.values.single().membership = Membership(1, 1, now, now.plus(Duration.ofDays(30)), now)
        assertEquals(PLAN_NAME, membership.getUserMembership().body()!!.data!!.planName)
        assertTrue(membership.checkUserBenefits(listOf("VOICE_CHAT")).body()!!.data!!.single().available)
    }

    @Test
    fun checkInOnceADayAndCountTheStreak() = runBlocking {
        signUp()
        val checkin = retrofit.create(CheckinApiService::class.java)
        assertFalse(checkin.getCheckinStatus().body()!!.data!!.checkedInToday)
        assertEquals(10, checkin.doCheckin().body()!!.data!!.rewards.single().num)
        assertEquals(400, checkin.doCheckin().body()!!.status)
        later(Duration.ofDays(1))
        token = logIn().data!!.accessToken
        assertEquals(2, checkin.doCheckin().body()!!.data!!.consecutiveDays)
    }

    private companion object {
        const val PHONE = "13800000001"
        const val EMAIL = "rex@mail.cn"
    }
}
