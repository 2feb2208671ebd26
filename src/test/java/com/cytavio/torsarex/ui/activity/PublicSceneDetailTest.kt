/*
 * Checks what the scene detail screen shows and how its word challenge scores and reports.
 * openCafe signs in, seeds scene 7 with one sentence, one grammar point and two annotated words,
 * passes the id as the server_scene_id extra and waits for the title. The challenge case advances
 * the main looper's clock by hand so the measured practice time is known.
 */
package com.cytavio.torsarex.ui.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.cytavio.torsarex.R
import com.cytavio.torsarex.ScreenTest
import com.cytavio.torsarex.network.dto.AnnotationResponse
import com.cytavio.torsarex.network.dto.SceneDetailResponse
import com.google.gson.JsonParser
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class PublicSceneDetailTest : ScreenTest() {
    private fun openCafe(): PublicSceneDetailActivity {
        signIn()
        server.store.library.scenes[7L] = SceneDetailResponse(
            7, "在咖啡馆", "", "点一杯咖啡", 1, "餐饮",
            sentencesJson = """[{"sentence":"A latte, please.","translation":"请给我一杯拿铁。"}]""",
            grammarJson = JsonParser.parseString("""{"grammarPoints":[{"title":"礼貌请求","priority":1,"pattern":"..., please."}]}"""),
            annotations = listOf(AnnotationResponse("cup", "杯子", 0.4f, 0.5f), AnnotationResponse("menu", "菜单", 0.6f, 0.3f))
        )
        val screen = show(PublicSceneDetailActivity::class.java, Intent(app, PublicSceneDetailActivity::class.java).putExtra("server_scene_id", 7L))
        waitFor("the scene") { "在咖啡馆" in texts(screen) }
        return screen
    }

    @Test
    fun showsTheSceneWithItsSentencesAndGrammar() {
        val shown = texts(openCafe())
        // Two annotations give the word count of 2. The sentence is matched by containment because
        // its view may hold more text than the sentence alone.
        assertTrue(shown.toString(), "2个单词" in shown && "礼貌请求" in shown && shown.any { "A latte, please." in it })
    }

    @Test
    fun challengeRevealsEveryWordAndReportsThePractice() {
        val detail = openCafe()
        // Time spent before the challenge doesn't count, the 30 seconds spent on it do.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10))
        detail.requireViewById<View>(R.id.btn_scene_challenge).performClick()
        // The challenge button starts the memory test, which should hide one label per annotation,
        // two here.
        val test = next(detail) as WordMemoryTestActivity
        val labels = test.requireViewById<ViewGroup>(R.id.annotationContainer)
        waitFor("the hidden words") { labels.childCount == 2 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))

        // "cup" is typed right after one miss; "menu" is given away by the hint.
        labels.getChildAt(0).performClick()
        val input = dialog()!!
        input.requireViewById<EditText>(R.id.etWord).setText("cap")
        input.requireViewById<View>(R.id.btnSubmit).performClick()
        waitFor("the miss") { "不对哦，已答错 1 次" in texts(test) }
        // A padded, capitalised answer is accepted, so the check has to trim and ignore case.
        input.requireViewById<EditText>(R.id.etWord).setText(" Cup ")
        input.requireViewById<View>(R.id.btnSubmit).performClick()
        waitFor("cup revealed") { "cup" in texts(test) }
        labels.getChildAt(1).performClick()
        dialog()!!.requireViewById<View>(R.id.btnHint).performClick()

        waitFor("the summary") { texts(test).any { it.startsWith("共 2 个单词：答对 1 个，待加强 1 个") } }
        waitFor("the report") { server.store.library.practices.isNotEmpty() }
        // Exactly one report is expected: 2 words, 1 correct (cup) and 1 unknown (menu, revealed
        // by the hint).
        val report = server.store.library.practices.single().second
        assertEquals("7 2 1 1", "${report.sceneId} ${report.totalCount} ${report.correctCount} ${report.unknownCount}")
        // Only the 30 seconds idled after the test opened should count, not the 10 minutes before;
        // the upper bound of 39 leaves 9 seconds of slack.
        assertTrue("${report.durationSeconds} s", report.durationSeconds in 30..39)
        assertEquals("答对 1", test.requireViewById<TextView>(R.id.tvCompletedCount).text)
    }
}
