package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.AiImageRecognizeData
import com.cytavio.torsarex.repository.RecognizeImageLambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 识别图片中的单词、文本。
 * @param[imageUrl] String 图片URL。
 */
internal suspend fun WordAnnotationViewModel.recognizeWordImage(imageUrl: String): Result<AiImageRecognizeData> =
    withContext(Dispatchers.IO, RecognizeImageLambda(imageUrl, aiRepository))
