package com.cytavio.torsarex.viewmodel

/**
 * 会话状态之一：单词答错，带上该词累计答错的次数。
 */
data class WordIncorrectAction(val word: String, val attempts: Int) : SessionState()
