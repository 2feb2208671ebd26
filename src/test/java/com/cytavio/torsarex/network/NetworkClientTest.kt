/*
 * Tests NetworkClient's Retrofit and OkHttp stack against ServerTest's loopback server. It checks
 * how checkApiResponse turns the envelope status and the HTTP status into a Result, how an HTTP
 * 401 refreshes the tokens in KvStore and retries, and how sign-out and feature limits are posted
 * on EventBus. It also checks that safeCall honours cancellation and how the dictionary host and a
 * dead connection are handled. signIn seeds the tokens and refreshingServer scripts the refresh
 * endpoint before the calls under test.
 */
package com.cytavio.torsarex.network

import com.cytavio.torsarex.ServerTest
import com.cytavio.torsarex.event.AuthExpiredEvent
import com.cytavio.torsarex.event.EventBus
import com.cytavio.torsarex.event.FeatureLimitEvent
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.api.ImageWritingApiService
import com.cytavio.torsarex.network.dto.ImageWritingTranslationRequest
import com.cytavio.torsarex.network.dto.LoginRequest
import com.cytavio.torsarex.network.dto.UserStatsResponse
import com.cytavio.torsarex.util.KvStore
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The app's Retrofit/OkHttp stack, as NetworkClient builds it, against a server on loopback. */
class NetworkClientTest : ServerTest() {
    private val api get() = NetworkClient.getApiServices(app)
    private val stats = """{"status":200,"message":"ok","data":{"studyDays":5}}"""

    /**
     * Every envelope check goes through getUserStats, so the same decoding path is compared each
     * time.
     */
    private fun stats() = runBlocking { NetworkClient.checkApiResponse<UserStatsResponse>(api.userApi.getUserStats()) }

    /**
     * A signed-in state with access token old and refresh token r1, which the 401 tests expect to
     * see sent and then cleared or replaced.
     */
    private fun signIn() {
        KvStore.putBool("is_logged_in", true)
        KvStore.putString("access_token", "old")
        KvStore.putString("refresh_token", "r1")
    }

    /** Runs the block and returns its result with the first event of type E that the bus carried. */
    private inline fun <reified E> withEvent(crossinline block: suspend () -> Any?): Pair<Any?, Any> = runBlocking {
        // UNDISPATCHED starts collecting before block runs, so an event posted during the block is
        // caught; first stops at the first E and skips other events.
        val event = async(start = CoroutineStart.UNDISPATCHED) { EventBus.events.first { it is E } }
        // The 5 s timeout turns a missing event into a failure instead of a hang.
        block() to withTimeout(5000) { event.await() }
    }

    private fun refreshingServer(apiReply: (RecordedRequest) -> MockResponse) {
        server.dispatcher = object : Dispatcher() {
            // Only the exact refresh path gets new tokens with expiresIn 60; every other request
            // goes to apiReply.
            override fun dispatch(request: RecordedRequest) = if (request.path == "/v1/token/refresh")
                reply(200, """{"status":200,"message":"ok","data":{"accessToken":"new","refreshToken":"r2","expiresIn":60}}""")
            else apiReply(request)
        }
    }

    @Test
    fun envelopeStatusDecidesAndErrorTextComesFromTheBody() {
        server.enqueue(reply(200, stats))
        assertEquals(5, ((stats() as Result.Success).data as UserStatsResponse).studyDays)
        server.enqueue(reply(200, """{"status":500,"message":"服务繁忙"}"""))
        // The status inside the body decides even under HTTP 200: status 500 gives Error(500) with
        // the body's message.
        assertEquals(Result.Error(500, "服务繁忙"), stats())
        server.enqueue(MockResponse().setResponseCode(204))
        // A 204 has no body, so the error carries a fixed empty-body text with code 204.
        assertEquals(Result.Error(204, "响应体为空"), stats())
        server.enqueue(reply(400, """{"msg":"参数错误","detail":"x"}"""))
        // For HTTP errors the message comes from msg, then from detail; a body that is not JSON
        // gives a generic text with the HTTP code.
        assertEquals(Result.Error(400, "参数错误"), stats())
        server.enqueue(reply(404, """{"detail":"不存在"}"""))
        assertEquals(Result.Error(404, "不存在"), stats())
        server.enqueue(reply(502, "<html>bad gateway</html>"))
        assertEquals(Result.Error(502, "请求失败"), stats())
    }

    @Test
    fun status401InTheEnvelopeSignsOutAndPostsAuthExpired() {
        signIn()
        server.enqueue(reply(200, """{"status":401,"message":"登录已过期"}"""))
        // A 401 inside the envelope does not refresh: it clears the login flag and both tokens and
        // posts AuthExpiredEvent(401).
        val (result, event) = withEvent<AuthExpiredEvent> { stats() }
        assertEquals(Result.Error(401, "登录已过期"), result)
        assertEquals(AuthExpiredEvent(401), event)
        assertFalse(KvStore.getBool("is_logged_in", true))
        assertNull(KvStore.getString("access_token", null))
        assertNull(KvStore.getString("refresh_token", null))
    }

    @Test
    fun http401RefreshesTheTokenAndRetriesWithIt() {
        signIn()
        // Only a request carrying Bearer new succeeds, so success shows the retry used the
        // refreshed token.
        refreshingServer { if (it.getHeader("Authorization") == "Bearer new") reply(200, stats) else reply(401, "{}") }
        assertTrue(stats() is Result.Success)
        // Order on the wire: the first call with the old token, then the refresh with body
        // refreshToken r1 and no Authorization, then the retry marked with Retry-Count 1.
        assertEquals("Bearer old", server.takeRequest().getHeader("Authorization"))
        val refresh = server.takeRequest()
        assertEquals("""{"refreshToken":"r1"}""", refresh.body.readUtf8())
        assertNull(refresh.getHeader("Authorization"))
        assertEquals("1", server.takeRequest().getHeader("Retry-Count"))
        assertEquals("new", KvStore.getString("access_token", ""))
        assertEquals("r2", KvStore.getString("refresh_token", ""))
        // expiresIn 60 is read as seconds: the stored expiry lies more than 50 000 ms ahead.
        assertTrue(KvStore.getTokenExpiresAt() > System.currentTimeMillis() + 50_000)

        // auth endpoints go out without the bearer token
        server.dispatcher = object : Dispatcher() { override fun dispatch(request: RecordedRequest) = reply(200, "{}") }
        // With a catch-all dispatcher the login request is recorded, so its headers can be
        // checked.
        runBlocking { api.authApi.login(LoginRequest("13800000001", "pw")) }
        assertNull(server.takeRequest().getHeader("Authorization"))
    }

    @Test
    fun refreshGivesUpAfterThreeRetriesAndSignsOut() {
        signIn()
        // Every API call answers 401 even after a refresh, so the client keeps refreshing and
        // retrying.
        refreshingServer { reply(401, """{"message":"token invalid"}""") }
        val (result, event) = withEvent<AuthExpiredEvent> { stats() }
        assertEquals(Result.Error(401, "token invalid"), result)
        assertEquals(AuthExpiredEvent(401), event)
        // Drains every recorded request and keeps the API calls: the first has no Retry-Count, the
        // later ones carry 1, 2 and 3.
        val apiCalls = List(server.requestCount) { server.takeRequest() }.filter { it.path != "/v1/token/refresh" }
        assertEquals(listOf(null, "1", "2", "3"), apiCalls.map { it.getHeader("Retry-Count") })
        // Seven requests, four API calls with a refresh between each pair; once the third retry
        // fails, the refresh token is cleared and the server's message comes back as the error.
        assertEquals(7, server.requestCount)
        assertNull(KvStore.getString("refresh_token", null))
    }

    @Test
    fun status40303PostsFeatureLimitUnlessItIsATranslationCheck() {
        server.enqueue(reply(200, """{"status":40303,"message":"今日次数已用完"}"""))
        server.enqueue(reply(200, """{"status":40303,"message":"需要会员"}"""))
        val imageWriting = NetworkClient.getRetrofit(app).create(ImageWritingApiService::class.java)
        // Both calls answer status 40303 in call order, and both return it as an Error with their
        // own message, but the event seen carries the second message, so the translation call
        // posts no FeatureLimitEvent.
        val (results, event) = withEvent<FeatureLimitEvent> {
            listOf(
                NetworkClient.checkApiResponse<Any>(imageWriting.translateToEnglish(ImageWritingTranslationRequest("你好"), true)),
                stats()
            )
        }
        // the body stays readable for Retrofit after the interceptor looked at it
        assertEquals(listOf(Result.Error(40303, "今日次数已用完"), Result.Error(40303, "需要会员")), results)
        assertEquals(FeatureLimitEvent("需要会员"), event)
    }

    @Test
    fun aCoroutineCancelledInSafeCallDoesNotCarryOn() {
        var after = false
        runBlocking {
            // The block waits 10 s, and cancelling during that wait must end the job there, so the
            // line after safeCall never runs.
            val job = launch { NetworkClient.safeCall { delay(10_000) }; after = true }
            // yield lets the launched job start and suspend in delay before it is cancelled.
            yield()
            job.cancel()
            job.join()
        }
        assertFalse(after)
    }

    @Test
    fun dictionaryHostIsPointableAndAFailedConnectionBecomesA500() {
        server.enqueue(reply(200, "{}"))
        // The suggestion request goes to the dictionary base URL, here the same server, with num=8
        // and doctype=json added after q.
        assertTrue(runBlocking { api.wordApi.youdaoSuggest("hel") }.isSuccessful)
        assertEquals("/suggest?q=hel&num=8&doctype=json", server.takeRequest().path)

        // Once the server is shut down the connection fails, and the call still comes back as
        // Error(500) with a fixed network text instead of throwing into the test.
        server.shutdown()
        assertEquals(Result.Error(500, "网络连接失败，请检查网络设置"), stats())
    }
}
