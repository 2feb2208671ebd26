/*
 * Holds the in-game ambient sound switch, read once from KvStore at construction and true when the
 * key is absent; the read-only flow mirrors the public mutable one.
 */
package com.cytavio.torsarex.viewmodel

import androidx.lifecycle.ViewModel
import com.cytavio.torsarex.util.KvStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 设置页面 ViewModel：管理音效开关等本地设置。
 */
class SettingsViewModel : ViewModel() {

    /** 游戏内环境音效开关，默认开启 */
    val mutableAmbientSound = MutableStateFlow(
        UiState(KvStore.getBool("game_ambient_sound_enabled", true))
    )
    val ambientSound: StateFlow<UiState> = mutableAmbientSound.asStateFlow()

    data class UiState(val gameAmbientSoundEnabled: Boolean)
}
