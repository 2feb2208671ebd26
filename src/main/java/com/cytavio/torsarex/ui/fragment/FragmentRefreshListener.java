/*
 * Swipe-to-refresh listener shared by two fragments. Kind 0 refreshes a LibraryFragment, and any
 * other kind refreshes a RecommendFragment.
 */
package com.cytavio.torsarex.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class FragmentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        public final int kind;
        public final Fragment fragment;

        public FragmentRefreshListener(Fragment fragment, int kind) {
            this.kind = kind;
            this.fragment = fragment;
        }

        @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
        public final void onRefresh() {
            int kind = this.kind;
            Fragment fragment = this.fragment;
            // The fragment must match the kind. The cast happens only when a refresh fires, so a
            // mismatch throws ClassCastException then, not at construction.
            switch (kind) {
                case 0:
                    LibraryFragment.refreshLibrary((LibraryFragment) fragment);
                    break;
                default:
                    RecommendFragment.refreshRecommendations((RecommendFragment) fragment);
                    break;
            }
        }
    }
