/*
 * Binds dialog_delete_folder, a FrameLayout root with seven required children: two TextViews named
 * as cancel and confirm, a TextInputEditText, a TextInputLayout and three more TextViews. Either
 * inflate overload produces the root and passes it to bind. bind checks the children in
 * declaration order and throws on the first absent one, naming its ID. The binding only holds
 * references; nothing here compares the typed name with a folder name or changes the confirm
 * control.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cytavio.torsarex.R;

public final class DialogDeleteFolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  /**
   * etConfirmName and tilConfirmName are looked up separately, each by its own ID in the layout.
   */
  @NonNull
  public final TextInputEditText etConfirmName;

  @NonNull
  public final TextInputLayout tilConfirmName;

  @NonNull
  public final TextView tvConfirmHint;

  @NonNull
  public final TextView tvFolderName;

  @NonNull
  public final TextView tvMessage;

  /**
   * Stores all seven child references plus the root as given; bind has already checked each one
   * for null.
   */
  private DialogDeleteFolderBinding(@NonNull FrameLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnConfirm, @NonNull TextInputEditText etConfirmName,
      @NonNull TextInputLayout tilConfirmName, @NonNull TextView tvConfirmHint,
      @NonNull TextView tvFolderName, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.etConfirmName = etConfirmName;
    this.tilConfirmName = tilConfirmName;
    this.tvConfirmHint = tvConfirmHint;
    this.tvFolderName = tvFolderName;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same root object bind received, typed as FrameLayout.
    return rootView;
  }

  /**
   * Detached inflation with no parent, so the root's layout attributes are ignored for lack of a
   * container to build params from.
   */
  @NonNull
  public static DialogDeleteFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the layout root that bind needs, while the
    // parent still shapes its layout params.
    View root = inflater.inflate(R.layout.dialog_delete_folder, parent, false);
    // Needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * btn_cancel and btn_confirm are the same ID names used in dialog_create_folder. Lookups are
   * scoped to rootView, so the two dialogs never pick up each other's views.
   */
  @NonNull
  public static DialogDeleteFolderBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; its ID is reported in the exception.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.et_confirm_name;
      TextInputEditText etConfirmName = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmName == null) {
        break missingId;
      }

      id = R.id.til_confirm_name;
      TextInputLayout tilConfirmName = ViewBindings.findChildViewById(rootView, id);
      if (tilConfirmName == null) {
        break missingId;
      }

      id = R.id.tv_confirm_hint;
      TextView tvConfirmHint = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmHint == null) {
        break missingId;
      }

      id = R.id.tv_folder_name;
      TextView tvFolderName = ViewBindings.findChildViewById(rootView, id);
      if (tvFolderName == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new DialogDeleteFolderBinding((FrameLayout) rootView, btnCancel, btnConfirm,
          etConfirmName, tilConfirmName, tvConfirmHint, tvFolderName, tvMessage);
    }
    // On failure, id holds the ID of the last lookup tried, e.g. R.id.tv_message if only that view
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
