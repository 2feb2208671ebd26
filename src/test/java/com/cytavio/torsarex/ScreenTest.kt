package com.cytavio.torsarex

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.cytavio.torsarex.database.TorsaRexDatabase
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.repository.AuthRepository
import com.cytavio.torsarex.ui.fragment.GameFragment
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubserver.Account
import stubserver.StubServer

/**
 * Screens under Robolectric against the stand-in backend in this JVM: the app's base URL points
 * at it for each test. Shared by the screen tests and the start command (StartMain).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class ScreenTest {
    val server = StubServer()
    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server.start()
        System.setProperty("torsarex.baseUrl", server.baseUrl)
        System.setProperty("torsarex.dictBaseUrl", server.baseUrl)
        NetworkClient.resetInstances()
        // AndroidViewModelFactory keeps the first Application it was given for the whole JVM; each
        // test has its own, so view models would otherwise use an earlier test's files and prefs.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun stopServer() {
        System.clearProperty("torsarex.baseUrl")
        System.clearProperty("torsarex.dictBaseUrl")
        NetworkClient.resetInstances()
        TorsaRexDatabase.closeDatabase()
        server.stop()
    }

    /** Runs the main thread until [done] holds, while the app's background calls finish. */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    fun <T : Activity> show(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /** The screen the launcher (as the manifest names it) shows first. */
    fun launch(): Activity {
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val name = app.packageManager.queryIntentActivities(main, 0).single().activityInfo.name
        @Suppress("UNCHECKED_CAST")
        return show(Class.forName(name) as Class<Activity>, main)
    }

    /** The intent [from] starts next, once it has started one. */
    fun nextIntent(from: Activity): Intent {
        var next: Intent? = null
        waitFor("a screen after ${from.javaClass.simpleName}") { shadowOf(from).nextStartedActivity.also { next = it } != null }
        return next!!
    }

    /** Shows the screen [from] starts next. */
    fun next(from: Activity): Activity {
        val intent = nextIntent(from)
        @Suppress("UNCHECKED_CAST")
        return show(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    /** An account on the server, signed in through the app's own repository. */
    fun signIn(phone: String = "13800138000", password: String = "secret1"): Account =
        server.store.signUp(phone, password).also {
            runBlocking { AuthRepository(app, NetworkClient.getApiServices(app).authApi).login(phone, password) }
        }

    /** The game tab alone in a host screen. */
    fun showGameTab(): FragmentActivity = show(FragmentActivity::class.java).also {
        it.supportFragmentManager.beginTransaction().add(android.R.id.content, GameFragment()).commitNow()
    }

    /**
     * Serves a map page's picture, map/[page].png, and a level's Rive file from the stand-in;
     * answers the picture's address and the Rive config the levels are drawn with.
     */
    fun mapFiles(page: String): Pair<String, String> {
        server.store.files["map/$page.png"] = ByteArrayOutputStream().also {
            Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        server.store.files["map/level.riv"] = byteArrayOf(0x52, 0x49, 0x56, 0x45)
        return "${server.baseUrl}files/map/$page.png" to
            """{"type":"rive","rive_url":"${server.baseUrl}files/map/level.riv","state_machine_name":"State Machine 1"}"""
    }

    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The texts a user sees on [activity] and its open dialog, top to bottom. */
    fun texts(activity: Activity): List<String> =
        (listOf(activity.window.decorView) + listOfNotNull(dialog()?.window?.decorView)).flatMap(::textsOf)

    private fun textsOf(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() } ?: view.hint?.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { textsOf(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Draws [activity], with its open dialog over it, to target/screens/[name].png. */
    fun render(activity: Activity, name: String): File {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        dialog()?.window?.decorView?.let { d ->
            canvas.drawARGB(0x66, 0, 0, 0)
            canvas.translate((root.width - d.width) / 2f, (root.height - d.height) / 2f)
            d.draw(canvas)
        }
        val out = File("target/screens/$name.png")
        out.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return out
    }
}
