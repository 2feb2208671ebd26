package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.ui.adapter.MultiFlowCollector

class CollectFolderScenesLambda(
    val viewModel: FolderScenesViewModel
)

/**
 * 收集当前文件夹下的场景列表
 */
suspend fun CollectFolderScenesLambda.invoke() {
    /**
     * currentFolderId is read once, so a folder change needs a new collection.
     */
    viewModel.database.localSceneDao()
        .getScenesByFolderId(folderId = viewModel.currentFolderId)
        .collect(MultiFlowCollector(3, viewModel))
}
