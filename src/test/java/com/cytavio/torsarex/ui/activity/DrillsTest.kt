package com.cytavio.torsarex.ui.activity

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.rive.runtime.kotlin.RiveAnimationView
import com.cytavio.torsarex.R
import com.cytavio.torsarex.ScreenTest
import com.cytavio.torsarex.network.dto.AnnotationResponse
import com.cytavio.torsarex.network.dto.SceneDetailResponse
import com.cytavio.torsarex.ui.fragment.GameFragment
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import stubserver.Account

/** A level's two stages from the game tab: the word challenge, then the sentence drill and its end. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DrillsTest : ScreenTest() {
    private lateinit var account: Account
    private lateinit var host: FragmentActivity

    @Before
    fun silentAudio() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    /** One sentence around "cup", the scene's one word. */
    private val sentences = """[{"sentence":"I want a cup of tea.","translation":"我想要一杯茶。",
        "sceneWord":{"word":"cup","pos":"n","translation":"杯子"},"extensionWord":null}]"""

    /** A chapter with a page of two levels, the first on the café scene; the game tab on it. */
    private fun openGameTab() {
        account = signIn()
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        server.store.files["map/cafe.png"] = png
        server.store.files["map/level.riv"] = byteArrayOf(0x52, 0x49, 0x56, 0x45)
        val rive = """{"type":"rive","rive_url":"${server.baseUrl}files/map/level.riv","state_machine_name":"State Machine 1"}"""
        val game = server.store.game
        game.addPage(game.addChapter("街头"), "咖啡馆", "${server.baseUrl}files/map/cafe.png",
            listOf(game.level("点咖啡", rive, 0.3, 0.4, contentRefId = 501), game.level("结账", rive, 0.6, 0.7)))
        server.store.library.scenes[501L] = SceneDetailResponse(501, "在咖啡馆", "${server.baseUrl}files/map/cafe.png", "", 1, "餐饮",
            sentencesJson = sentences, annotations = listOf(AnnotationResponse("cup", "杯子", 0.5f, 0.5f)))
        host = show(FragmentActivity::class.java)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, GameFragment()).commitNow()
        waitFor("the page's levels") { levels().childCount == 2 }
    }

    private fun levels() = host.requireViewById<ViewGroup>(R.id.fl_game_container)

    private fun levelStates() = (0 until 2).map { (levels().getChildAt(it) as RiveAnimationView).numberInputs["status"] }

    /** From the map's first level through its word challenge to the sentence drill. */
    private fun playWordStage(): SentencesMemoryActivity {
        levels().getChildAt(0).performClick()
        val detail = next(host)
        waitFor("the scene") { "在咖啡馆" in texts(detail) }
        detail.requireViewById<View>(R.id.btn_scene_challenge).performClick()
        val words = next(detail) as WordMemoryTestActivity
        val labels = words.requireViewById<ViewGroup>(R.id.annotationContainer)
        waitFor("the hidden word") { labels.childCount == 1 }
        labels.getChildAt(0).performClick()
        dialog()!!.requireViewById<EditText>(R.id.etWord).setText("cup")
        dialog()!!.requireViewById<View>(R.id.btnSubmit).performClick()
        waitFor("the word stage's end") { dialog()?.findViewById<View>(R.id.btnGotoSentences) != null }
        dialog()!!.requireViewById<View>(R.id.btnGotoSentences).performClick()
        return next(words) as SentencesMemoryActivity
    }

    private fun exercise(drill: SentencesMemoryActivity): View {
        val list = drill.requireViewById<RecyclerView>(R.id.rvExercises)
        waitFor("an exercise") { list.childCount == 1 && list.translationX == 0f }
        return list.getChildAt(0)
    }

    /** Taps the option that reads [text]. */
    private fun choose(drill: SentencesMemoryActivity, text: String) {
        val option = listOf(R.id.btnOption1, R.id.btnOption2, R.id.btnOption3, R.id.btnOption4)
            .map { exercise(drill).requireViewById<TextView>(it) }.first { it.text.toString() == text }
        option.performClick()
    }

    /** Taps the word-bank chips that read [words], in that order, then checks the answer. */
    private fun order(drill: SentencesMemoryActivity, vararg words: String) {
        val bank = exercise(drill).requireViewById<ViewGroup>(R.id.clChoicesContainer)
        words.forEach { word ->
            (0 until bank.childCount).map { bank.getChildAt(it) as TextView }.first { it.isEnabled && it.text.toString() == word }.performClick()
        }
        exercise(drill).requireViewById<View>(R.id.btnCheck).performClick()
    }

    /** Checks with the blank still empty, which opens its input, and types [word] there. */
    private fun fillBlank(drill: SentencesMemoryActivity, word: String) {
        exercise(drill).requireViewById<View>(R.id.btnCheck).performClick()
        dialog()!!.requireViewById<EditText>(R.id.etWord).setText(word)
        dialog()!!.requireViewById<View>(R.id.btnSubmit).performClick()
        exercise(drill).requireViewById<View>(R.id.btnCheck).performClick()
    }

    private fun summary(drill: SentencesMemoryActivity) =
        waitFor("the summary") { drill.requireViewById<View>(R.id.completionOverlay).visibility == View.VISIBLE }

    @Test
    fun aLevelPlayedThroughBothStagesIsFinishedWithItsRewards() {
        openGameTab()
        assertEquals(listOf(2f, 1f), levelStates())
        val drill = playWordStage()
        render(drill, "drill")
        assertTrue(texts(drill).toString(), "I want a ____ of tea." in texts(drill))
        choose(drill, "cup")
        waitFor("the translation choice") { "选出这个单词的意思" in texts(drill) }
        choose(drill, "n.杯子")
        waitFor("the word order") { "把单词排成句子" in texts(drill) }
        render(drill, "drill2")
        order(drill, "I", "want", "a", "cup", "of", "tea")
        waitFor("the spelling") { "点空格，拼出缺少的单词" in texts(drill) }
        fillBlank(drill, "cup")
        summary(drill)
        waitFor("the rewards") { "+10" in texts(drill) }
        assertTrue(texts(drill).toString(), "闯关成功！" in texts(drill) && "首次通关奖励" in texts(drill))
        val level = server.store.game.pages.single().levels.first().id
        assertEquals(100, server.store.game.scoresOf(account)[level])
        assertEquals(10L, account.inventory["coin"])
        drill.requireViewById<View>(R.id.btnFinish).performClick()
        assertTrue(drill.isFinishing)
        // The map shows the level finished and the next one open.
        waitFor("the map") { levelStates() == listOf(3f, 2f) }
    }
}
