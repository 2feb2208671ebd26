/*
 * Exercises the search screen against seeded scenes. It covers matches by title and by annotated
 * word, the empty state, the history list and clearing it, and a search tapped twice in a row. The
 * local search helper types a keyword and moves the main looper clock by one second so the
 * suggestion request can run. For keywords of two characters or more, it waits for a suggestion
 * before pressing search.
 */
package com.cytavio.torsarex.ui.activity

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.cytavio.torsarex.R
import com.cytavio.torsarex.ScreenTest
import com.cytavio.torsarex.network.dto.AnnotationResponse
import com.cytavio.torsarex.network.dto.SceneDetailResponse
import org.junit.Assert.assertEquals
import java.time.Duration
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class SearchTest : ScreenTest() {
    @Test
    fun searchFindsScenesByTitleOrWordAndTheHistoryCanBeCleared() {
        signIn()
        server.store.library.scenes[41L] = SceneDetailResponse(41, "咖啡馆", "", null, 1, "餐饮", uploadedBy = "小林", annotations = emptyList())
        server.store.library.scenes[42L] = SceneDetailResponse(42, "街角", "", null, 1, "餐饮", uploadedBy = "小林",
            annotations = listOf(AnnotationResponse("coffee", "咖啡", 0.5f, 0.5f)))
        server.store.library.scenes[43L] = SceneDetailResponse(43, "图书馆", "", null, 2, "校园", uploadedBy = "小林", annotations = emptyList())
        val screen = show(SearchActivity::class.java)
        val input = screen.requireViewById<EditText>(R.id.et_search)
        fun search(keyword: String) {
            input.setText(keyword)
            // Typing two characters or more asks for suggestions after a pause; the user sees them
            // before starting the search.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // A suggestion is any shown text that starts with the keyword without equalling it;
            // the single-character keyword 馆 skips this wait.
            if (keyword.length >= 2) waitFor("suggestions") { texts(screen).any { it != keyword && it.startsWith(keyword) } }
            screen.requireViewById<View>(R.id.btn_search).performClick()
        }

        // No seeded scene has this in its title or words, so the empty layout must show.
        search("火车")
        waitFor("no result") { screen.requireViewById<View>(R.id.layout_empty_results).visibility == View.VISIBLE }
        // coffee appears only as an annotation of scene 42, so 街角 is found by word, not by title.
        search("coffee")
        waitFor("one result") { texts(screen).containsAll(listOf("找到 1 个结果", "街角")) }
        // 馆 occurs in the titles of scenes 41 and 43 only, giving two results.
        search("馆")
        waitFor("two results") { texts(screen).containsAll(listOf("找到 2 个结果", "咖啡馆", "图书馆")) }

        // Emptying the field brings back the history, which should list all three keywords typed
        // above.
        input.setText("")
        waitFor("the history") { texts(screen).containsAll(listOf("馆", "coffee", "火车")) }
        screen.requireViewById<View>(R.id.btn_clear_history).performClick()
        waitFor("the history cleared") { screen.requireViewById<View>(R.id.layout_search_history).visibility != View.VISIBLE }
        assertEquals("搜索历史已清除", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aSearchStartedAgainBeforeItsResultShowsOnlyTheNewResult() {
        signIn()
        server.store.library.scenes[42L] = SceneDetailResponse(42, "街角", "", null, 1, "餐饮", uploadedBy = "小林",
            annotations = listOf(AnnotationResponse("coffee", "咖啡", 0.5f, 0.5f)))
        val screen = show(SearchActivity::class.java)
        val input = screen.requireViewById<EditText>(R.id.et_search)
        input.setText("coffee")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor("suggestions") { texts(screen).any { it != "coffee" && it.startsWith("coffee") } }
        // Tapped twice, the second search starts before the first one's result.
        repeat(2) { screen.requireViewById<View>(R.id.btn_search).performClick() }
        waitFor("the result") { texts(screen).containsAll(listOf("找到 1 个结果", "街角")) }
        // The real-time sleep and the extra idle give any answer to the first tap time to arrive
        // and be posted. A stale answer must raise no toast and must not bring up the empty state.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(0, ShadowToast.shownToastCount())
        assertEquals(View.GONE, screen.requireViewById<View>(R.id.layout_empty_results).visibility)
    }
}
