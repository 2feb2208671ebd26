/*
 * Follows the app from its launcher. It checks where a signed-out and a signed-in start land, the
 * update offer on the screen after the launcher, refreshing a token near expiry, falling back to
 * log in when that refresh is refused, and a splash destroyed before it moves on. The
 * token_expires_at value saved in KvStore decides whether a refresh happens first.
 */
package com.cytavio.torsarex.ui.activity

import android.os.Looper
import com.cytavio.torsarex.ScreenTest
import com.cytavio.torsarex.network.dto.VersionLatestData
import com.cytavio.torsarex.ui.fragment.GameFragment
import com.cytavio.torsarex.util.KvStore
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics mode lets Robolectric draw real pixels, which render needs to produce the image.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest : ScreenTest() {
    private val main = MainActivity::class.java.name

    /** The start command runs this one: the launcher to the screen it lands on, drawn and read out. */
    @Test
    fun signedOutStartLandsOnLogIn() {
        var screen = launch()
        waitFor("the launcher to move on") { screen.isFinishing }
        // The launcher may hand on through more than one finishing screen, so the loop follows
        // next until it reaches one that stays.
        while (screen.isFinishing) screen = next(screen)
        assertTrue(screen is LoginActivity)
        val png = render(screen, "start")
        println("Landed on ${screen.javaClass.name}, drawn to $png")
        texts(screen).forEach { println("  $it") }
    }

    @Test
    fun aNewVersionIsOfferedOnTheScreenAfterTheLauncher() {
        server.store.releases += VersionLatestData(true, false, "2.0", 2, "新版本 2.0", "修复问题", "${server.baseUrl}files/apk/2.0", null, null)
        val screen = next(launch())
        waitFor("the update dialog") { "新版本 2.0" in texts(screen) }
    }

    @Test
    fun signedInStartLandsOnTheGameTab() {
        signIn()
        val screen = next(launch()) as MainActivity
        assertTrue(screen.supportFragmentManager.fragments.single { it.isVisible } is GameFragment)
    }

    @Test
    fun tokenNearExpiryIsRefreshedFirst() {
        signIn()
        // One minute from now counts as near expiry. After the refresh, the expiry must lie more
        // than an hour beyond that.
        val soon = System.currentTimeMillis() + 60_000
        KvStore.putLong("token_expires_at", soon)
        assertEquals(main, nextIntent(launch()).component!!.className)
        assertTrue(KvStore.getTokenExpiresAt() > soon + 3_600_000)
    }

    @Test
    fun refusedRefreshGoesToLogIn() {
        signIn()
        KvStore.putLong("token_expires_at", System.currentTimeMillis() + 60_000)
        // With every session dropped, the server refuses the refresh and the start must go to log
        // in.
        server.store.sessions.clear()
        assertEquals(LoginActivity::class.java.name, nextIntent(launch()).component!!.className)
    }

    @Test
    fun aSplashClosedBeforeItsStartEndsOpensNoScreen() {
        signIn()
        // Once while it holds the splash, once while it refreshes a token near expiry.
        for (expiresAt in listOf(KvStore.getTokenExpiresAt(), System.currentTimeMillis() + 60_000)) {
            KvStore.putLong("token_expires_at", expiresAt)
            val splash = Robolectric.buildActivity(SplashActivity::class.java).create()
            splash.destroy()
            // Two seconds of idle after destroy let any pending start run; none may be recorded in
            // either pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            assertEquals(null, shadowOf(splash.get()).nextStartedActivity)
        }
    }
}
