/*
 * Drives the game tab against the stub server's game store. Each test signs in and lays out one
 * chapter whose single page holds two levels. It then opens the tab and waits for one view per
 * level in the game container. The tests check the page title, the coin count and each level's
 * Rive status, and what a tap on a locked and on an open level does. They also check that
 * challenging an open level leaves the app and the stub holding the same second key for it, and
 * that the chapter dialog lists which chapters are unlocked.
 */
package com.cytavio.torsarex.ui.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cytavio.torsarex.ui.adapter.GameChapterAdapter
import app.rive.runtime.kotlin.RiveAnimationView
import com.cytavio.torsarex.R
import com.cytavio.torsarex.ScreenTest
import com.cytavio.torsarex.manager.GameImageManager
import com.cytavio.torsarex.network.dto.AnnotationResponse
import com.cytavio.torsarex.network.dto.SceneDetailResponse
import com.cytavio.torsarex.ui.activity.PublicSceneDetailActivity
import com.cytavio.torsarex.ui.activity.WordMemoryTestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class GameFragmentTest : ScreenTest() {
    /** A chapter with one page of two levels; the files its page names are served by the stub. */
    private fun layOutMap() {
        val (picture, rive) = mapFiles("school")
        val game = server.store.game
        val chapter = game.addChapter("校园")
        // Only the first level carries contentRefId 501, which is the scene id its tap passes on
        // and the scene stored under 501 in the second test.
        game.addPage(chapter, "教室", picture,
            listOf(game.level("问候", rive, 0.3, 0.4, contentRefId = 501), game.level("自我介绍", rive, 0.6, 0.7)))
    }

    @Test
    fun gameTabShowsTheCurrentMapPage() {
        val account = signIn()
        layOutMap()
        // The coins are set before the tab is shown, so its first load reads 30.
        account.inventory["coin"] = 30
        val host = showGameTab()
        val container = host.requireViewById<android.view.ViewGroup>(R.id.fl_game_container)
        // The overlay must be gone as well as both level views present, because the views alone do
        // not show that loading has finished.
        waitFor("the page's levels") {
            host.requireViewById<View>(R.id.game_loading_overlay).visibility == View.GONE && container.childCount == 2
        }
        assertTrue("校园 · 第1页" in texts(host))
        assertEquals("30", host.requireViewById<android.widget.TextView>(R.id.tv_coin).text.toString())
        // The first level is open (Rive status 2), the second still locked (1).
        val states = (0 until 2).map { (container.getChildAt(it) as RiveAnimationView).numberInputs["status"] }
        assertEquals(listOf(2f, 1f), states)
        render(host, "game")
        // The open level opens its scene; the locked one only says so.
        container.getChildAt(1).performClick()
        assertEquals("关卡尚未解锁", ShadowToast.getTextOfLatestToast())
        container.getChildAt(0).performClick()
        val level = nextIntent(host)
        assertEquals(PublicSceneDetailActivity::class.java.name, level.component!!.className)
        // The open level hands its contentRefId to the scene screen as server_scene_id.
        assertEquals(501L, level.getLongExtra("server_scene_id", 0))
    }

    @Test
    fun anOpenLevelsChallengeStartsTheLevelWithItsKey() {
        val account = signIn()
        layOutMap()
        // The scene is stored under 501 so that the detail screen loads its title, which the test
        // then waits for.
        server.store.library.scenes[501L] = SceneDetailResponse(501, "问候", "", "", 1, "日常",
            annotations = listOf(AnnotationResponse("hello", "你好", 0.5f, 0.5f)))
        val host = showGameTab()
        val container = host.requireViewById<android.view.ViewGroup>(R.id.fl_game_container)
        waitFor("the page's levels") { container.childCount == 2 }
        container.getChildAt(0).performClick()
        val detail = next(host)
        waitFor("the scene") { "问候" in texts(detail) }
        detail.requireViewById<View>(R.id.btn_scene_challenge).performClick()
        assertEquals(WordMemoryTestActivity::class.java, next(detail).javaClass)
        // No K1 yet: the start is refused with 1000, the app fetches K1 and starts again.
        val level = server.store.game.pages.single().levels.first().id
        // ByteArray needs contentEquals, because == on arrays compares identity. The wait ends
        // only when the stub's stored second key holds the same bytes as the app's.
        waitFor("the level's key") {
            server.store.game.keys[account.id]?.k2?.contentEquals(GameImageManager.secondKey.get()) == true
        }
        // The key is bound to the tapped level, the first level of the only page.
        assertEquals(level, server.store.game.keys.getValue(account.id).levelId)
    }

    @Test
    fun chapterSelectListsTheChapters() {
        signIn()
        layOutMap()
        // The second chapter has no pages, and only its name and lock state are checked.
        server.store.game.addChapter("商店")
        val host = showGameTab()
        waitFor("the page") { "校园 · 第1页" in texts(host) }
        host.requireViewById<View>(R.id.ll_chapter_select).performClick()
        waitFor("the chapter dialog") { dialog() != null }
        val chapters = dialog()!!.findViewById<RecyclerView>(R.id.rv_chapters).adapter as GameChapterAdapter
        waitFor("both chapters") { chapters.itemCount == 2 }
        // Only the first chapter is open to a new player.
        assertEquals(listOf("校园" to true, "商店" to false), chapters.chapters.map { it.name to it.isUnlocked })
    }
}
