/*
 * Click listener that forwards clicks to one of seven ProfileFragment handlers, selected by kind.
 */
package com.cytavio.torsarex.ui.fragment;

import android.view.View;

public final class ProfileClickListener implements View.OnClickListener {
        public final int kind;
        public final ProfileFragment fragment;

        /**
         * Fragment comes first and kind second.
         */
        public ProfileClickListener(ProfileFragment fragment, int kind) {
            this.kind = kind;
            this.fragment = fragment;
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            int kind = this.kind;
            ProfileFragment fragment = this.fragment;
            // Kinds 0 to 5 pick the first through sixth handlers, and any other value picks the
            // seventh. For example, kind 3 calls onFourthEntryClick, while kind 6 or 9 calls
            // onSeventhEntryClick.
            switch (kind) {
                case 0:
                    ProfileFragment.onFirstEntryClick(fragment, view);
                    break;
                case 1:
                    ProfileFragment.onSecondEntryClick(fragment, view);
                    break;
                case 2:
                    ProfileFragment.onThirdEntryClick(fragment, view);
                    break;
                case 3:
                    ProfileFragment.onFourthEntryClick(fragment, view);
                    break;
                case 4:
                    ProfileFragment.onFifthEntryClick(fragment, view);
                    break;
                case 5:
                    ProfileFragment.onSixthEntryClick(fragment, view);
                    break;
                default:
                    ProfileFragment.onSeventhEntryClick(fragment, view);
                    break;
            }
        }
    }
