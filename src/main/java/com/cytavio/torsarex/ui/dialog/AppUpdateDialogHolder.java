/*
 * Immutable pair that holds an AppCompat AlertDialog together with the view binding of its update
 * progress layout. Note the constructor order: dialog first, binding second.
 */
package com.cytavio.torsarex.ui.dialog;

import androidx.appcompat.app.AlertDialog;

import com.cytavio.torsarex.databinding.DialogAppUpdateProgressBinding;

public final class AppUpdateDialogHolder {
    public final DialogAppUpdateProgressBinding binding;
    public final AlertDialog dialog;

    public AppUpdateDialogHolder(AlertDialog alertDialog, DialogAppUpdateProgressBinding dialogAppUpdateProgressBinding) {
        this.dialog = alertDialog;
        this.binding = dialogAppUpdateProgressBinding;
    }
}
