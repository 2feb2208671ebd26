/*
 * Forwards each frame of a value animation, together with the view fixed at construction, to a
 * static handler on the folder scenes activity.
 */
package com.cytavio.torsarex.ui.activity;

import android.animation.ValueAnimator;
import android.view.View;

public final class FolderScenesAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public FolderScenesAnimationListener(View view) {
        this.view = view;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        FolderScenesActivity.onTabIndicatorAnimated(valueAnimator, this.view);
    }
}
