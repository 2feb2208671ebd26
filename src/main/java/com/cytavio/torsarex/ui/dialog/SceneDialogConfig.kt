/*
 * Bundles the texts and callbacks for a scene dialog. Only sceneTitle and the two chat callbacks
 * are required; the other fields default to null.
 */
package com.cytavio.torsarex.ui.dialog

data class SceneDialogConfig(
    val sceneTitle: CharSequence,
    val title: CharSequence? = null,
    val textTitle: CharSequence? = null,
    val textDesc: CharSequence? = null,
    val voiceTitle: CharSequence? = null,
    val voiceDesc: CharSequence? = null,
    val onTextChat: () -> Unit,
    val onVoiceChat: () -> Unit,
    val onClose: (() -> Unit)? = null,
) {
    /**
     * Prints all nine properties, with the prefix "Config" instead of the class name.
     */
    override fun toString(): String =
        "Config(sceneTitle=$sceneTitle, title=$title, textTitle=$textTitle, textDesc=$textDesc, voiceTitle=$voiceTitle" +
            ", voiceDesc=$voiceDesc, onTextChat=$onTextChat, onVoiceChat=$onVoiceChat, onClose=$onClose)"
}
