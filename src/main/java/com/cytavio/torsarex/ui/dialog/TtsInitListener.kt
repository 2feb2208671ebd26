/*
 * Runs once the TextToSpeech engine finishes initializing: it checks the language, sets rate and
 * pitch, picks the best installed voice for the locale, then speaks the word. It reads the engine
 * from the dialog's textToSpeech field rather than holding its own reference.
 */
package com.cytavio.torsarex.ui.dialog

import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
import com.cytavio.torsarex.R
import java.util.Locale

    /**
     * TTS 初始化回调类。
     */
    class TtsInitListener(
        private val dialog: WordDetailDialog,
        private val word: String,
        private val locale: Locale
    ) : TextToSpeech.OnInitListener {

        override fun onInit(status: Int) {
            if (status != TextToSpeech.SUCCESS) {
                dialog.showToast(R.string.word_detail_tts_init_failed)
                return
            }

            val tts = dialog.textToSpeech

            // TTS 实例缺失或语言不可用时提示不支持
            val langResult = tts?.setLanguage(locale)
            // When tts is null, setLanguage is skipped and langResult is null too, so this one
            // check covers a missing engine and an unusable language.
            if (tts == null ||
                langResult == TextToSpeech.LANG_MISSING_DATA ||
                langResult == TextToSpeech.LANG_NOT_SUPPORTED
            ) {
                dialog.stopTts()
                dialog.showToast(R.string.word_detail_tts_not_supported)
                return
            }

            // 语速与音调
            tts.setSpeechRate(0.86f)
            tts.setPitch(1.0f)

            // 选择同语言且已安装的 Voice，按区域匹配、质量与延迟打分取最高者
            val recommendedVoice: Voice? = try {
                // Only voices of the same language whose features lack the not-installed flag are
                // candidates.
                tts.voices
                    ?.asSequence()
                    ?.filter { voice ->
                        val voiceFeatures = voice.features ?: emptySet()
                        voice.locale.language == locale.language &&
                        !voiceFeatures.contains(TextToSpeech.Engine.KEY_FEATURE_NOT_INSTALLED)
                    }?.maxByOrNull { voice ->
                        val localeWeight = if (voice.locale == locale) 1000 else 0
                        val qualityWeight = voice.quality * 10
                        val latencyPenalty = voice.latency
                        localeWeight + qualityWeight - latencyPenalty
                    }
            } catch (e: Throwable) {
                // 获取失败时不指定 Voice
                null
            }

            // Any failure while listing voices, or no candidate at all, leaves the engine's
            // default voice in place.
            if (recommendedVoice != null) {
                tts.voice = recommendedVoice
            }

            // 绑定监听器并朗读单词
            dialog.textToSpeech?.setOnUtteranceProgressListener(WordSpeechListener(dialog))
            // QUEUE_FLUSH drops any speech still queued, and the word doubles as the utterance ID
            // reported to the progress listener.
            dialog.textToSpeech?.speak(word, TextToSpeech.QUEUE_FLUSH, null, word)
        }
    }
