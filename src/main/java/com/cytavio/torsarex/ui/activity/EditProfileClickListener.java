/*
 * Turns clicks on the edit profile screen into calls to static EditProfileActivity handlers,
 * passing the stored activity and the clicked view.
 */
package com.cytavio.torsarex.ui.activity;

import android.view.View;

/**
 * Click listener for EditProfileActivity navigation and actions. Types 0 and 1 run onBackClicked and
 * onAvatarClicked, and every other value runs onSaveClicked.
 */
public final class EditProfileClickListener implements View.OnClickListener {
    /**
     * 0 and 1 are explicit, while 2, 3 and any negative value all save. A new button therefore
     * needs its own case placed before the default.
     */
    public final int type;
    public final EditProfileActivity activity;

    public EditProfileClickListener(EditProfileActivity editProfileActivity, int i) {
        this.type = i;
        this.activity = editProfileActivity;
    }

    /**
     * No cast is made, since the field is typed EditProfileActivity.
     */
    @Override
    public final void onClick(View view) {
        int i = this.type;
        EditProfileActivity editProfileActivity = this.activity;
        switch (i) {
            case 0:
                EditProfileActivity.onBackClicked(editProfileActivity, view);
                break;
            case 1:
                EditProfileActivity.onAvatarClicked(editProfileActivity, view);
                break;
            default:
                EditProfileActivity.onSaveClicked(editProfileActivity, view);
                break;
        }
    }
}
