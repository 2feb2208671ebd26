/*
 * Drives the voice chat screen. It covers recorded and typed turns with every reply voiced, the
 * long-press translate and correct tools, the task review and summary, a chat built from a random
 * task, the daily limit for a free account, and a member reaching the chat from the word
 * challenge. The audio setup runs before each test so that playback and recording can proceed.
 * speak simulates holding and releasing the speak button, and openChat saves the user id, opens a
 * scene chat and waits for the opener.
 */
package com.cytavio.torsarex.ui.activity

import android.Manifest
import android.content.DialogInterface
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.allViews
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.cytavio.torsarex.R
import com.cytavio.torsarex.ScreenTest
import com.cytavio.torsarex.network.dto.AnnotationResponse
import com.cytavio.torsarex.network.dto.SceneDetailResponse
import com.cytavio.torsarex.util.KvStore
import java.time.Duration
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import stubserver.Membership

class VoiceChatTest : ScreenTest() {
    @Before
    fun audio() {
        // Every media source reports a duration of 1000 ms and no preparation delay, so reply
        // audio can be prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // The permission is granted up front so that holding the button goes straight to
        // recording.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    private fun openChat(keywords: String = "latte,menu,cake"): VoiceChatActivity {
        // The signed-in account's id is saved under user_id before the screen opens.
        KvStore.putString("user_id", signIn().id)
        val chat = show(VoiceChatActivity::class.java, Intent(app, VoiceChatActivity::class.java)
            .putExtra(VoiceChatActivity.EXTRA_CHAT_SCENE_TITLE, "在咖啡馆").putExtra(VoiceChatActivity.EXTRA_CHAT_KEYWORDS, keywords))
        waitFor("the opener") { replies(chat).size == 1 }
        return chat
    }

    /**
     * Only assistant messages count as replies; the user's turns are left out.
     */
    private fun replies(chat: VoiceChatActivity) = chat.adapter.currentList.filter { it.role == "assistant" }

    /** Holds the speak button, says [text] (what the stand-in's recogniser hears) and lets go. */
    private fun speak(chat: VoiceChatActivity, text: String) {
        val before = replies(chat).size
        val button = chat.requireViewById<View>(R.id.btnHoldToSpeak)
        // Screen coordinates of the button's centre. Both touch events use them, so the release
        // lands on the button too.
        val at = IntArray(2).also(button::getLocationOnScreen).let { (x, y) -> floatArrayOf(x + button.width / 2f, y + button.height / 2f) }
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0], at[1], 0))
        // Robolectric's recorder writes no audio, so the test puts some in the recording.
        (VoiceChatActivity::class.java.getDeclaredField("currentRecordFile").apply { isAccessible = true }.get(chat) as File).writeBytes(ByteArray(64))
        // Set before ACTION_UP, which ends the recording, so the server answers this turn with the
        // given text.
        server.store.asrTranscript = text
        button.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, at[0], at[1], 0))
        // A reply only counts once it has an audio path, so the wait also covers its speech being
        // ready.
        waitFor("the reply to \"$text\"") { replies(chat).size == before + 1 && replies(chat).last().audioPath != null }
    }

    @Test
    fun sceneChatTakesTwoRecordedTurnsAndATypedOneAndReadsEachReplyAloud() {
        val chat = openChat()
        speak(chat, "I would like a latte")
        speak(chat, "The menu looks nice")
        // Both transcripts become the user's messages, in the order spoken.
        assertEquals(listOf("I would like a latte", "The menu looks nice"), chat.adapter.currentList.filter { it.role == "user" }.map { it.text })

        // The mic icon opens an AlertDialog holding a single text field for a typed turn.
        chat.requireViewById<View>(R.id.ivMic).performClick()
        val typing = dialog() as AlertDialog
        typing.window!!.decorView.allViews.filterIsInstance<EditText>().single().setText("Can I have some cake")
        typing.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the chat to end") { "--- 本次对话已结束 ---" in texts(chat) }
        // The opener plus one reply to each of the three turns makes four replies. The typed turn
        // uses cake, the last keyword, and the chat ends.
        assertEquals(4, replies(chat).size)
        assertTrue(replies(chat).all { it.audioPath != null })
        // featureUses holds dated uses per feature; no AI_RECOMMEND entry means the replies were
        // not counted against that quota.
        assertTrue("the chat's replies use no AI_RECOMMEND quota", server.store.accounts.values.single().featureUses["AI_RECOMMEND"].isNullOrEmpty())
        assertEquals("本轮任务已结束", chat.requireViewById<TextView>(R.id.btnHoldToSpeak).text)
    }

    /** Long-presses the bubble of the message at [position] and picks [action] among its tools. */
    private fun longPress(chat: VoiceChatActivity, position: Int, action: String) {
        val list = chat.requireViewById<RecyclerView>(R.id.recyclerVoiceChat)
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.bubble).performLongClick()
        // The tools are offered once the learning aid is switched on.
        dialog()?.findViewById<View>(R.id.btn_dialog_positive)?.performClick()
        shadowOf(app).latestPopupWindow.contentView.allViews.filterIsInstance<TextView>().single { it.text == action }.performClick()
    }

    @Test
    fun longPressTranslatesAReplyInlineAndCorrectionOpensTheCorrectedSentence() {
        val chat = openChat()
        speak(chat, "i want a latte")
        longPress(chat, 0, "翻译")
        // The translation is shown inline under the opener, so a prefix match is enough.
        waitFor("the translation under the opener") { texts(chat).any { it.startsWith("（中文）Hi! Welcome to 在咖啡馆") } }

        // The user's message is located by role, since the opener comes before it in the list.
        longPress(chat, chat.adapter.currentList.indexOfFirst { it.role == "user" }, "纠错")
        val correction = next(chat) as TalkCorrectActivity
        val shown = texts(correction)
        assertTrue(shown.toString(), shown.containsAll(listOf("i want a latte", "I want a latte.", "1. 再说一遍：I want a latte.",
            "句首的 \"i\" 首字母要大写；代词 i 任何时候都写成大写的 I；句末要加上标点，这里用句号")))
        // Opening the correction screen also finishes the chat.
        assertTrue(chat.isFinishing)
    }

    @Test
    fun taskReviewRechecksTheGoalsAndTheSummaryEndsTheChat() {
        val chat = openChat("latte,menu")
        speak(chat, "A latte please")
        chat.requireViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_task_review, 0)
        // The review is over once reviewing is false and its dialog has closed.
        waitFor("the review") { !chat.viewModel.reviewing.value && dialog()?.findViewById<View>(R.id.tvTaskReviewMessage) == null }
        // latte has been used and menu has not, giving 1/2.
        assertTrue(texts(chat).toString(), "1/2 已完成 · 剩余轮次 7" in texts(chat))

        chat.onBackPressedDispatcher.onBackPressed()
        dialog()!!.requireViewById<View>(R.id.btn_dialog_positive).performClick()
        val summaryIntent = nextIntent(chat)
        val summary = show(ChatSummaryActivity::class.java, summaryIntent)
        val shown = texts(summary)
        assertTrue(shown.toString(), "A latte please" in shown && shown.any { "完成了 1/2 个目标" in it })
        summary.requireViewById<View>(R.id.btnFinish).performClick()
        // The summary sets RESULT_OK itself, but the result still has to be delivered to the chat
        // by hand.
        assertEquals(RESULT_OK, shadowOf(summary).resultCode)
        shadowOf(chat).receiveResult(summaryIntent, RESULT_OK, null)
        assertTrue(chat.isFinishing)
    }

    @Test
    fun randomTaskChatTakesItsTasksAsGoals() {
        KvStore.putString("user_id", signIn().id)
        // The task JSON supplies the goals: its two tasks become the goals, in the order listed.
        val chat = show(VoiceChatActivity::class.java, Intent(app, VoiceChatActivity::class.java)
            .putExtra(VoiceChatActivity.EXTRA_RANDOM_TASK_RECORD_ID, 31L).putExtra(VoiceChatActivity.EXTRA_RANDOM_TASK_TASK_ID, 5L)
            .putExtra(VoiceChatActivity.EXTRA_RANDOM_TASK_JSON, """{"background":"咖啡馆里人很多","tasks":["点一杯拿铁","问问价格"],"ai_role":"店员"}""")
            .putExtra(VoiceChatActivity.EXTRA_RANDOM_TASK_CONVERSATION_ID, "conv-31"))
        waitFor("the opener") { replies(chat).size == 1 }
        assertTrue(texts(chat).toString(), "当前优先目标：点一杯拿铁" in texts(chat))
        speak(chat, "One latte please")
        // Ordering a latte completes the first task, so the second becomes the current goal.
        assertTrue(texts(chat).toString(), "1/2 已完成 · 剩余轮次 19" in texts(chat) && "当前优先目标：问问价格" in texts(chat))
    }

    @Test
    fun aFreeAccountPastItsDailyChatsIsOfferedMembership() {
        val account = signIn()
        // Three AI_CHAT uses dated today put this free account past its daily chats before the
        // screen opens.
        account.featureUses["AI_CHAT"] = MutableList(3) { server.store.today() }
        val chat = show(VoiceChatActivity::class.java, Intent(app, VoiceChatActivity::class.java).putExtra(VoiceChatActivity.EXTRA_CHAT_SCENE_TITLE, "在咖啡馆"))
        // The chat's own limit dialog: its exit closes the chat.
        waitFor("the limit") { dialog()?.findViewById<TextView>(R.id.btn_dialog_negative)?.text?.toString() == "退出" }
        assertTrue(texts(chat).toString(), "今日AI 对话次数已用完，开通会员可获得更多次数" in texts(chat))
        dialog()!!.requireViewById<View>(R.id.btn_dialog_negative).performClick()
        assertTrue(chat.isFinishing)
    }

    @Test
    fun aMemberWhoFinishesTheWordChallengeChatsAboutItsScene() {
        val account = signIn()
        val now = server.store.now()
        // An active 30-day membership, so the daily chat allowance does not stop this account.
        account.membership = Membership(1, 1, now, now.plus(Duration.ofDays(30)), now)
        server.store.library.scenes[7L] = SceneDetailResponse(7, "在咖啡馆", "", "点一杯咖啡", 1, "餐饮",
            annotations = listOf(AnnotationResponse("cup", "杯子", 0.4f, 0.5f)))
        val detail = show(PublicSceneDetailActivity::class.java, Intent(app, PublicSceneDetailActivity::class.java).putExtra("server_scene_id", 7L))
        waitFor("the scene") { "在咖啡馆" in texts(detail) }
        detail.requireViewById<View>(R.id.btn_scene_challenge).performClick()
        val challenge = next(detail) as WordMemoryTestActivity
        val labels = challenge.requireViewById<ViewGroup>(R.id.annotationContainer)
        // A single annotation gives a single hidden word.
        waitFor("the hidden word") { labels.childCount == 1 }
        labels.getChildAt(0).performClick()
        // Revealing the only word by hint completes the challenge, which offers the button to go
        // to the voice chat.
        dialog()!!.requireViewById<View>(R.id.btnHint).performClick()
        waitFor("the completion") { dialog()?.findViewById<View>(R.id.btnGotoVoiceChat) != null }

        dialog()!!.requireViewById<View>(R.id.btnGotoVoiceChat).performClick()
        val chat = next(challenge) as VoiceChatActivity
        waitFor("the opener") { replies(chat).size == 1 }
        // The chat's goal comes from the challenge, here to use the word cup.
        assertTrue(texts(chat).toString(), "当前优先目标：在对话中用上 \"cup\"" in texts(chat))
    }
}
