/*
 * Text-to-speech progress listener for a WordDetailDialog. It calls stopTts when an utterance
 * finishes or fails and does nothing when one starts.
 */
package com.cytavio.torsarex.ui.dialog;

import android.speech.tts.UtteranceProgressListener;

public final class WordSpeechListener extends UtteranceProgressListener {
        public final WordDetailDialog dialog;

        public WordSpeechListener(WordDetailDialog wordDetailDialog) {
            this.dialog = wordDetailDialog;
        }

        @Override
        public final void onStart(String utteranceId) {
        }

        @Override
        public final void onDone(String utteranceId) {
            // UtteranceProgressListener callbacks can arrive on threads other than the main
            // thread, so stopTts runs on whichever thread the speech engine uses.
            this.dialog.stopTts();
        }

        @Override
        public final void onError(String utteranceId) {
            this.dialog.stopTts();
        }
    }
