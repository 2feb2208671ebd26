/*
 * Suspends while collecting the view model's word-detail flow, handing each result to a collector
 * that updates this dialog until collection ends.
 */
package com.cytavio.torsarex.ui.dialog

import com.cytavio.torsarex.viewmodel.WordDetailViewModel

    /**
     * 收集单词详情数据流，交给 WordDetailResultCollector 更新界面。
     */
    internal suspend fun WordDetailDialog.collectWordDetail() {
        val viewModel: WordDetailViewModel = this.viewModel
        val delegate = viewModel.wordDetail
        val collector = WordDetailResultCollector(this)
        delegate.collect(collector)
    }
