/*
 * Second half of a two-step text swap, run as the end action of TranslateFadeOutRunnable's
 * animation. It starts from the state that animation left behind: alpha 0 and translation -offset.
 */
package com.cytavio.torsarex.ui.component;

// Applies the new preview text and slides it back into place.
public final class TranslateFadeInRunnable implements Runnable {
        public final TaskCardBinder binder;
        public final float offset;
        public final String text;
        public final boolean completed;
        public final boolean emphasized;

        public TranslateFadeInRunnable(TaskCardBinder binder, float offset, String text, boolean completed, boolean emphasized) {
            this.binder = binder;
            this.offset = offset;
            this.text = text;
            this.completed = completed;
            this.emphasized = emphasized;
        }

        @Override // java.lang.Runnable
        public final void run() {
            TaskCardBinder binder = this.binder;
            // While the view is still invisible, it jumps to +offset, the opposite side from where
            // the old text left. With offset 20, the old text exits at -20 and the new text enters
            // from +20.
            binder.previewView.setTranslationY(offset);
            binder.applyPreviewText(text, completed, emphasized);
            // Animates back to translation 0 and full opacity over 180 ms, undoing both changes
            // made by the fade-out step.
            binder.previewView.animate().translationY(0.0F).alpha(1.0F).setDuration(180L).start();
        }
    }
