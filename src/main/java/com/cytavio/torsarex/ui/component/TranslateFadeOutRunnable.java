/*
 * First half of the preview text swap. It keeps the target binder, the offset and the new text
 * values until run, then passes all of them unchanged to a TranslateFadeInRunnable.
 */
package com.cytavio.torsarex.ui.component;

import android.widget.TextView;

// Slides the preview text out, then hands over to the fade-in step with the new text.
public final class TranslateFadeOutRunnable implements Runnable {
        public final TaskCardBinder binder;
        public final float offset;
        public final String text;
        public final boolean completed;
        public final boolean emphasized;

        public TranslateFadeOutRunnable(TextView view, TaskCardBinder binder, float offset, String text, boolean completed, boolean emphasized) {
            this.binder = binder;
            this.offset = offset;
            this.text = text;
            this.completed = completed;
            this.emphasized = emphasized;
        }

        @Override // java.lang.Runnable
        public final void run() {
            // Moves up by the negative offset while fading to alpha 0 over 140 ms.
            // ViewPropertyAnimator runs withEndAction only when the animation ends normally, so a
            // cancelled fade-out never applies the new text.
            binder.previewView.animate().translationY(-offset).alpha(0.0F).setDuration(140L)
                    .withEndAction(new TranslateFadeInRunnable(binder, offset, text, completed, emphasized)).start();
        }
    }
