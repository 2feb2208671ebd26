/*
 * Scene creation payload: text fields, category id, image path and annotation list.
 */
package com.cytavio.torsarex.network.dto

data class CreateSceneRequest(
    val title: String,
    val description: String,
    val categoryId: Long,
    val imagePath: String,
    val annotations: List<AnnotationRequest>
)
