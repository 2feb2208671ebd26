/*
 * Robolectric tests drive the image-writing flows that start from the library tab: creating a
 * writing from an album picture, the free and guided editors, the check and publish, the detail
 * screen, dictation, listening and speaking practice, quota limits and draft restore. State shared
 * between steps is the account and folder fields together with the stub server store, which tests
 * seed before opening screens and inspect afterwards. The helpers chain screens: libraryTab hosts
 * LibraryFragment, openCreate and openFolderWritings follow its clicks through next, and create
 * fills the create screen and returns whichever editor it starts. Assertions poll with waitFor
 * because server calls finish asynchronously.
 */
package com.cytavio.torsarex.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.cytavio.torsarex.R
import com.cytavio.torsarex.ScreenTest
import com.cytavio.torsarex.ui.fragment.LibraryFragment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import com.cytavio.torsarex.network.dto.ImageWritingMode
import com.cytavio.torsarex.network.dto.ImageWritingReviewType
import stubserver.Account
import stubserver.Folder
import stubserver.Writing

/** Writing about a picture, from the library tab's image-writing card. */
class ImageWritingTest : ScreenTest() {
    /**
     * Set by the first libraryTab call or by openDetail; some tests read it after openCreate to
     * seed quotas on the signed-in account.
     */
    private lateinit var account: Account

    /**
     * The account's only folder, named 旅行, which libraryTab waits to see synced.
     */
    private lateinit var folder: Folder

    /** The library tab, once the account's one folder 旅行 is synced into it. */
    private fun libraryTab(): AppCompatActivity {
        // Guarding on initialisation lets a test call libraryTab again after a flow without
        // signing in a second time or adding another folder.
        if (!::account.isInitialized) {
            account = signIn()
            folder = Folder(server.store.nextId(), account.id, "旅行").also { server.store.library.folders += it }
        }
        val host = show(AppCompatActivity::class.java)
        // commitNow attaches the fragment synchronously, so its views exist before waitFor starts
        // polling.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, LibraryFragment()).commitNow()
        waitFor("the synced folder") { "旅行" in texts(host) }
        return host
    }

    /** The folder's writings, as the library tab opens the folder. */
    private fun openFolderWritings(): FolderScenesActivity {
        val host = libraryTab()
        // The first row is the account's only folder.
        host.requireViewById<RecyclerView>(R.id.recycler_view_folders).getChildAt(0).performClick()
        val screen = next(host) as FolderScenesActivity
        screen.requireViewById<View>(R.id.tab_image_writings).performClick()
        return screen
    }

    /** The create screen the library tab's card opens, for the account's one folder. */
    private fun openCreate(): ImageWritingCreateActivity {
        val host = libraryTab()
        // The card's visibility depends on data loaded from the server, so it is polled rather
        // than clicked at once.
        waitFor("the image-writing card") { host.findViewById<View>(R.id.btn_image_writing_onboarding).isShown }
        host.requireViewById<View>(R.id.btn_image_writing_onboarding).performClick()
        return next(host) as ImageWritingCreateActivity
    }

    /** Picks a picture from the album, names it and starts writing in [mode]'s editor. */
    private fun create(screen: ImageWritingCreateActivity, title: String, modeButton: Int): Activity {
        screen.requireViewById<View>(R.id.layout_image_picker).performClick()
        // In this flow the dialog's negative button is the one that leads to the
        // ACTION_OPEN_DOCUMENT request asserted below.
        dialog()!!.requireViewById<View>(R.id.btn_dialog_negative).performClick()
        val picture = File(app.cacheDir, "beach.jpg")
        // A real 40×30 JPEG in the cache gives the returned file Uri readable content, which later
        // tests see as an upload in the server's files.
        picture.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val request = shadowOf(screen).nextStartedActivityForResult
        // The same start is also read from the plain started-activity queue, so it is not left for
        // a later read of that queue.
        shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
        // Answering the picker request with the file Uri is what puts the picture on the create
        // screen.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        screen.requireViewById<View>(modeButton).performClick()
        screen.requireViewById<EditText>(R.id.et_title).setText(title)
        screen.requireViewById<View>(R.id.btn_create).performClick()
        // The return type is Activity because the chosen mode decides which editor opens; callers
        // cast it.
        return next(screen)
    }

    @Test
    fun aFreeWritingIsCheckedAndPublished() {
        // The free mode button leads to the plain text editor.
        val editor = create(openCreate(), "Beach day", R.id.btn_free) as ImageWritingTextEditorActivity
        editor.requireViewById<EditText>(R.id.et_content).setText("we swim in the sea. i like it")
        editor.requireViewById<View>(R.id.btn_save_draft).performClick()
        val check = next(editor) as ImageWritingCheckActivity
        // The first suggestion shows both the original word and its correction.
        waitFor("the first suggestion") { "we" in texts(check) && "We" in texts(check) }
        check.requireViewById<View>(R.id.btn_accept).performClick()
        assertTrue("i" in texts(check))
        // Keeping this suggestion leaves the lowercase i in the text asserted below, while
        // accepting the first one capitalises We.
        check.requireViewById<View>(R.id.btn_keep).performClick()
        check.requireViewById<View>(R.id.btn_accept).performClick()
        waitFor("the translation") { check.findViewById<View>(R.id.btn_finish_check).isShown }
        assertTrue("We swim in the sea. i like it." in texts(check))
        check.requireViewById<View>(R.id.btn_finish_check).performClick()
        waitFor("the publish") { check.isFinishing }
        assertEquals("作品已保存", ShadowToast.getTextOfLatestToast())
        val writing = server.store.imageWriting.writings.single()
        assertEquals("We swim in the sea. i like it.", writing.content)
        assertEquals("Beach day", writing.title)
        // The picture went to the address the storage handed out, and the writing points at it.
        assertEquals(server.baseUrl + "files/" + server.store.files.keys.single(), writing.imageUrl)
        // The library card's next step, practice, opens the folder's writings.
        val host = libraryTab()
        waitFor("the practice step") { "去练习" in texts(host) }
        host.requireViewById<View>(R.id.btn_image_writing_onboarding).performClick()
        val folderScreen = next(host) as FolderScenesActivity
        waitFor("the folder's writing") { "Beach day" in texts(folderScreen) }
    }

    @Test
    fun aGuidedAnswerTakesAHintAndATranslation() {
        val editor = create(openCreate(), "Beach and sea", R.id.btn_guided) as ImageWritingGuidedEditorActivity
        // The guided editor shows a sentence counter, here the first of three.
        waitFor("the guides") { "第 1 / 3 句" in texts(editor) }
        val answer = editor.requireViewById<EditText>(R.id.et_content)
        // With hints shown and the cursor at the end of the typed text, the first hint word is
        // appended there.
        editor.requireViewById<View>(R.id.btn_guide_hints).performClick()
        answer.setText("I see the ")
        answer.setSelection(answer.length())
        editor.requireViewById<View>(R.id.btn_guide_word_one).performClick()
        assertEquals("I see the beach", answer.text.toString())
        // In the guided editor this button saves the answer and moves to the next sentence, as the
        // counter check shows.
        editor.requireViewById<View>(R.id.btn_save_draft).performClick()
        assertTrue("第 2 / 3 句" in texts(editor))
        answer.setText("我们在游泳")
        editor.requireViewById<View>(R.id.btn_translate).performClick()
        // The stub server's translation prefixes the text with [en], and the result replaces the
        // answer.
        waitFor("the translation") { answer.text.toString() == "[en] 我们在游泳" }
        val draft = androidx.lifecycle.ViewModelProvider(editor)[com.cytavio.torsarex.viewmodel.ImageWritingGuidedEditorViewModel::class.java].draft.value!!
        // The third answer was never filled, so it stays an empty string in the draft.
        assertEquals(listOf("I see the beach", "[en] 我们在游泳", ""), draft.guideAnswers)
    }

    @Test
    fun anEmptyTitleOrAnswerIsRefused() {
        val screen = openCreate()
        // A blank title with no picture is refused before anything is uploaded, hence the empty
        // file store.
        screen.requireViewById<EditText>(R.id.et_title).setText("   ")
        screen.requireViewById<View>(R.id.btn_create).performClick()
        assertEquals("请选择图片并填写标题", ShadowToast.getTextOfLatestToast())
        assertTrue(server.store.files.isEmpty())

        // The same create screen is reused, now with a picture and a real title.
        val editor = create(screen, "Park", R.id.btn_guided)
        waitFor("the guides") { "第 1 / 3 句" in texts(editor) }
        // An empty answer is refused and the counter stays on the first sentence.
        editor.requireViewById<View>(R.id.btn_save_draft).performClick()
        assertEquals("请先回答这一句", ShadowToast.getTextOfLatestToast())
        assertTrue("第 1 / 3 句" in texts(editor))
    }

    /** The detail of a writing in the account's folder, opened from the folder's writings. */
    private fun openDetail(content: String): ImageWritingDetailActivity {
        // Unlike libraryTab, this signs in anew on every call and replaces account and folder, so
        // the later libraryTab call skips its own setup.
        account = signIn()
        folder = Folder(server.store.nextId(), account.id, "旅行").also { server.store.library.folders += it }
        val writing = Writing(server.store.nextId().toString(), account.id, folder.id, server.baseUrl + "files/x.jpg", "Beach day", ImageWritingMode.FREE)
        // edit sets the content and its timestamp, so the writing has a saved story to show.
        writing.edit(content, server.store.now())
        server.store.imageWriting.writings += writing
        val folderScreen = openFolderWritings()
        val list = folderScreen.requireViewById<RecyclerView>(R.id.recycler_view_image_writings)
        waitFor("the folder's writing") { list.childCount == 1 }
        list.getChildAt(0).performClick()
        val detail = next(folderScreen) as ImageWritingDetailActivity
        waitFor("the writing") { content in texts(detail) }
        return detail
    }

    @Test
    fun theDetailFlipsToChineseAndDeletes() {
        val detail = openDetail("We swim in the sea. It is fun.")
        detail.requireViewById<View>(R.id.btn_story_language).performClick()
        // The stub's Chinese translation prefixes the story with [zh]; the second click flips back
        // to English.
        waitFor("the Chinese story") { "[zh] We swim in the sea. It is fun." in texts(detail) }
        assertTrue("中文故事" in texts(detail))
        detail.requireViewById<View>(R.id.btn_story_language).performClick()
        waitFor("the English story") { "We swim in the sea. It is fun." in texts(detail) }

        detail.requireViewById<View>(R.id.btn_more).performClick()
        // The popup menu lives in its own window, so the delete item is found by searching every
        // window's views.
        val delete = android.view.WindowManagerGlobal.getInstance().windowViews.firstNotNullOf { it.findViewById<View>(R.id.action_delete) }
        delete.performClick()
        waitFor("the delete dialog") { dialog() != null }
        dialog()!!.requireViewById<View>(R.id.btn_dialog_positive).performClick()
        waitFor("the detail to close") { detail.isFinishing }
        assertTrue(server.store.imageWriting.writings.isEmpty())
    }

    @Test
    fun dictationWithAHintEndsInItsResult() {
        val detail = openDetail("We swim in the sea. It is fun.")
        detail.requireViewById<View>(R.id.item_dictation).performClick()
        val dictation = next(detail) as ImageWritingDictationActivity
        // The practice material is generated on the server, so hints are only requested once its
        // status is READY.
        waitFor("the prepared material") { server.store.imageWriting.writings.single().material.generationStatus == "READY" }
        dictation.requireViewById<View>(R.id.btn_hint).performClick()
        waitFor("the meaning hint") { dictation.findViewById<View>(R.id.btn_hint_meaning).isShown }
        dictation.requireViewById<View>(R.id.btn_hint_meaning).performClick()
        assertTrue("[zh] We swim in the sea." in texts(dictation))
        val answer = dictation.requireViewById<EditText>(R.id.et_answer)
        // Dropping "the" from the first sentence is what makes the result list that word with a
        // count of one.
        answer.setText("We swim in sea")
        dictation.requireViewById<View>(R.id.btn_submit).performClick()
        dictation.requireViewById<View>(R.id.btn_next).performClick()
        answer.setText("It is fun.")
        dictation.requireViewById<View>(R.id.btn_submit).performClick()
        dictation.requireViewById<View>(R.id.btn_next).performClick()
        val result = next(dictation) as ImageWritingReviewResultActivity
        assertTrue("the ×1" in texts(result))
        // Only this finished dictation is stored as a practice.
        assertEquals(1, server.store.imageWriting.writings.single().practices[ImageWritingReviewType.DICTATION]!!.size)
    }

    @Test
    fun aDictationFinishedAgainAfterAFailureStoresItsOwnAverage() {
        val detail = openDetail("We swim in the sea. It is fun.")
        detail.requireViewById<View>(R.id.item_dictation).performClick()
        val dictation = next(detail) as ImageWritingDictationActivity
        waitFor("the prepared material") { server.store.imageWriting.writings.single().material.generationStatus == "READY" }
        val answer = dictation.requireViewById<EditText>(R.id.et_answer)
        answer.setText("We swim in the sea.")
        dictation.requireViewById<View>(R.id.btn_submit).performClick()
        dictation.requireViewById<View>(R.id.btn_next).performClick()
        answer.setText("It is fun.")
        dictation.requireViewById<View>(R.id.btn_submit).performClick()
        // The first finish fails while the writing is gone from the server; the second is sent once it is back.
        val writing = server.store.imageWriting.writings.removeAt(0)
        dictation.requireViewById<View>(R.id.btn_next).performClick()
        waitFor("the failed finish") { dictation.reviewViewModel.result.value != null }
        server.store.imageWriting.writings += writing
        dictation.requireViewById<View>(R.id.btn_next).performClick()
        // Consumes the result screen's start so the flow ends cleanly.
        nextIntent(dictation)
        // Both sentences were answered exactly, so the one stored practice has an average of 1.0,
        // and the failed attempt stored none.
        assertEquals(listOf(1.0), writing.practices[ImageWritingReviewType.DICTATION])
    }

    @Test
    fun listeningAtTwoSpeedsEndsInItsResult() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val detail = openDetail("We swim in the sea.")
        detail.requireViewById<View>(R.id.item_listening).performClick()
        val listening = next(detail) as ImageWritingListeningActivity
        val model = androidx.lifecycle.ViewModelProvider(listening)[com.cytavio.torsarex.viewmodel.ImageWritingReviewViewModel::class.java]
        // The slow speed is played once, then the fast speed once more, so the playback count goes
        // 1 then 2, and the result reports 2 plays.
        for ((speed, plays) in listOf(R.id.btn_speed_slow to 1, R.id.btn_speed_fast to 2)) {
            // Taps within half a second of the last accepted one, or while a sentence plays, are ignored.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1200))
            listening.requireViewById<View>(speed).performClick()
            listening.requireViewById<View>(R.id.btn_play_sentence).performClick()
            waitFor("play $plays") { model.listeningPlaybackCount.value == plays }
            assertTrue(listening.requireViewById<View>(speed).isSelected)
        }
        listening.requireViewById<View>(R.id.btn_hint).performClick()
        assertTrue("We" in texts(listening))
        listening.requireViewById<EditText>(R.id.et_answer).setText("We swim in the sea.")
        listening.requireViewById<View>(R.id.btn_submit).performClick()
        listening.requireViewById<View>(R.id.btn_next).performClick()
        val result = next(listening) as ImageWritingReviewResultActivity
        assertTrue("100 分" in texts(result))
        // Takes the value shown right after the play-count label.
        assertEquals(listOf("播放次数", "2"), texts(result).dropWhile { it != "播放次数" }.take(2))
    }

    @Test
    fun usedUpQuotasShowTheLimit() {
        val screen = openCreate()
        val today = server.store.today()
        // Three uses dated today fill the daily quotas of these two features, so the editor
        // disables voice input and dims the translate button.
        account.featureUses["AI_RECOMMEND"] = MutableList(3) { today }
        account.featureUses["AI_WRITING_ASR"] = MutableList(3) { today }
        val editor = create(screen, "Beach day", R.id.btn_free)
        waitFor("the quotas") {
            !editor.findViewById<View>(R.id.btn_voice_input).isEnabled && editor.findViewById<View>(R.id.btn_translate).alpha < 1f
        }
        editor.requireViewById<EditText>(R.id.et_content).setText("我们在游泳")
        editor.requireViewById<View>(R.id.btn_translate).performClick()
        assertTrue("今日翻译次数已用完" in texts(editor))
        // The dialog's positive button sends the user to the membership purchase screen.
        dialog()!!.requireViewById<View>(R.id.btn_dialog_positive).performClick()
        assertEquals(PurchaseMembershipActivity::class.java.name, shadowOf(editor).nextStartedActivity.component!!.className)

        // The folder's scene space, full with 19 saved scenes and the new writing, refuses another.
        folder.scenes += (1L..19L)
        server.store.imageWriting.writings += Writing("w1", account.id, folder.id, "", "Park", ImageWritingMode.FREE).apply { edit("Hi.", server.store.now()) }
        val folderScreen = openFolderWritings()
        folderScreen.requireViewById<View>(R.id.btn_add_scene).performClick()
        waitFor("the space limit") { texts(folderScreen).any { it.startsWith("场景空间已满") } }
        // With the space full, no editor is started.
        assertEquals(null, shadowOf(folderScreen).nextStartedActivity)
    }

    @Test
    fun speakingRecognisedEndsInItsResult() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // Granting the microphone permission lets recording start without a permission prompt.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        val detail = openDetail("They play on the sand.")
        detail.requireViewById<View>(R.id.item_speaking).performClick()
        val speaking = next(detail) as ImageWritingSpeakingActivity
        // The demo sentence is read aloud as the screen opens.
        waitFor("the demo") { server.store.imageWriting.spoken[account.id] == "They play on the sand." }
        waitFor("the recognition quota") { speaking.findViewById<View>(R.id.btn_record).isEnabled }
        speaking.requireViewById<View>(R.id.btn_record).performClick()
        // What the microphone takes, in the file the recorder writes to.
        val recording = speaking.voiceViewModel.let { model ->
            model.javaClass.getDeclaredField("currentRecordFile").apply { isAccessible = true }.get(model) as File
        }
        // The file is given content before the second press stops recording and sends it for
        // recognition.
        recording.writeBytes(ByteArray(2048))
        speaking.requireViewById<View>(R.id.btn_record).performClick()
        waitFor("the recognition") { speaking.findViewById<View>(R.id.tv_asr_result).isShown }
        assertEquals("相似度 100.0%，可以读下一句了", ShadowToast.getTextOfLatestToast())
        speaking.requireViewById<View>(R.id.btn_next_sentence).performClick()
        val result = next(speaking) as ImageWritingReviewResultActivity
        assertTrue("100 分" in texts(result) && "跟读" in texts(result))
        // Exactly one recognition use, dated today, is recorded for the account.
        assertEquals(listOf(server.store.today()), account.featureUses["AI_WRITING_ASR"])
    }

    @Test
    fun anEditFromTheDetailIsSavedThroughTheCheck() {
        val detail = openDetail("We swim in the sea.")
        detail.requireViewById<View>(R.id.btn_more).performClick()
        // The edit item is in the popup window, found the same way as delete.
        android.view.WindowManagerGlobal.getInstance().windowViews.firstNotNullOf { it.findViewById<View>(R.id.action_edit) }.performClick()
        val editor = next(detail) as ImageWritingTextEditorActivity
        val content = editor.requireViewById<EditText>(R.id.et_content)
        waitFor("the saved story") { content.text.toString() == "We swim in the sea." }
        assertTrue("保存修改" in texts(editor))
        content.setText("We swim in the sea. It is fun.")
        editor.requireViewById<View>(R.id.btn_save_draft).performClick()
        val check = next(editor) as ImageWritingCheckActivity
        // With no suggestions the finish button shows directly, and finishing updates the existing
        // writing instead of creating one.
        waitFor("the check without suggestions") { check.findViewById<View>(R.id.btn_finish_check).isShown }
        check.requireViewById<View>(R.id.btn_finish_check).performClick()
        waitFor("the update") { check.isFinishing }
        assertEquals("We swim in the sea. It is fun.", server.store.imageWriting.writings.single().content)
    }

    @Test
    fun aDraftLeftInTheEditorIsRestoredFromTheFolder() {
        val editor = create(openCreate(), "Beach day", R.id.btn_free)
        editor.requireViewById<EditText>(R.id.et_content).setText("We swim.")
        // Leaving the editor keeps the unfinished text as a draft, which adding a scene in the
        // folder then offers to restore.
        editor.requireViewById<View>(R.id.btn_back).performClick()
        val folderScreen = openFolderWritings()
        folderScreen.requireViewById<View>(R.id.btn_add_scene).performClick()
        waitFor("the restore dialog") { dialog() != null && "继续上次的草稿？" in texts(folderScreen) }
        dialog()!!.requireViewById<View>(R.id.btn_dialog_positive).performClick()
        val restored = next(folderScreen) as ImageWritingTextEditorActivity
        assertEquals("We swim.", restored.requireViewById<EditText>(R.id.et_content).text.toString())
    }
}
