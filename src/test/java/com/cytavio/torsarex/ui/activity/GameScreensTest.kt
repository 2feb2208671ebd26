/*
 * Robolectric screen tests that sign in against the stub server, seed its store, open one game-tab
 * activity and then poll views or view models until the expected state appears. Each test uses the
 * ScreenTest helpers signIn, show, waitFor, texts and dialog, and waitFor is needed because server
 * replies arrive asynchronously after the activity starts. The shop test checks the inventory
 * after a confirmed exchange, and the calendar test reads punched days through its view model. The
 * two expression tests seed a chapter page with sentences and check the listing and the per-day
 * play limit.
 */
package com.cytavio.torsarex.ui.activity

import android.content.Intent
import android.view.View
import android.widget.GridLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.cytavio.torsarex.R
import com.cytavio.torsarex.ScreenTest
import com.cytavio.torsarex.network.dto.SceneCommonExpressionDTO
import com.cytavio.torsarex.ui.adapter.CommonExpressionsAdapter
import com.cytavio.torsarex.viewmodel.PunchcardCalendarViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import stubserver.ShopItem

/** The screens the game tab opens: shop, punch-card calendar and a page's common expressions. */
class GameScreensTest : ScreenTest() {
    @Test
    fun shopExchangesCoinsForEnergy() {
        val account = signIn()
        account.inventory["coin"] = 50
        // The item costs 20 coin for 5 energy, so one exchange from 50 coin leaves 30 coin and
        // adds 5 energy, as asserted below with Long values; dailyLimit 2 keeps this single
        // exchange within the limit.
        server.store.shopItems += ShopItem(server.store.nextId(), "EX_ENERGY", "energy", 5, "coin", 20, dailyLimit = 2)
        val shop = show(ShopActivity::class.java)
        val grid = shop.requireViewById<RecyclerView>(R.id.rv_shop)
        // The seeded item is the only one, so a single child means the shop's items have loaded.
        waitFor("the shop's items") { grid.childCount == 1 }
        assertTrue("体力 ×5" in texts(shop))
        grid.getChildAt(0).performClick()
        // Clicking the item only opens a confirmation dialog; the exchange is sent from its
        // confirm button.
        dialog()!!.requireViewById<TextView>(R.id.btn_confirm).performClick()
        waitFor("the exchange") { ShadowToast.getTextOfLatestToast()?.startsWith("兑换成功") == true }
        assertEquals(mapOf("coin" to 30L, "energy" to 5L), account.inventory)
    }

    @Test
    fun punchcardCalendarShowsTheMonthsPunchedDays() {
        val account = signIn()
        val today = server.store.today()
        account.punchcards += today
        // The totals come from the intent extras rather than the server, which is why the
        // total-days view shows 7 below.
        val intent = Intent(app, PunchcardCalendarActivity::class.java)
            .putExtra("extra_total_days", 7).putExtra("extra_consecutive_days", 3)
        val calendar = show(PunchcardCalendarActivity::class.java, intent)
        val model = ViewModelProvider(calendar)[PunchcardCalendarViewModel::class.java]
        // Only today was punched, so the loaded set must be exactly today's day of month.
        waitFor("the punched days") { model.punchedDays.value == setOf(today.dayOfMonth) }
        assertEquals("7", calendar.requireViewById<TextView>(R.id.tv_total_days).text.toString())
        assertTrue("${today.year}年${today.monthValue}月" in texts(calendar))
        assertEquals(7, calendar.requireViewById<GridLayout>(R.id.week_header).childCount)
    }

    @Test
    fun commonExpressionsListsThePagesSentences() {
        signIn()
        val game = server.store.game
        // The page carries one expression with a translation, and the title extra is expected to
        // be shown as given.
        val page = game.addPage(game.addChapter("校园"), "教室", "", emptyList(),
            expressions = listOf(SceneCommonExpressionDTO("Nice to meet you.", "很高兴认识你。")))
        val intent = Intent(app, CommonExpressionsActivity::class.java)
            .putExtra("extra_page_id", page.id.toLong()).putExtra("extra_page_title", "校园 · 第1页")
        val screen = show(CommonExpressionsActivity::class.java, intent)
        waitFor("the sentences") { "Nice to meet you." in texts(screen) }
        assertTrue("很高兴认识你。" in texts(screen) && "校园 · 第1页" in texts(screen))
    }

    @Test
    fun commonExpressionsPlayUntilTheDaysFreeUsesAreGone() {
        signIn()
        // Each played file is given a 1000 ms duration with no preparation delay, so
        // ShadowMediaPlayer can prepare and play it.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val game = server.store.game
        val sentences = listOf("Hi.", "Thanks.", "Sorry.", "See you.")
        val page = game.addPage(game.addChapter("校园"), "教室", "", emptyList(),
            expressions = sentences.map { SceneCommonExpressionDTO(it, "") })
        val screen = show(CommonExpressionsActivity::class.java,
            Intent(app, CommonExpressionsActivity::class.java).putExtra("extra_page_id", page.id.toLong()))
        val list = screen.requireViewById<RecyclerView>(R.id.rv_expressions)
        waitFor("the sentences") { list.childCount == 4 }
        val adapter = list.adapter as CommonExpressionsAdapter
        // Three plays a day are free: each is spoken and played.
        for (row in 0 until 3) {
            list.getChildAt(row).requireViewById<View>(R.id.btn_play).performClick()
            // Waiting for playingPosition to reach the row confirms that each free use actually
            // played before the next press.
            waitFor("row $row playing") { adapter.playingPosition == row }
        }
        list.getChildAt(3).requireViewById<View>(R.id.btn_play).performClick()
        waitFor("the limit dialog") { "功能受限" in texts(screen) }
        // The fourth press is refused with the limit dialog and nothing starts playing.
        assertEquals(null, adapter.playingPosition)
    }
}
