package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.model.ImageWritingRecommendations
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.ImageWritingInspirationRequest
import com.cytavio.torsarex.network.dto.ImageWritingMode
import com.cytavio.torsarex.repository.InspirationsRequestCoroutine

internal suspend fun ImageWritingTextEditorViewModel.fetchWritingRecommendations(title: String, content: String) {
        // State is Loading until the call returns; a Loading result leaves it that way.
        _recommendations.value = Result.Loading
        
        val request = ImageWritingInspirationRequest(
            title,
            ImageWritingMode.FREE,
            content,
            "ALL"
        )
        val result = repository.callForData(InspirationsRequestCoroutine(repository, request, null))
        
        when (result) {
            is Result.Success -> {
                val data = ImageWritingRecommendations(
                    result.data.vocabulary,
                    result.data.patterns
                )
                // The cache changes only on success, so an error keeps the previous
                // recommendations.
                cachedRecommendations = data
                _recommendations.value = Result.Success(data)
            }
            is Result.Error -> {
                // The exception is forwarded here, unlike in the delete-account flow.
                _recommendations.value = Result.Error(result.code, result.message, result.exception)
            }
            else -> { }
        }
    }
