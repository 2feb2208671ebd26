/*
 * One click listener class serves five buttons of the folder scenes screen: each instance keeps
 * the activity and a selector, and a click passes the activity and the clicked view to the
 * matching static handler.
 */
package com.cytavio.torsarex.ui.activity;

import android.view.View;

public final class FolderScenesClickListener implements View.OnClickListener {
    public final FolderScenesActivity activity;
    public final int selector;

    public FolderScenesClickListener(FolderScenesActivity folderScenesActivity, int i) {
        this.selector = i;
        this.activity = folderScenesActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.selector;
        FolderScenesActivity folderScenesActivity = this.activity;
        switch (i) {
            case 0:
                FolderScenesActivity.onBackClick(folderScenesActivity, view);
                return;
            case 1:
                FolderScenesActivity.onHeaderAddClick(folderScenesActivity, view);
                return;
            case 2:
                FolderScenesActivity.onScenesTabClick(folderScenesActivity, view);
                return;
            case 3:
                FolderScenesActivity.onWritingsTabClick(folderScenesActivity, view);
                return;
            // Selector 4 and any value outside 0 to 3, such as 5 or -1, reach the add-scene
            // handler, so an unexpected index still runs that action.
            default:
                FolderScenesActivity.onAddSceneButtonClick(folderScenesActivity, view);
                return;
        }
    }
}
