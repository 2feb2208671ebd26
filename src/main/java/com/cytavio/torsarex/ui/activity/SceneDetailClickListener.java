/*
 * Forwards clicks from the scene detail screen to four static handlers, for the more button, back,
 * and closing or confirming the AI panel, chosen by the stored selector.
 */
package com.cytavio.torsarex.ui.activity;

import android.view.View;

public final class SceneDetailClickListener implements View.OnClickListener {
    public final SceneDetailActivity activity;
    /**
     * Cases 0 to 2 are explicit; 3 and all other values confirm the AI panel.
     */
    public final int selector;

    public SceneDetailClickListener(SceneDetailActivity sceneDetailActivity, int i) {
        this.selector = i;
        this.activity = sceneDetailActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.selector;
        SceneDetailActivity sceneDetailActivity = this.activity;
        switch (i) {
            case 0:
                SceneDetailActivity.onMoreButtonClick(sceneDetailActivity, view);
                return;
            case 1:
                SceneDetailActivity.onBackClick(sceneDetailActivity, view);
                return;
            case 2:
                SceneDetailActivity.onAiCloseClick(sceneDetailActivity, view);
                return;
            default:
                SceneDetailActivity.onAiConfirmClick(sceneDetailActivity, view);
                return;
        }
    }
}
