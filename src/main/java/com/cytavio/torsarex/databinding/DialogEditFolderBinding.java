/*
 * Binds the edit-folder dialog layout. inflate inflates it, attaches it to a parent if asked, and
 * hands the root to bind. bind resolves the two buttons, the name field and its TextInputLayout by
 * ID and passes them, with the FrameLayout root, to the private constructor. A missing view makes
 * bind throw a NullPointerException carrying that view's resource name. A root of any other type
 * makes the cast in bind fail.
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

/**
 * Binds R.layout.dialog_edit_folder. R.id.btn_cancel and R.id.btn_confirm are shared with
 * DialogCreateFolderBinding, each looked up under its own root.
 */
public final class DialogEditFolderBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the layout's root to FrameLayout, so the top element of
   * dialog_edit_folder must stay a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final TextInputEditText etFolderName;

  @NonNull
  public final TextInputLayout tilFolderName;

  private DialogEditFolderBinding(@NonNull FrameLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnConfirm, @NonNull TextInputEditText etFolderName,
      @NonNull TextInputLayout tilFolderName) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.etFolderName = etFolderName;
    this.tilFolderName = tilFolderName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. When attachToParent is true, a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_edit_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditFolderBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; its ID is reported in the exception.
    int id;
    // The lookups run in field order, so with both buttons absent the exception names btn_cancel.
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

      id = R.id.et_folder_name;
      TextInputEditText etFolderName = ViewBindings.findChildViewById(rootView, id);
      if (etFolderName == null) {
        break missingId;
      }

      id = R.id.til_folder_name;
      TextInputLayout tilFolderName = ViewBindings.findChildViewById(rootView, id);
      if (tilFolderName == null) {
        break missingId;
      }

      // Reached only when all four lookups returned a view.
      return new DialogEditFolderBinding((FrameLayout) rootView, btnCancel, btnConfirm,
          etFolderName, tilFolderName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
