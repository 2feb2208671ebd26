/*
 * Plays game levels end to end under Robolectric. The server is seeded with a chapter, a page of
 * two levels and the café scene, and the test steps through the word challenge and then the
 * sentence drill as a learner would. The helpers chain: openGameTab, then openLevel, then
 * playWordStage, then answer or playSentenceStage, and each waits for the views it needs because
 * every screen loads from the server. answer reads the current ExerciseItem from the drill's view
 * model to give a right or a wrong response for its type, and notes in celebrated whether the
 * streak celebration appeared. The tests then check the server's store for scores, inventory,
 * keys, reviews and practice reports, and check the map's Rive status inputs for level states.
 */
package com.cytavio.torsarex.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.media.MediaRecorder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.rive.runtime.kotlin.RiveAnimationView
import com.cytavio.torsarex.R
import com.cytavio.torsarex.ScreenTest
import com.cytavio.torsarex.network.dto.AnnotationResponse
import com.cytavio.torsarex.network.dto.ReviewLevelResponse
import com.cytavio.torsarex.network.dto.SceneDetailResponse
import com.cytavio.torsarex.ui.adapter.NoUnderlineClickableSpan
import com.cytavio.torsarex.util.KvStore
import com.cytavio.torsarex.viewmodel.ExerciseItem
import com.cytavio.torsarex.viewmodel.ExerciseType
import com.cytavio.torsarex.viewmodel.SentencesMemoryViewModel
import java.io.File
import java.time.Clock
import java.time.Duration
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowMediaPlayer
import stubserver.Account
import stubserver.K1_TTL
import stubserver.Membership
import stubserver.RandomTask

/** A level's two stages from the game tab: the word challenge, then the sentence drill and its end. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DrillsTest : ScreenTest() {
    /**
     * This is set by openGameTab's signIn, so openGameTab must run before any test reads it for
     * scores, inventory or keys.
     */
    private lateinit var account: Account
    /**
     * The activity that hosts the game tab; levels() and openLevel read the map from it.
     */
    private lateinit var host: FragmentActivity

    @Before
    fun silentAudio() {
        // Every media source reports a 1000 ms length and no preparation delay, so exercise audio
        // can be prepared and played without real files.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    /**
     * Each sentence uses the JSON shape the scene's sentencesJson holds, with one scene word;
     * answer builds the translate option from its pos and translation, for example "n.杯子".
     */
    private val cup = """{"sentence":"I want a cup of tea.","translation":"我想要一杯茶。",
        "sceneWord":{"word":"cup","pos":"n","translation":"杯子"},"extensionWord":null}"""
    private val menu = """{"sentence":"The menu is on the table.","translation":"菜单在桌子上。",
        "sceneWord":{"word":"menu","pos":"n","translation":"菜单"},"extensionWord":null}"""

    /** Whether a five-right celebration showed while an answer moved on. */
    private var celebrated = false

    /** A chapter with a page of two levels, the first on the café scene; the game tab on it. */
    private fun openGameTab(sentences: String = "[$cup,$menu]") {
        account = signIn()
        val (picture, rive) = mapFiles("cafe")
        val game = server.store.game
        // Both levels point at contentRefId 501, the scene put into the library below, so either
        // level opens the café scene.
        game.addPage(game.addChapter("街头"), "咖啡馆", picture,
            listOf(game.level("点咖啡", rive, 0.3, 0.4, contentRefId = 501), game.level("结账", rive, 0.6, 0.7, contentRefId = 501)))
        // The scene carries one annotation, cup, so the word stage shows one label to answer; the
        // sentences default to both cup and menu.
        server.store.library.scenes[501L] = SceneDetailResponse(501, "在咖啡馆", picture, "", 1, "餐饮",
            sentencesJson = sentences, annotations = listOf(AnnotationResponse("cup", "杯子", 0.5f, 0.5f)))
        host = showGameTab()
        // Two children means both levels' Rive views are on the map.
        waitFor("the page's levels") { levels().childCount == 2 }
    }

    private fun levels() = host.requireViewById<ViewGroup>(R.id.fl_game_container)

    /**
     * Reads the "status" number input of each level's Rive view; the tests wait for the pair [2,
     * 1] when the first level is open and [3, 2] when it is finished and the next one is open.
     */
    private fun levelStates() = (0 until 2).map { (levels().getChildAt(it) as RiveAnimationView).numberInputs["status"] }

    /** From the map's level at [index] to its scene, whose challenge is the level's. */
    private fun openLevel(index: Int = 0): Activity {
        // Tapping a level opens its scene detail, and the challenge button there starts the screen
        // that is returned.
        levels().getChildAt(index).performClick()
        val detail = next(host)
        waitFor("the scene") { "在咖啡馆" in texts(detail) }
        detail.requireViewById<View>(R.id.btn_scene_challenge).performClick()
        return next(detail)
    }

    /** Through the word challenge that [from] started, to the sentence drill. */
    private fun playWordStage(from: Activity = openLevel()): SentencesMemoryActivity {
        // The cast fails at once if the challenge opened anything other than the word test.
        val words = from as WordMemoryTestActivity
        val labels = words.requireViewById<ViewGroup>(R.id.annotationContainer)
        waitFor("the hidden word") { labels.childCount == 1 }
        // The only label is cup's; typing cup into its dialog and submitting ends the stage.
        labels.getChildAt(0).performClick()
        dialog()!!.requireViewById<EditText>(R.id.etWord).setText("cup")
        dialog()!!.requireViewById<View>(R.id.btnSubmit).performClick()
        // The end dialog replaces the input dialog, so the wait is for any dialog that has the
        // go-to-sentences button.
        waitFor("the word stage's end") { dialog()?.findViewById<View>(R.id.btnGotoSentences) != null }
        dialog()!!.requireViewById<View>(R.id.btnGotoSentences).performClick()
        return next(words) as SentencesMemoryActivity
    }

    /** Every exercise of [drill] answered right, to its summary. */
    private fun playSentenceStage(drill: SentencesMemoryActivity) {
        // Loops until the completion overlay shows; answer with right = true waits for progress to
        // change each time, so one exercise is never answered twice.
        while (!drill.requireViewById<View>(R.id.completionOverlay).isShown) answer(drill, right = true)
    }

    private fun exercise(drill: SentencesMemoryActivity): View {
        val list = drill.requireViewById<RecyclerView>(R.id.rvExercises)
        // An exercise counts as ready when the list holds one child and the list is not shifted
        // sideways, meaning no transition is under way.
        waitFor("an exercise") { list.childCount == 1 && list.translationX == 0f }
        return list.getChildAt(0)
    }

    /** The exercise on screen, once it is there. */
    private fun current(drill: SentencesMemoryActivity): ExerciseItem {
        exercise(drill)
        // Waiting for the view first makes the view model's current exercise match what is on
        // screen.
        return ViewModelProvider(drill)[SentencesMemoryViewModel::class.java].currentExercise!!
    }

    private fun <T : View> find(drill: SentencesMemoryActivity, id: Int): T = exercise(drill).requireViewById(id)

    /** Taps the option that reads [text], or (null) one that doesn't read [not]. */
    private fun choose(drill: SentencesMemoryActivity, text: String?, not: String = "") {
        // With text set to null and not set to the right word, this taps the first shown option
        // that reads differently, which is a wrong answer; for example, choose(drill, null,
        // "cup").
        listOf(R.id.btnOption1, R.id.btnOption2, R.id.btnOption3, R.id.btnOption4).map { find<TextView>(drill, it) }
            .first { it.isShown && (it.text.toString() == text || text == null && it.text.toString() != not) }.performClick()
    }

    /** Takes back the words in the answer, taps the word-bank chips that read [words] in order, and checks. */
    private fun order(drill: SentencesMemoryActivity, words: List<String>) {
        val answer = find<RecyclerView>(drill, R.id.rvAnswer)
        // Waits until every answer word is laid out, because only laid-out children can be taken
        // back below.
        waitFor("the answer's words") { answer.childCount == answer.adapter!!.itemCount }
        (answer.childCount - 1 downTo 0).forEach { answer.getChildAt(it).performClick() }
        val bank = find<ViewGroup>(drill, R.id.clChoicesContainer)
        // Each word taps the first enabled chip with that text, so disabled chips are skipped and
        // a word that appears twice can use a second chip.
        words.forEach { word ->
            (0 until bank.childCount).map { bank.getChildAt(it) as TextView }.first { it.isEnabled && it.text.toString() == word }.performClick()
        }
        find<View>(drill, R.id.btnCheck).performClick()
    }

    /** Taps the blank, types [word] into it and checks. */
    private fun fillBlank(drill: SentencesMemoryActivity, word: String) {
        val sentence = find<TextView>(drill, R.id.tvSentence)
        val text = sentence.text as Spanned
        // The blank is the one clickable span that is not a NoUnderlineClickableSpan; clicking it
        // opens the word-entry dialog.
        text.getSpans(0, text.length, ClickableSpan::class.java).first { it !is NoUnderlineClickableSpan }.onClick(sentence)
        dialog()!!.requireViewById<EditText>(R.id.etWord).setText(word)
        dialog()!!.requireViewById<View>(R.id.btnSubmit).performClick()
        find<View>(drill, R.id.btnCheck).performClick()
    }

    /** Holds the record button while the microphone hears [heard] (the stand-in's recogniser is told so). */
    private fun say(drill: SentencesMemoryActivity, heard: String) {
        // The server's speech recogniser returns this transcript for the next recording sent to
        // it.
        server.store.asrTranscript = heard
        val record = find<TextView>(drill, R.id.btnRecord)
        // A press and release on the button, both at time 0 and point (1, 1) inside it.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        // The record button is enabled again once the recording has been checked, so that is what
        // the wait keys on.
        waitFor("the recording checked") { record.isEnabled }
    }

    /** Answers the exercise on screen, right or wrong, as a learner would. */
    private fun answer(drill: SentencesMemoryActivity, right: Boolean) {
        // A streak overlay takes no taps until it has gone.
        waitFor("the overlay gone") { !drill.requireViewById<View>(R.id.streakOverlay).isShown }
        val ex = current(drill)
        // Every sentence in these tests has a scene word, so the non-null assertion holds.
        val word = ex.targetWord.word!!
        val progress = drill.requireViewById<TextView>(R.id.tvProgress).text.toString()
        val words = ex.sentence.split(Regex("[^A-Za-z0-9']+")).filter { it.isNotBlank() }
        when (ex.type) {
            // For a wrong answer the right word is passed as not, so a different option is tapped.
            ExerciseType.CLOZE_CHOICE, ExerciseType.VOICE_CHOICE -> choose(drill, word.takeIf { right }, word)
            ExerciseType.TRANSLATE_CHOICE -> "${ex.targetWord.pos}.${ex.targetWord.translation}".let { choose(drill, it.takeIf { right }, it) }
            // Reversed order is wrong for both sentences used here, since neither reads the same
            // backwards word by word.
            ExerciseType.WORD_ORDER, ExerciseType.VOICE_ORDER -> order(drill, if (right) words else words.reversed())
            // "tree" is not in either sentence, so it is a wrong fill here.
            ExerciseType.WORD_SPELLING, ExerciseType.WORD_DICTATION -> fillBlank(drill, if (right) word else "tree")
            ExerciseType.WORD_PRONOUNCE, ExerciseType.SENTENCE_SPEAK -> {
                // A wrong spoken answer hears "good morning"; a right one hears the word for
                // WORD_PRONOUNCE or the whole sentence for SENTENCE_SPEAK.
                say(drill, if (!right) "good morning" else if (ex.type == ExerciseType.WORD_PRONOUNCE) word else ex.sentence)
                // A right recording takes a second tap on the record button before progress moves
                // on.
                if (right) find<View>(drill, R.id.btnRecord).performClick()
            }
        }
        if (right) {
            waitFor("the next exercise") {
                // Checked on every poll, so a celebration that appears and goes during the wait is
                // still recorded.
                celebrated = celebrated || drill.requireViewById<View>(R.id.streakWinGroup).isShown
                // A change in the progress text means a new exercise; after the last exercise the
                // completion overlay shows instead.
                drill.requireViewById<TextView>(R.id.tvProgress).text.toString() != progress || drill.requireViewById<View>(R.id.completionOverlay).isShown
            }
        }
    }

    private fun summary(drill: SentencesMemoryActivity) =
        waitFor("the summary") { drill.requireViewById<View>(R.id.completionOverlay).visibility == View.VISIBLE }

    @Test
    fun aLevelPlayedThroughBothStagesIsFinishedWithItsRewards() {
        openGameTab()
        // Waits until the map shows the first level open and the second not yet open.
        waitFor("the first level open") { levelStates() == listOf(2f, 1f) }
        val drill = playWordStage()
        // The first exercise blanks cup out of its sentence.
        waitFor("the first exercise") { "I want a ____ of tea." in texts(drill) }
        // Two sentences, four question types: five right in a row are celebrated.
        repeat(8) {
            answer(drill, right = true)
            // celebrated turns true from the fifth right answer (it == 4) and stays true, because
            // answer never sets it back to false.
            assertEquals(it >= 4, celebrated)
        }
        summary(drill)
        // The rewards arrive after the summary shows, so they are waited for on their own.
        waitFor("the rewards") { "+10" in texts(drill) }
        assertTrue(texts(drill).toString(), "闯关成功！" in texts(drill) && "首次通关奖励" in texts(drill))
        // The first level's id keys its score in the server's score map.
        val level = server.store.game.pages.single().levels.first().id
        assertEquals(100, server.store.game.scoresOf(account)[level])
        // The first finish grants 10 coin and 20 experience, and the overlay shows "+10".
        assertEquals(mapOf("coin" to 10L, "experience" to 20L), account.inventory)
        drill.requireViewById<View>(R.id.btnFinish).performClick()
        assertTrue(drill.isFinishing)
        // The map shows the level finished and the next one open.
        waitFor("the map") { levelStates() == listOf(3f, 2f) }
    }

    @Test
    fun aWordLabelledTwiceEndsTheWordStageOnceAnswered() {
        openGameTab()
        val scenes = server.store.library.scenes
        // Two cup labels, at x 0.2 and 0.5 (0.3 * it + 0.2); answering one must end the stage. The
        // replacement happens after the map loads but before the scene opens, so the scene shows
        // both.
        scenes[501L] = scenes.getValue(501L).copy(annotations = List(2) { AnnotationResponse("cup", "杯子", 0.3f * it + 0.2f, 0.5f) })
        val words = openLevel() as WordMemoryTestActivity
        val labels = words.requireViewById<ViewGroup>(R.id.annotationContainer)
        waitFor("both labels") { labels.childCount == 2 }
        labels.getChildAt(0).performClick()
        dialog()!!.requireViewById<EditText>(R.id.etWord).setText("cup")
        dialog()!!.requireViewById<View>(R.id.btnSubmit).performClick()
        // Only the first of the two labels is answered, yet the end dialog still appears.
        waitFor("the word stage's end") { dialog()?.findViewById<View>(R.id.btnGotoSentences) != null }
    }

    @Test
    fun quittingTheDrillIsConfirmedFirst() {
        openGameTab()
        val drill = playWordStage()
        // Waits for the first exercise so the drill is running before the test leaves it.
        current(drill)
        drill.requireViewById<View>(R.id.btnQuestionTypeSettings).performClick()
        // The settings button only starts QuestionTypeSettingsActivity, and the drill stays open.
        assertEquals(QuestionTypeSettingsActivity::class.java.name, nextIntent(drill).component!!.className)
        // Back shows a confirmation dialog instead of closing the drill.
        drill.onBackPressed()
        assertTrue(texts(drill).toString(), "还有题目没有完成，现在退出本次闯关成绩不会保存。" in texts(drill))
        dialog()!!.requireViewById<View>(R.id.btn_dialog_positive).performClick()
        assertTrue(drill.isFinishing)
        // A drill that is quit stores no score.
        assertTrue(server.store.game.scoresOf(account).isEmpty())
    }

    @Test
    @Config(shadows = [Microphone::class])
    fun eachQuestionTypeIsAnsweredWrongThenRight() {
        // Nine types, each answered wrong the first time it shows and right after that, make 18
        // answers on the one cup sentence.
        openGameTab("[$cup]")
        // An active membership for the account, running 30 days from the server's now.
        account.membership = Membership(1, 1, server.store.now(), server.store.now().plus(Duration.ofDays(30)), server.store.now())
        // Turns on five more exercise types in KvStore, so all nine types appear in the drill.
        listOf("voice_choice", "voice_order", "word_pronounce", "sentence_speak", "word_dictation").forEach { KvStore.putBool("exercise_$it", true) }
        // The speaking exercises record audio, which needs this permission granted.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val drill = playWordStage()
        val seen = mutableListOf<ExerciseType>()
        repeat(18) {
            val type = current(drill).type
            // Wrong the first time a type shows, right every time after that.
            answer(drill, right = type in seen)
            if (type !in seen) {
                seen += type
                // A wrong answer shows the wrong mark, and answer does not wait for progress after
                // it.
                waitFor("the wrong mark on $type") { find<View>(drill, R.id.ivWrong).isShown }
            }
            // The third question in a row that needed a second try drops the fail overlay.
            if (it == 4) assertTrue(drill.requireViewById<View>(R.id.streakFailGroup).isShown)
        }
        summary(drill)
        // The types were first met in the order ExerciseType declares them.
        assertEquals(ExerciseType.values().toList(), seen)
        // The summary reads 0 right and 9 wrong after this run.
        assertEquals("0 9", "${drill.requireViewById<TextView>(R.id.tvCorrect).text} ${drill.requireViewById<TextView>(R.id.tvWrong).text}")
    }

    @Test
    fun aRefusedFinishIsRetriedAfterTheKeyRefreshOrOffersAnotherChallenge() {
        openGameTab()
        waitFor("the first level open") { levelStates() == listOf(2f, 1f) }
        val first = playWordStage()
        // The backend has lost the account's keys: the finish is refused, the app fetches a new
        // K1 and sends it again, which the backend refuses too, as no level was started with it.
        server.store.game.keys.clear()
        playSentenceStage(first)
        val finish = first.requireViewById<TextView>(R.id.btnFinish)
        // Both finish attempts are refused, and the finish button then reads as a retry.
        waitFor("the refusal") { finish.text.toString() == "重新挑战" }
        assertTrue(server.store.game.keys.getValue(account.id).k2 == null)
        assertTrue(server.store.game.scoresOf(account).isEmpty())
        // The retry starts the word stage of the same level again.
        finish.performClick()
        // The challenge again starts the level with a new K2. K1 expires while it is played: the
        // finish is refused once, and sent again with the new K1 and the same K2 it finishes the level.
        val again = playWordStage()
        val expired = server.store.game.keys.getValue(account.id).k1
        // Moves the server's clock ahead by K1_TTL, so the K1 issued for this run has expired by
        // the time the drill finishes.
        server.store.clock = Clock.offset(Clock.systemDefaultZone(), K1_TTL)
        playSentenceStage(again)
        waitFor("the rewards") { "+10" in texts(again) }
        // The K1 held after the retried finish differs from the one that expired.
        assertTrue(!server.store.game.keys.getValue(account.id).k1.contentEquals(expired))
        assertEquals(mapOf("coin" to 10L, "experience" to 20L), account.inventory)
        again.requireViewById<View>(R.id.btnFinish).performClick()
        waitFor("the map") { levelStates() == listOf(3f, 2f) }
    }

    @Test
    fun aFinishedLevelsPunchCardIsDrawnAndShared() {
        openGameTab()
        // Punch cards for the two days before today; the card reads 2 until today's card is
        // punched, then 3.
        val today = server.store.today()
        account.punchcards += listOf(today.minusDays(2), today.minusDays(1))
        val drill = playWordStage()
        playSentenceStage(drill)
        waitFor("the rewards") { "+10" in texts(drill) }
        drill.requireViewById<View>(R.id.btn_punchcard).performClick()
        val share = next(drill) as PunchcardShareActivity
        val pager = share.requireViewById<ViewPager2>(R.id.vp_card_styles)
        waitFor("the card") { pager.findViewById<TextView>(R.id.tv_consecutive_num)?.text.toString() == "2" }
        share.requireViewById<View>(R.id.btn_share).performClick()
        // Sharing punches today's card first, then hands the card's picture to a share intent.
        val chooser = nextIntent(share)
        // The started intent is a chooser, and the ACTION_SEND intent it wraps is in EXTRA_INTENT.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(today in account.punchcards)
        assertEquals("3", pager.findViewById<TextView>(R.id.tv_consecutive_num).text.toString())
        // Exactly one card picture was written to cache/share_images, and the stream URI names
        // that file.
        val card = File(app.cacheDir, "share_images").listFiles()!!.single()
        assertEquals(card.name, send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment)
        val picture = card.inputStream().use { BitmapFactory.decodeStream(it) }
        // The card is taller than it is wide; its size goes into the failure message.
        assertTrue("${picture.width}x${picture.height}", picture.width > 0 && picture.height > picture.width)
    }

    @Test
    fun aRandomTaskOfferedAfterALevelIsRejectedOrAccepted() {
        openGameTab()
        // A task whose JSON lists two goals; with chance set to 1.0 the offer is expected after
        // this finish.
        server.store.randomTasks.tasks += RandomTask(9, """{"background":"在咖啡馆点单","tasks":["点一杯拿铁","问价格"],"ai_role":"店员"}""")
        server.store.randomTasks.chance = 1.0
        val first = playWordStage()
        playSentenceStage(first)
        waitFor("the offer") { dialog()?.findViewById<TextView>(R.id.tv_dialog_title)?.text.toString() == "随机任务" }
        assertTrue(texts(first).any { it.startsWith("任务目标：点一杯拿铁") })
        dialog()!!.requireViewById<View>(R.id.btn_dialog_negative).performClick()
        // Rejecting the offer marks the only record REJECTED.
        waitFor("the rejection") { server.store.randomTasks.records.single().status == "REJECTED" }
        first.requireViewById<View>(R.id.btnFinish).performClick()

        // The next level's offer is accepted: its chat opens on the task.
        waitFor("the second level open") { levelStates() == listOf(3f, 2f) }
        // Plays the second level, which the first finish opened.
        val second = playWordStage(openLevel(1))
        playSentenceStage(second)
        // A second record exists once the second offer has been made.
        waitFor("the second offer") { server.store.randomTasks.records.size == 2 && dialog()?.findViewById<View>(R.id.btn_dialog_positive) != null }
        dialog()!!.requireViewById<View>(R.id.btn_dialog_positive).performClick()
        val chat = nextIntent(second)
        val record = server.store.randomTasks.records.last()
        assertEquals("ACCEPTED", record.status)
        assertTrue(chat.component!!.className, chat.component!!.className.endsWith("ChatActivity"))
        // The chat receives the record id, the goals joined by commas ("点一杯拿铁,问价格") and the entry
        // source "random_task".
        assertEquals(record.id, chat.getLongExtra("random_task_record_id", 0))
        assertEquals("点一杯拿铁,问价格", chat.getStringExtra("chat_keywords"))
        assertEquals("random_task", chat.getStringExtra("chat_entry_source"))
        assertTrue(second.isFinishing)
    }

    @Test
    fun aReviewPlayedThroughMovesTheLevelsNextReviewOn() {
        openGameTab()
        val level = server.store.game.pages.single().levels.first()
        val page = server.store.game.pages.single()
        // The level already has a score of 80 for this account.
        server.store.game.scoresOf(account)[level.id] = 80
        // Due an hour before the server's now, so the review list shows it.
        val due = server.store.now().minus(Duration.ofHours(1))
        server.store.reviews[account.id] = mutableListOf(ReviewLevelResponse(
            level.id.toLong(), 501, page.chapterId, page.id.toLong(), 0, 1, nextReviewTime = due.toString(), levelName = level.title
        ))
        // Built through a controller so the test can pause and resume the list screen later.
        val controller = Robolectric.buildActivity(ReviewListActivity::class.java).setup()
        val list = controller.get().requireViewById<RecyclerView>(R.id.rv_reviews)
        waitFor("the due review") { list.childCount == 1 }
        list.getChildAt(0).performClick()
        // The level is started again, as a review, with the scene's sentences.
        val drill = playWordStage(next(controller.get()))
        playSentenceStage(drill)
        waitFor("the review's reward") { "复习通关奖励" in texts(drill) }
        val review = server.store.reviews.getValue(account.id).single()
        assertEquals(1, review.reviewStage)
        // The next review time lies more than a day after now.
        assertTrue(Instant.parse(review.nextReviewTime).isAfter(server.store.now().plus(Duration.ofDays(1))))
        // One history entry: stage 1 with a correct rate of 1.
        assertEquals(listOf(1 to 1f), server.store.reviewHistory.getValue(account.id).map { it.reviewStage to it.resultCorrectRate })
        drill.requireViewById<View>(R.id.btnFinish).performClick()
        // Back on the list, the level is no longer due.
        controller.pause().resume()
        waitFor("the list emptied") { list.childCount == 0 }
    }

    @Test
    fun aLibraryScenesPracticeIsReportedAsPractised() {
        openGameTab()
        // Opened from the scene id extra rather than from a level, so no level takes part.
        val detail = show(PublicSceneDetailActivity::class.java, Intent(app, PublicSceneDetailActivity::class.java).putExtra("server_scene_id", 501L))
        waitFor("the scene") { "在咖啡馆" in texts(detail) }
        detail.requireViewById<View>(R.id.btn_scene_challenge).performClick()
        val drill = playWordStage(next(detail))
        playSentenceStage(drill)
        // No level: the scene is reported as practised, and no level is finished.
        waitFor("the sentence practice") { server.store.library.practices.any { it.second.practiceType == "SENTENCE_MEMORY" } }
        val report = server.store.library.practices.map { it.second }.single { it.practiceType == "SENTENCE_MEMORY" }
        // Scene 501, with 8 exercises all answered right and none wrong.
        assertEquals("501 8 8 0", "${report.sceneId} ${report.totalCount} ${report.correctCount} ${report.wrongCount}")
        assertTrue(server.store.game.scoresOf(account).isEmpty())
    }
}

/** The microphone: each recording started gets a little sound in its file. */
@Implements(MediaRecorder::class)
class Microphone : ShadowMediaRecorder() {
    @Implementation
    override fun start() {
        super.start()
        // Fills the output file with 64 bytes of value 1 so the recording is not empty.
        File(outputPath).writeBytes(ByteArray(64) { 1 })
    }
}
