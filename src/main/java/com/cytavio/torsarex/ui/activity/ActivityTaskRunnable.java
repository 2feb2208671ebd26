/*
 * Wraps three static actions in one Runnable so they can be posted; the selector picks the action
 * and casts the two stored objects to the types that action needs.
 */
package com.cytavio.torsarex.ui.activity;

import android.view.KeyEvent;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cytavio.torsarex.viewmodel.ViewPagerState;

public final class ActivityTaskRunnable implements Runnable {
    public final KeyEvent.Callback extra;
    public final int selector;
    /**
     * The roles of target and extra swap between cases: in cases 0 and 1 target is the state or
     * layout and extra is the activity, while in the default case target is the activity and extra
     * is the image view.
     */
    public final Object target;

    public ActivityTaskRunnable(Object obj, KeyEvent.Callback callback, int i) {
        this.selector = i;
        this.target = obj;
        this.extra = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.selector;
        KeyEvent.Callback callback = this.extra;
        Object obj = this.target;
        switch (i) {
            case 0:
                SceneDetailActivity$observeViewModel$2$1.syncPagerPosition((ViewPagerState) obj, (SceneDetailActivity) callback);
                return;
            case 1:
                ImageWritingSpeakingActivity.animateCardIn((ConstraintLayout) obj, (ImageWritingSpeakingActivity) callback);
                return;
            default:
                WordMemoryTestActivity$setupSceneImage$1.onPreDrawAction((WordMemoryTestActivity) obj, (ImageView) callback);
                return;
        }
    }
}
