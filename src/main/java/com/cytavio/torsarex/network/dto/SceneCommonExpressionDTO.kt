/*
 * English sentence with its Chinese translation; Gson reads camelCase or snake_case keys, and both
 * fields default to null.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class SceneCommonExpressionDTO(
    @SerializedName(value = "englishSentence", alternate = ["english_sentence"]) val englishSentence: String? = null,
    @SerializedName(value = "chineseTranslation", alternate = ["chinese_translation"]) val chineseTranslation: String? = null

)
