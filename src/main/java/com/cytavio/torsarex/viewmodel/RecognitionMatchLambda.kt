/*
 * Maps a recognition result to a MatchStatus for the callback. A null result means TIMEOUT.
 * Otherwise the view model's match check against the expected text picks MATCHED or MISMATCHED.
 */
package com.cytavio.torsarex.viewmodel

class RecognitionMatchLambda(
    private val viewModel: SentencesMemoryViewModel,
    private val expected: String,
    private val callback: (MatchStatus) -> Unit
) : (String?) -> Unit {
    override fun invoke(spoken: String?) {
        val status = if (spoken == null) {
            MatchStatus.TIMEOUT
        } else if (viewModel.isRecognizedMatch(expected, spoken)) {
            MatchStatus.MATCHED
        } else {
            MatchStatus.MISMATCHED
        }
        callback(status)
    }
}
