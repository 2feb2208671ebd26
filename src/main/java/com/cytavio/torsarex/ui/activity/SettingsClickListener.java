/*
 * Click listener for the settings screen that selects by actionId among the ambient sound item
 * (0), back (1), assist settings (2) and, for 3 or any other id, question types. Every handler
 * receives the activity and the clicked view.
 */
package com.cytavio.torsarex.ui.activity;

import android.view.View;

public final class SettingsClickListener implements View.OnClickListener {
    public final int actionId;
    public final SettingsActivity activity;

    public SettingsClickListener(SettingsActivity settingsActivity, int i) {
        this.actionId = i;
        this.activity = settingsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                SettingsActivity.onGameAmbientSoundItemClicked(this.activity, view);
                return;
            case 1:
                SettingsActivity.onBackClicked(this.activity, view);
                return;
            case 2:
                SettingsActivity.onAssistClicked(this.activity, view);
                return;
            default:
                SettingsActivity.onQuestionTypesClicked(this.activity, view);
                return;
        }
    }
}
