/*
 * Splits clicks on the scene description screen between two static handlers: selector 0 goes to
 * the navigation handler and every other value to the complete handler.
 */
package com.cytavio.torsarex.ui.activity;

import android.view.View;

public final class SceneDescriptionClickListener implements View.OnClickListener {
    public final SceneDescriptionActivity activity;
    public final int selector;

    public SceneDescriptionClickListener(SceneDescriptionActivity sceneDescriptionActivity, int i) {
        this.selector = i;
        this.activity = sceneDescriptionActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The selector is final, so a given instance always calls the same handler with the stored
        // activity and the clicked view.
        int i = this.selector;
        SceneDescriptionActivity sceneDescriptionActivity = this.activity;
        switch (i) {
            case 0:
                SceneDescriptionActivity.handleNavigationClick(sceneDescriptionActivity, view);
                return;
            default:
                SceneDescriptionActivity.handleCompleteClick(sceneDescriptionActivity, view);
                return;
        }
    }
}
