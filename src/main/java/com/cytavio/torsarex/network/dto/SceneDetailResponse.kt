/*
 * Full scene from the server, with sentences held as a JSON string and grammar as an unparsed
 * JsonElement tree.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * Not every parameter has a default, so there is no no-arg constructor; Gson then ignores Kotlin
 * defaults and leaves absent keys null, even in non-null fields.
 */
data class SceneDetailResponse(
    @SerializedName("sceneId") val serverSceneId: Long,
    @SerializedName("title") val title: String,
    @SerializedName("imageUrl") val imageUrl: String,
    @SerializedName("description") val description: String? = null,
    @SerializedName("categoryId") val categoryId: Int,
    @SerializedName("category") val category: String,
    
    @SerializedName("sentences_json") val sentencesJson: String? = null,
    
    @SerializedName("grammar_json") val grammarJson: JsonElement? = null,
    
    @SerializedName("uploaded_by") val uploadedBy: String? = null,
    @SerializedName("annotations") val annotations: List<AnnotationResponse>,
    @SerializedName("sceneRevision") val sceneRevision: Int? = null
)
