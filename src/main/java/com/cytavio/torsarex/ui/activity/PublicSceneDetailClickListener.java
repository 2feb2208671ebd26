package com.cytavio.torsarex.ui.activity;

import android.view.View;

/**
 * Click listener for three PublicSceneDetailActivity controls. Types 0 and 1 run the handlers with
 * the same number, and any other value runs setupListeners$lambda$2.
 */
public final class PublicSceneDetailClickListener implements View.OnClickListener {
    public final int type;
    public final PublicSceneDetailActivity activity;

    public PublicSceneDetailClickListener(PublicSceneDetailActivity publicSceneDetailActivity, int i) {
        this.type = i;
        this.activity = publicSceneDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        PublicSceneDetailActivity publicSceneDetailActivity = this.activity;
        switch (i) {
            case 0:
                PublicSceneDetailActivity.setupListeners$lambda$0(publicSceneDetailActivity, view);
                break;
            case 1:
                PublicSceneDetailActivity.setupListeners$lambda$1(publicSceneDetailActivity, view);
                break;
            default:
                PublicSceneDetailActivity.setupListeners$lambda$2(publicSceneDetailActivity, view);
                break;
        }
    }
}
