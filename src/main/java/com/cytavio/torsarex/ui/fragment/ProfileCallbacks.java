/*
 * Single object that serves as three ProfileFragment callbacks: pull-to-refresh, window insets and
 * an activity result. Each one forwards to a static ProfileFragment method along with the stored
 * fragment.
 */
package com.cytavio.torsarex.ui.fragment;

import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * It keeps no state per role, so one instance can be registered in all three roles at once.
 */
public final class ProfileCallbacks implements SwipeRefreshLayout.OnRefreshListener, OnApplyWindowInsetsListener, ActivityResultCallback<ActivityResult> {
        public final ProfileFragment fragment;

        public ProfileCallbacks(ProfileFragment profileFragment) {
            this.fragment = profileFragment;
        }

        @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
        public final void onRefresh() {
            ProfileFragment.refreshProfile(this.fragment);
        }

        @Override // androidx.core.view.OnApplyWindowInsetsListener
        public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
            // The returned insets are what the view hierarchy continues to dispatch, so
            // applyWindowInsets decides what the child views receive.
            return ProfileFragment.applyWindowInsets(this.fragment, view, windowInsetsCompat);
        }

        @Override // androidx.activity.result.ActivityResultCallback
        public final void onActivityResult(ActivityResult obj) {
            // Every activity result reaches onEditProfileResult, whatever its result code.
            ProfileFragment.onEditProfileResult(this.fragment, (ActivityResult) obj);
        }
    }
