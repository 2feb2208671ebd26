/*
 * Reacts to each state of a chapter-list load by toggling the fragment's progress bar. It then
 * either opens the chapter dialog with the loaded chapters or shows a short toast.
 */
package com.cytavio.torsarex.ui.fragment

import android.view.View
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.GameChapter
import kotlinx.coroutines.flow.FlowCollector

/**
 * 章节列表收集器
 */
internal class ChapterListCollector(
    private val fragment: GameFragment
) : FlowCollector<Result<List<GameChapter>?>> {
    override suspend fun emit(value: Result<List<GameChapter>?>) {
        when (value) {
            is Result.Loading -> {
                fragment.binding.progressBar.visibility = View.VISIBLE
            }
            is Result.Success -> {
                fragment.binding.progressBar.visibility = View.GONE
                // A null payload is treated like an empty list, so both end in the empty-list
                // toast and no dialog opens.
                val chapters = value.data ?: emptyList()
                if (chapters.isEmpty()) {
                    android.widget.Toast.makeText(fragment.requireContext(), "章节列表为空", android.widget.Toast.LENGTH_SHORT).show()
                    return
                }
                fragment.showChapterDialog(chapters)
            }
            is Result.Error -> {
                fragment.binding.progressBar.visibility = View.GONE
                // The error text carried by the result is shown as-is in the toast.
                android.widget.Toast.makeText(fragment.requireContext(), value.message, android.widget.Toast.LENGTH_SHORT).show()
            }
        }
    }
}
