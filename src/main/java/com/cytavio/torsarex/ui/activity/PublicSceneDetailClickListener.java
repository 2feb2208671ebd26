/*
 * Dispatches clicks on the public scene detail screen to static PublicSceneDetailActivity
 * handlers, passing the stored activity and the clicked view.
 */
package com.cytavio.torsarex.ui.activity;

import android.view.View;

/**
 * Click listener for three PublicSceneDetailActivity controls. Types 0 and 1 run onBackClicked and
 * onShareClicked, and any other value runs onChallengeClicked.
 */
public final class PublicSceneDetailClickListener implements View.OnClickListener {
    /**
     * Fixed when built. For example, 2 and -1 both reach the challenge handler, since only 0 and 1
     * have their own cases.
     */
    public final int type;
    public final PublicSceneDetailActivity activity;

    public PublicSceneDetailClickListener(PublicSceneDetailActivity publicSceneDetailActivity, int i) {
        this.type = i;
        this.activity = publicSceneDetailActivity;
    }

    /**
     * The clicked view is forwarded unchanged alongside the activity. The listener keeps no other
     * state, so one instance can be reused for any view that needs the same action.
     */
    @Override
    public final void onClick(View view) {
        int i = this.type;
        PublicSceneDetailActivity publicSceneDetailActivity = this.activity;
        switch (i) {
            case 0:
                PublicSceneDetailActivity.onBackClicked(publicSceneDetailActivity, view);
                break;
            case 1:
                PublicSceneDetailActivity.onShareClicked(publicSceneDetailActivity, view);
                break;
            default:
                PublicSceneDetailActivity.onChallengeClicked(publicSceneDetailActivity, view);
                break;
        }
    }
}
