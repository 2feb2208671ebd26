/*
 * Runs a handler when a dialog is shown, passing along a target object whose class depends on the
 * selector chosen at construction.
 */
package com.cytavio.torsarex.ui.activity;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public final class DialogOnShowListener implements DialogInterface.OnShowListener {
    public final int type;
    /**
     * Declared as Object because its class varies: an androidx AlertDialog for type 0, a
     * SceneDetailActivity for type 1, and a WordAnnotationActivity otherwise.
     */
    public final Object target;

    public DialogOnShowListener(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    /**
     * A target that does not match the class its type expects throws ClassCastException when the
     * dialog appears, not when the listener is made.
     */
    @Override
    public final void onShow(DialogInterface dialogInterface) {
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            case 0:
                InventoryActivity.showDescriptionDialog$lambda$0((AlertDialog) obj, dialogInterface);
                return;
            case 1:
                SceneDetailActivity.showAiDialog$lambda$4((SceneDetailActivity) obj, dialogInterface);
                return;
            default:
                WordAnnotationActivity.showAiExamplesDialog$lambda$1((WordAnnotationActivity) obj, dialogInterface);
                return;
        }
    }
}
