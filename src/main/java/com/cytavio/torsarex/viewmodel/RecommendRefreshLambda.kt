package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result

private suspend fun RecommendViewModel.refreshCategories() {
    try {
        XLog.d("Refreshing categories from network")
        isLoading = false
        fetchCategoriesFromNetwork()
    } catch (e: Exception) {
        XLog.e("Error refreshing categories", e)
        isLoading = false
        _loadingState.emit(
            Result.Error(
                exception = e,
                code = 500,
                message = "刷新分类数据失败: ${e.message}"
            )
        )
    }
}
