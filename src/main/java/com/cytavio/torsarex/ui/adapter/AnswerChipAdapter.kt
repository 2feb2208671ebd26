package com.cytavio.torsarex.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cytavio.torsarex.R
import com.cytavio.torsarex.ui.activity.ClickDispatcher
import kotlin.jvm.internal.Ref

/** The answer row of a voice-order exercise: the words picked so far, in their order. */
class AnswerChipAdapter(val owner: VoiceOrderViewHolder) : RecyclerView.Adapter<AnswerChipAdapter.AnswerVH>() {
    val items = ArrayList<OrderToken>()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerVH =
        AnswerVH(LayoutInflater.from(parent.context).inflate(R.layout.item_order_letter_chip, parent, false) as TextView)

    override fun onBindViewHolder(holder: AnswerVH, position: Int) {
        val token = items[position]
        holder.textView.text = token.text
        holder.textView.setOnClickListener(ClickDispatcher(holder, this, 4, owner))
        // An answer word can also be dragged back to the word bank.
        holder.textView.setOnTouchListener(TokenTouchListener(Ref.BooleanRef(), Ref.FloatRef(), Ref.FloatRef(), token, 0))
    }

    /** A tapped answer word goes back to the word bank. */
    fun onAnswerClick(answerHolder: AnswerVH, holder: VoiceOrderViewHolder) =
        returnToken(answerHolder.bindingAdapterPosition, items, this, holder.answerMap)

    class AnswerVH(val textView: TextView) : RecyclerView.ViewHolder(textView)
}
