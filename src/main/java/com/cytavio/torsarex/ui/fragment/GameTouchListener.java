/*
 * Touch listener that sends events to GameFragment. Kind 0 goes to onGlowTouch, and every other
 * kind goes to onAccessoryAdjustTouch.
 */
package com.cytavio.torsarex.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

public final class GameTouchListener implements View.OnTouchListener {
        public final int kind;
        public final GameFragment fragment;

        public GameTouchListener(GameFragment fragment, int kind) {
            this.kind = kind;
            this.fragment = fragment;
        }

        @Override // android.view.View.OnTouchListener
        public final boolean onTouch(View view, MotionEvent motionEvent) {
            int kind = this.kind;
            GameFragment fragment = this.fragment;
            switch (kind) {
                case 0:
                    // Whatever the handler returns decides whether the touch is consumed, which
                    // controls whether later events in the gesture reach this view.
                    return GameFragment.onGlowTouch(fragment, view, motionEvent);
                default:
                    return GameFragment.onAccessoryAdjustTouch(fragment, view, motionEvent);
            }
        }
    }
