package com.cytavio.torsarex.network.dto

/**
 * One page of chapters as GameApiService.pagedChapters returns it; an empty page ends the paging.
 */
data class GameChapterPage(
    val records: List<GameChapter>
)
