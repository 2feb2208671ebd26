/*
 * Binds multiple-choice word questions, each with four option buttons, into a list adapter, with
 * DiffUtil matching questions by id. A tap on option n (0 to 3) calls handleAnswer on the
 * WordChoicePlayActivity the view belongs to, passing that index and the question; the adapter
 * keeps no answer state. When a question reports isAnswered, binding paints all buttons neutral,
 * then the correct one green, then a wrong pick red, and disables all four; unanswered questions
 * get neutral colours and enabled buttons. Colours change only when the row is rebound with the
 * current item.
 */
package com.cytavio.torsarex.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.cytavio.torsarex.databinding.ItemWordChoiceBinding
import com.cytavio.torsarex.model.WordChoice

// 单选卡片适配器
class WordChoiceAdapter : ListAdapter<WordChoice, RecyclerView.ViewHolder>(diffCallback) {
    companion object {
        /**
         * Rows are matched by id and rebound whenever equals returns false.
         */
        val diffCallback = object : DiffUtil.ItemCallback<WordChoice>() {
            override fun areContentsTheSame(oldItem: WordChoice, newItem: WordChoice): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: WordChoice, newItem: WordChoice): Boolean {
                return oldItem.id == newItem.id
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemWordChoiceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as ViewHolder
        val question = getItem(position)
        holder.binding.apply {
            tvQuestion.text = question.question
            val options = question.options
            // Only the first four options are used; with fewer than four, this bind sets only the
            // question text.
            if (options.size>=4){
                // 设置选项文本
                btnOption1.text = options[0]
                btnOption2.text = options[1]
                btnOption3.text = options[2]
                btnOption4.text = options[3]

                // 设置点击事件
                btnOption1.setOnClickListener { v->
                    val holder = v.context as WordChoicePlayActivity
                    // Each button passes its zero-based index, the same numbering used for
                    // correctAnswer below; the cast throws if the context is not
                    // WordChoicePlayActivity.
                    holder.handleAnswer(0, question)
                }
                btnOption2.setOnClickListener { v->
                    val holder = v.context as WordChoicePlayActivity
                    holder.handleAnswer(1, question)
                }
                btnOption3.setOnClickListener{ v->
                    val holder = v.context as WordChoicePlayActivity
                    holder.handleAnswer(2, question)
                }
                btnOption4.setOnClickListener { v->
                    val holder = v.context as WordChoicePlayActivity
                    holder.handleAnswer(3, question)
                }

                // 显示答题后的颜色
                if (question.isAnswered) {
                    // A null selectedAnswer becomes -1, which matches no button, so only the
                    // correct option is highlighted.
                    val selected = question.selectedAnswer?: -1
                    val correct = question.correctAnswer

                    // 重置所有按钮颜色
                    holder.apply {
                        // All four buttons are reset to neutral first so a recycled view drops an
                        // earlier question's colours before green and red are applied.
                        btnOption1.setBackgroundColor( resolveColor(com.google.android.material.R.color.material_dynamic_neutral90))
                        btnOption2.setBackgroundColor( resolveColor(com.google.android.material.R.color.material_dynamic_neutral90))
                        btnOption3.setBackgroundColor( resolveColor(com.google.android.material.R.color.material_dynamic_neutral90))
                        btnOption4.setBackgroundColor( resolveColor(com.google.android.material.R.color.material_dynamic_neutral90))
                    }

                    // 设置正确答案颜色
                    when (correct) {
                        // correctAnswer 0 to 3 maps to buttons 1 to 4; any other value leaves
                        // every button neutral.
                        0 -> btnOption1.setBackgroundColor(holder.resolveColor(android.R.color.holo_green_light))
                        1 -> btnOption2.setBackgroundColor(holder.resolveColor(android.R.color.holo_green_light))
                        2 -> btnOption3.setBackgroundColor(holder.resolveColor(android.R.color.holo_green_light))
                        3 -> btnOption4.setBackgroundColor(holder.resolveColor(android.R.color.holo_green_light))
                    }

                    // 设置错误答案颜色
                    if (selected != correct && selected >= 0) {
                        // Red is added only for a wrong pick: correct 2 with selected 0 paints
                        // button 3 green and button 1 red; when selected equals correct that
                        // button stays green.
                        when (selected) {
                            0 -> btnOption1.setBackgroundColor(holder.resolveColor(android.R.color.holo_red_light))
                            1 -> btnOption2.setBackgroundColor(holder.resolveColor(android.R.color.holo_red_light))
                            2 -> btnOption3.setBackgroundColor(holder.resolveColor(android.R.color.holo_red_light))
                            3 -> btnOption4.setBackgroundColor(holder.resolveColor(android.R.color.holo_red_light))
                        }
                    }

                    // 禁用选项按钮
                    btnOption1.isEnabled = false
                    btnOption2.isEnabled = false
                    btnOption3.isEnabled = false
                    btnOption4.isEnabled = false
                } else {
                    // 重置颜色
                    holder.apply {
                        // Unanswered rows reset colours and re-enable buttons, undoing any
                        // answered state a recycled view still shows.
                        btnOption1.setBackgroundColor( resolveColor(com.google.android.material.R.color.material_dynamic_neutral90))
                        btnOption2.setBackgroundColor( resolveColor(com.google.android.material.R.color.material_dynamic_neutral90))
                        btnOption3.setBackgroundColor( resolveColor(com.google.android.material.R.color.material_dynamic_neutral90))
                        btnOption4.setBackgroundColor( resolveColor(com.google.android.material.R.color.material_dynamic_neutral90))
                    }

                    // 启用选项按钮
                    btnOption1.isEnabled = true
                    btnOption2.isEnabled = true
                    btnOption3.isEnabled = true
                    btnOption4.isEnabled = true
                }
            }

        }
    }

    inner class ViewHolder(val binding: ItemWordChoiceBinding) : RecyclerView.ViewHolder(binding.root){
        /**
         * Turns a colour resource id into a colour int using the row's context, as
         * setBackgroundColor needs.
         */
        fun resolveColor(color: Int): Int {
            return ContextCompat.getColor(
                binding.root.context,
                color
            )
        }
    }
}
