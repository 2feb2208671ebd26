/*
 * Tests the typed chat for a scene given by title and keywords. Two turns using both keywords
 * finish the tasks and end the chat, and the summary screen lists the user's lines; its finish
 * button closes the chat. Other cases cover a long press that analyses a reply's structure and a
 * hint that shows a suggested reply. openChat waits for the opening message, and send waits for
 * the message count to grow by two.
 */
package com.cytavio.torsarex.ui.activity

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.allViews
import androidx.recyclerview.widget.RecyclerView
import com.cytavio.torsarex.R
import com.cytavio.torsarex.ScreenTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class TextChatTest : ScreenTest() {
    private fun openChat(): TextChatActivity {
        signIn()
        val chat = show(TextChatActivity::class.java, Intent(app, TextChatActivity::class.java)
            .putExtra(VoiceChatActivity.EXTRA_CHAT_SCENE_TITLE, "在咖啡馆").putExtra(VoiceChatActivity.EXTRA_CHAT_KEYWORDS, "latte,menu"))
        // The opener is the only message present before the user types.
        waitFor("the opener") { chat.viewModel.messages.value.size == 1 }
        return chat
    }

    private fun send(chat: TextChatActivity, text: String) {
        val before = chat.viewModel.messages.value.size
        chat.requireViewById<EditText>(R.id.editMessage).setText(text)
        chat.requireViewById<View>(R.id.btnSend).performClick()
        // Two more messages are expected: the user's own and the reply.
        waitFor("the reply to \"$text\"") { chat.viewModel.messages.value.size == before + 2 }
    }

    @Test
    fun twoTurnsFinishTheTasksAndTheChatEndsInItsSummary() {
        val chat = openChat()
        send(chat, "I'd like a latte")
        send(chat, "Can I see the menu")
        // The keywords latte and menu are each used once, which makes the 2/2 count that ends the
        // chat.
        waitFor("the end of the chat") { "--- 本次对话已结束 ---" in texts(chat) }
        val shown = texts(chat)
        assertTrue(shown.toString(), "I'd like a latte" in shown && "2/2 已完成 · 任务完成" in shown)

        // Back asks for confirmation; accepting it starts the summary screen, whose intent is
        // captured below.
        chat.onBackPressedDispatcher.onBackPressed()
        dialog()!!.requireViewById<View>(R.id.btn_dialog_positive).performClick()
        val summaryIntent = nextIntent(chat)
        val summary = show(ChatSummaryActivity::class.java, summaryIntent)
        assertTrue(texts(summary).toString(), texts(summary).containsAll(listOf("I'd like a latte", "Can I see the menu")))
        summary.requireViewById<View>(R.id.btnFinish).performClick()
        // The summary's result has to be handed to the chat by hand; RESULT_OK must then finish
        // the chat.
        shadowOf(chat).receiveResult(summaryIntent, RESULT_OK, null)
        assertTrue(chat.isFinishing)
    }

    @Test
    fun longPressAnalysesTheSentenceStructureOfAReply() {
        val chat = openChat()
        chat.requireViewById<RecyclerView>(R.id.recyclerChat).findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<View>(R.id.tvContent).performLongClick()
        // The long press opens a popup, in which the only TextView labelled 分析 is the analyse
        // action.
        shadowOf(app).latestPopupWindow.contentView.allViews.filterIsInstance<TextView>().single { it.text == "分析" }.performClick()
        waitFor("the sentence structure") { dialog()?.findViewById<View>(R.id.layoutPartContainer) != null }
        val shown = texts(chat)
        assertTrue(shown.toString(), "句子分析" in shown && "主语 + 谓语 + 宾语" in shown && "Subject" in shown)
    }

    @Test
    fun theHintSuggestsAReplyInTheMarkdownDialog() {
        val chat = openChat()
        chat.requireViewById<View>(R.id.btnHint).performClick()
        waitFor("the suggestion") { texts(chat).any { "That sounds great! Let me tell you about the latte." in it } }
        assertTrue(texts(chat).toString(), "回答建议（AI生成）" in texts(chat))
    }
}
