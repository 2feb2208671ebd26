package com.cytavio.torsarex.ui.activity;

import android.view.View;

/**
 * Click listener for the profile menu items, with one instance per item. Types 0 to 4 run
 * onBackClicked, onAccountClicked, onSettingsClicked, onTermsClicked and onPrivacyClicked.
 */
public final class ProfileMoreClickListener implements View.OnClickListener {
    public final int type;
    public final ProfileMoreActivity activity;

    public ProfileMoreClickListener(ProfileMoreActivity profileMoreActivity, int i) {
        this.type = i;
        this.activity = profileMoreActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        ProfileMoreActivity profileMoreActivity = this.activity;
        switch (i) {
            case 0:
                ProfileMoreActivity.onBackClicked(profileMoreActivity, view);
                break;
            case 1:
                ProfileMoreActivity.onAccountClicked(profileMoreActivity, view);
                break;
            case 2:
                ProfileMoreActivity.onSettingsClicked(profileMoreActivity, view);
                break;
            case 3:
                ProfileMoreActivity.onTermsClicked(profileMoreActivity, view);
                break;
            case 4:
                ProfileMoreActivity.onPrivacyClicked(profileMoreActivity, view);
                break;
            // Any type of 5 or more, or a negative type, runs the sixth handler,
            // onAboutClicked.
            default:
                ProfileMoreActivity.onAboutClicked(profileMoreActivity, view);
                break;
        }
    }
}
