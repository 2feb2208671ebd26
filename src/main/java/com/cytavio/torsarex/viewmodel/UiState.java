/*
 * Immutable value that holds one flag for game ambient sound. Its equality, hash and text form all
 * depend on that flag alone.
 */
package com.cytavio.torsarex.viewmodel;

/**
 * UI 状态：游戏环境音开关。
 */
public final class UiState {

    /**
     * 是否启用游戏环境音。
     */
    public final boolean gameAmbientSoundEnabled;

    public UiState(boolean gameAmbientSoundEnabled) {
        this.gameAmbientSoundEnabled = gameAmbientSoundEnabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof UiState)) return false;
        UiState that = (UiState) obj;
        // Two states are equal exactly when their flags match, so a repeated state with the same
        // flag compares as unchanged.
        return this.gameAmbientSoundEnabled == that.gameAmbientSoundEnabled;
    }

    @Override
    public final int hashCode() {
        // Matches equals: equal flags give equal hashes.
        return Boolean.hashCode(gameAmbientSoundEnabled);
    }

    @Override
    public final String toString() {
        return "UiState(gameAmbientSoundEnabled=" + gameAmbientSoundEnabled + ")";
    }
}
