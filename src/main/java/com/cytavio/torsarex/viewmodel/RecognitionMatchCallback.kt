/*
 * Reports whether recognized speech matches the expected text. A null or blank result counts as no
 * match without asking the view model.
 */
package com.cytavio.torsarex.viewmodel

class RecognitionMatchCallback(
    private val viewModel: SentencesMemoryViewModel,
    private val expected: String,
    private val callback: (Boolean) -> Unit
) : ((String?) -> Unit) {
    override fun invoke(recognized: String?) {
        val matched = !recognized.isNullOrBlank() && viewModel.isRecognizedMatch(expected, recognized)
        callback(matched)
    }

}
