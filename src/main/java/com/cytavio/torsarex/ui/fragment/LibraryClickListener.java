/*
 * Click listener that forwards clicks to one of five static LibraryFragment handlers, selected by
 * kind.
 */
package com.cytavio.torsarex.ui.fragment;

import android.view.View;

public final class LibraryClickListener implements View.OnClickListener {
        public final int kind;
        public final LibraryFragment fragment;

        /**
         * Fragment comes first and kind second.
         */
        public LibraryClickListener(LibraryFragment fragment, int kind) {
            this.kind = kind;
            this.fragment = fragment;
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            int kind = this.kind;
            LibraryFragment fragment = this.fragment;
            // Kinds 0 to 3 each pick one handler. Any other value, including out-of-range ones,
            // goes to onGrowthDialogSecondaryClick instead of failing.
            switch (kind) {
                case 0:
                    LibraryFragment.onImageWritingOnboardingClick(fragment, view);
                    break;
                case 1:
                    LibraryFragment.onPrimaryActionClick(fragment, view);
                    break;
                case 2:
                    LibraryFragment.onSecondaryActionClick(fragment, view);
                    break;
                case 3:
                    LibraryFragment.onGrowthDialogPrimaryClick(fragment, view);
                    break;
                default:
                    LibraryFragment.onGrowthDialogSecondaryClick(fragment, view);
                    break;
            }
        }
    }
