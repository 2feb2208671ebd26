/*
 * A generic activity result callback for the edit profile screen, whose selector picks both how
 * the result is cast and which handler receives it.
 */
package com.cytavio.torsarex.ui.activity;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

/**
 * The type parameter O is not enforced. Each branch casts the result, so a callback built with 0
 * or the default must receive a Boolean, and one built with 1 a Uri.
 */
public final class EditProfileResultCallback<O> implements ActivityResultCallback<O> {
    public final int type;
    public final EditProfileActivity activity;

    public EditProfileResultCallback(EditProfileActivity editProfileActivity, int i) {
        this.type = i;
        this.activity = editProfileActivity;
    }

    /**
     * A null result passes any of these casts and reaches the handler as null. A type 1 callback
     * that receives a Boolean throws ClassCastException.
     */
    @Override
    public final void onActivityResult(O obj) {
        int i = this.type;
        EditProfileActivity editProfileActivity = this.activity;
        switch (i) {
            case 0:
                EditProfileActivity.onCameraPermissionResult(editProfileActivity, (Boolean) obj);
                return;
            case 1:
                EditProfileActivity.onAvatarPicked(editProfileActivity, (Uri) obj);
                return;
            default:
                EditProfileActivity.onPictureTaken(editProfileActivity, (Boolean) obj);
                return;
        }
    }
}
