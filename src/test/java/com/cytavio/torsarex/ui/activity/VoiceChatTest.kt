package com.cytavio.torsarex.ui.activity

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.allViews
import com.cytavio.torsarex.R
import com.cytavio.torsarex.ScreenTest
import com.cytavio.torsarex.util.KvStore
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

class VoiceChatTest : ScreenTest() {
    @Before
    fun audio() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    private fun openChat(keywords: String = "latte,menu,cake"): VoiceChatActivity {
        KvStore.putString("user_id", signIn().id)
        val chat = show(VoiceChatActivity::class.java, Intent(app, VoiceChatActivity::class.java)
            .putExtra(VoiceChatActivity.EXTRA_CHAT_SCENE_TITLE, "在咖啡馆").putExtra(VoiceChatActivity.EXTRA_CHAT_KEYWORDS, keywords))
        waitFor("the opener") { replies(chat).size == 1 }
        return chat
    }

    private fun replies(chat: VoiceChatActivity) = chat.adapter.currentList.filter { it.role == "assistant" }

    /** Holds the speak button, says [text] into the recording (the stand-in "hears" its bytes) and lets go. */
    private fun speak(chat: VoiceChatActivity, text: String) {
        val before = replies(chat).size
        val button = chat.requireViewById<View>(R.id.btnHoldToSpeak)
        val at = IntArray(2).also(button::getLocationOnScreen).let { (x, y) -> floatArrayOf(x + button.width / 2f, y + button.height / 2f) }
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0], at[1], 0))
        // Robolectric's recorder writes no audio: the test writes what the microphone "heard".
        (VoiceChatActivity::class.java.getDeclaredField("currentRecordFile").apply { isAccessible = true }.get(chat) as File).writeText(text)
        button.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, at[0], at[1], 0))
        waitFor("the reply to \"$text\"") { replies(chat).size == before + 1 && replies(chat).last().audioPath != null }
    }

    @Test
    fun sceneChatTakesTwoRecordedTurnsAndATypedOneAndReadsEachReplyAloud() {
        val chat = openChat()
        speak(chat, "I would like a latte")
        speak(chat, "The menu looks nice")
        assertEquals(listOf("I would like a latte", "The menu looks nice"), chat.adapter.currentList.filter { it.role == "user" }.map { it.text })

        chat.requireViewById<View>(R.id.ivMic).performClick()
        val typing = dialog() as AlertDialog
        typing.window!!.decorView.allViews.filterIsInstance<EditText>().single().setText("Can I have some cake")
        typing.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the chat to end") { "--- 本次对话已结束 ---" in texts(chat) }
        assertEquals(4, replies(chat).size)
        assertTrue(replies(chat).all { it.audioPath != null })
        assertTrue("the chat's replies use no AI_RECOMMEND quota", server.store.accounts.values.single().featureUses["AI_RECOMMEND"].isNullOrEmpty())
        assertEquals("本轮任务已结束", chat.requireViewById<TextView>(R.id.btnHoldToSpeak).text)
    }
}
