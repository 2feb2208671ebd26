/*
 * While isRecording stays true, samples the recorder's peak amplitude every 80 ms and emits it as
 * a log-scaled level.
 */
package com.cytavio.torsarex.viewmodel

import kotlinx.coroutines.delay

/** 定时轮询 音量级别 */
    private suspend fun SentencesMemoryViewModel.pollAudioLevel() {
        while (isRecording) {
            val amp = try { mediaRecorder?.maxAmplitude ?: 0 } catch (e: Exception) { 0 }
            val value = amp.toDouble()

            var ratio = 0f
            // Amplitude 0 maps to 0 and 20000 to 1, and 141 gives about 0.5; values above 20000
            // exceed 1.
            try { ratio = (Math.log(value + 1.0) / Math.log(20001.0)).toFloat().coerceAtLeast(0f) } catch (_: Exception) {}
            _audioLevelEvent.tryEmit(ratio)
            delay(80)
        }
    }
