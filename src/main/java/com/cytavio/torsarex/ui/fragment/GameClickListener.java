/*
 * Routes view clicks to static GameFragment handlers. The kind given at construction fixes which
 * handler every click on that view reaches, and the stored target is cast to the type that handler
 * needs.
 */
package com.cytavio.torsarex.ui.fragment;

import android.app.Dialog;
import android.view.View;

public final class GameClickListener implements View.OnClickListener {
        public final int kind;
        /**
         * Typed as View.OnCreateContextMenuListener because both Fragment and Dialog implement
         * that interface, so one field can hold either.
         */
        public final View.OnCreateContextMenuListener target;

        public GameClickListener(View.OnCreateContextMenuListener target, int kind) {
            this.kind = kind;
            this.target = target;
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            int kind = this.kind;
            View.OnCreateContextMenuListener target = this.target;
            // The target is a GameFragment for the first branches and a Dialog for the last one.
            switch (kind) {
                // Kinds 0 to 4 each map to one handler.
                case 0:
                    GameFragment.onInventoryHintClick((GameFragment) target, view);
                    break;
                case 1:
                    GameFragment.onDialogueOverlayClick((GameFragment) target, view);
                    break;
                case 2:
                    GameFragment.refreshChaptersOnClick((GameFragment) target, view);
                    break;
                case 3:
                    GameFragment.switchBlockAtOnClick((GameFragment) target, view);
                    break;
                case 4:
                    GameFragment.onDropProbabilityDialogClick((GameFragment) target, view);
                    break;
                // Any kind outside 0 to 4, negative values included, lands here. A GameFragment
                // target at this point fails the Dialog cast on click.
                default:
                    GameFragment.onDialogViewClick((Dialog) target, view);
                    break;
            }
        }
    }
