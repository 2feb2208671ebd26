package com.cytavio.torsarex.manager

/**
 * The short interface sounds that UiSoundEffectManager loads from assets and plays.
 * volume is the stream volume (0–1) given to SoundPool.play for both channels.
 */
enum class SoundEffect(val assetPath: String, val volume: Float) {
    CHECK_IN("audio/check_in.mp3", 1f),
    CLICK_UNLOCK_LEVEL("audio/click_unlock_level.mp3", 1f),
    SWITCH_TAB("audio/switch_tab.mp3", 0.6f),
    TASK_FINISH("audio/task_finish.mp3", 1f),
    UNLOCK_SUCCESS("audio/unlock_success.mp3", 1f)
}
