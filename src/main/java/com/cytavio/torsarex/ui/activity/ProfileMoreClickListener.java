package com.cytavio.torsarex.ui.activity;

import android.view.View;

/**
 * Click listener for the profile menu items, with one instance per item. Types 0 to 4 map to the
 * handler with the same number.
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
                ProfileMoreActivity.setupMenuItemClickListeners$lambda$0(profileMoreActivity, view);
                break;
            case 1:
                ProfileMoreActivity.setupMenuItemClickListeners$lambda$1(profileMoreActivity, view);
                break;
            case 2:
                ProfileMoreActivity.setupMenuItemClickListeners$lambda$2(profileMoreActivity, view);
                break;
            case 3:
                ProfileMoreActivity.setupMenuItemClickListeners$lambda$3(profileMoreActivity, view);
                break;
            case 4:
                ProfileMoreActivity.setupMenuItemClickListeners$lambda$4(profileMoreActivity, view);
                break;
            // Any type of 5 or more, or a negative type, runs the sixth handler,
            // setupMenuItemClickListeners$lambda$5.
            default:
                ProfileMoreActivity.setupMenuItemClickListeners$lambda$5(profileMoreActivity, view);
                break;
        }
    }
}
