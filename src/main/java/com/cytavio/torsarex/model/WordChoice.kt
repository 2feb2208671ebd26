/*
 * Holds one multiple-choice question, where correctAnswer and selectedAnswer index into options
 * and a new question starts unanswered.
 */
package com.cytavio.torsarex.model

data class WordChoice(
    val id: String,
    val question: String,
    val options: List<String>,
    val correctAnswer: Int,
    val selectedAnswer: Int? = null,
    val isAnswered: Boolean = false
)
