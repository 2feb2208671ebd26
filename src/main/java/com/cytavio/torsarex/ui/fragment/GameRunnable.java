/*
 * Task that runs one GameFragment step chosen by kind. Kinds 0 to 4 cast the target to
 * GameFragment, and any other kind treats the target as a Kotlin no-argument function and passes
 * it to runCallback.
 */
package com.cytavio.torsarex.ui.fragment;

import kotlin.jvm.functions.Function0;

public final class GameRunnable implements Runnable {
        public final int kind;
        /**
         * Declared as Object so it can hold either a fragment or a Function0.
         */
        public final Object target;

        /**
         * Unlike the listener classes, this constructor takes kind first and target second.
         */
        public GameRunnable(int kind, Object target) {
            this.kind = kind;
            this.target = target;
        }

        @Override // java.lang.Runnable
        public final void run() {
            int kind = this.kind;
            Object target = this.target;
            switch (kind) {
                case 0:
                    GameFragment.runResultOverlayStep((GameFragment) target);
                    return;
                case 1:
                    GameFragment.runInventoryHintStep((GameFragment) target);
                    return;
                case 2:
                    GameFragment.runDialogueOverlayStep((GameFragment) target);
                    return;
                case 3:
                    GameFragment.runAccessoryRestoreStep((GameFragment) target);
                    return;
                case 4:
                    GameFragment.runGameGuidesStep((GameFragment) target);
                    return;
                default:
                    // The cast happens when the task runs, so a wrong target type fails only then.
                    GameFragment.runCallback((Function0) target);
                    return;
            }
        }
    }
