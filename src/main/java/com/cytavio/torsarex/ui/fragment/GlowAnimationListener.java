/*
 * Animator update listener that passes the stored Kotlin one-argument callback and the animator to
 * one of four static onUpdate helpers, selected by kind.
 */
package com.cytavio.torsarex.ui.fragment;

import android.animation.ValueAnimator;

import kotlin.jvm.functions.Function1;

public final class GlowAnimationListener implements ValueAnimator.AnimatorUpdateListener {
        public final int kind;
        public final Function1 callback;

        /**
         * Takes kind first and callback second, the reverse of the click and touch listeners.
         */
        public GlowAnimationListener(int kind, Function1 callback) {
            this.kind = kind;
            this.callback = callback;
        }

        @Override // android.animation.ValueAnimator.AnimatorUpdateListener
        public final void onAnimationUpdate(ValueAnimator valueAnimator) {
            int kind = this.kind;
            Function1 callback = this.callback;
            // The kind decides which helper receives every frame. Kinds 0, 1 and 2 each have a
            // helper, and any other value reaches the last one.
            switch (kind) {
                case 0:
                    GameFragment$setupGlowAnimations$startGlowBreath$1.onUpdate(callback, valueAnimator);
                    return;
                case 1:
                    GameFragment$setupGlowAnimations$startGlowHold$1.onUpdate(callback, valueAnimator);
                    return;
                case 2:
                    GameFragment$setupGlowAnimations$startGlowRecover$1.onUpdate(callback, valueAnimator);
                    return;
                default:
                    GameFragment$setupGlowAnimations$startGlowHold$1$1$2.onUpdate(callback, valueAnimator);
                    return;
            }
        }
    }
