package com.cytavio.torsarex.data.model.api

/**
 * A user's sentence corrected for the talk-correct page: [corrected_talk] says whether it needs
 * correcting, [session] holds the correction and [rawJson] the analysis it was built from.
 */
data class CorrectTalkResponse(
    val corrected_talk: CorrectedTalk?,
    val session: CorrectTalkSession,
    val rawJson: String
)

data class CorrectedTalk(val needCorrectTalk: Boolean)

/**
 * The corrected sentence with its Chinese translation, romanization, explanation and overall
 * comment; [newTask] is what to practise next (a string, a map with task_start/task_detail, or a
 * list of either).
 */
data class CorrectTalkSession(
    val correctedTalk: String,
    val correctedTalkZh: String?,
    val correctedRomanization: String?,
    val correctedContentZh: String?,
    val correctedSummaryZh: String?,
    val newTask: Any?
)
