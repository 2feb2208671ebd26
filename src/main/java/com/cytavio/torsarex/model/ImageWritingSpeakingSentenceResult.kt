/*
 * Pairs a reference sentence with its recognized text, their similarity and each side's errors.
 */
package com.cytavio.torsarex.model

data class ImageWritingSpeakingSentenceResult(
    val referenceText: String,
    val recognizedText: String,
    val similarity: Double,
    val referenceErrors: List<String>,
    val recognizedErrors: List<String>
)
