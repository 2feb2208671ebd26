/*
 * Touch listener that passes every event, along with its stored kind and dialog, to
 * GameFragment.onDialogWindowTouch.
 */
package com.cytavio.torsarex.ui.fragment;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;

public final class DialogTouchListener implements View.OnTouchListener {
        public final int kind;
        public final Dialog dialog;

        public DialogTouchListener(Dialog dialog, int kind) {
            this.kind = kind;
            this.dialog = dialog;
        }

        @Override // android.view.View.OnTouchListener
        public final boolean onTouch(View view, MotionEvent motionEvent) {
            // The boolean from the handler becomes the listener's answer. True consumes the touch,
            // and false lets it continue to the view's own handling.
            return GameFragment.onDialogWindowTouch(this.kind, this.dialog, view, motionEvent);
        }
    }
