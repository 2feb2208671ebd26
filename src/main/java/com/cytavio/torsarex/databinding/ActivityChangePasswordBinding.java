/*
 * Wraps the activity_change_password layout as a FrameLayout root plus nine typed child views.
 * Callers either inflate, which builds the view tree and hands its root to bind, or call bind on a
 * tree they already have. bind looks up each required ID under the root and builds the binding
 * only if all nine are found. The fields are final and set once in the private constructor, so an
 * instance never holds a null view.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cytavio.torsarex.R;

/**
 * Binding for the activity_change_password layout: current, new and confirmed password, save.
 */
public final class ActivityChangePasswordBinding implements ViewBinding {
  /**
   * This must be the layout's top element and a FrameLayout. bind casts to this type after every
   * child lookup succeeds, so a root of another class fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final TextInputEditText etConfirmPassword;

  @NonNull
  public final TextInputEditText etNewPassword;

  @NonNull
  public final TextInputEditText etOldPassword;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextInputLayout tilConfirmPassword;

  @NonNull
  public final TextInputLayout tilNewPassword;

  @NonNull
  public final TextInputLayout tilOldPassword;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so bind is the only way to get an instance, and every instance it returns has passed
   * all nine lookups.
   */
  private ActivityChangePasswordBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnSave,
      @NonNull TextInputEditText etConfirmPassword,
      @NonNull TextInputEditText etNewPassword,
      @NonNull TextInputEditText etOldPassword,
      @NonNull ProgressBar progressBar,
      @NonNull TextInputLayout tilConfirmPassword,
      @NonNull TextInputLayout tilNewPassword,
      @NonNull TextInputLayout tilOldPassword,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.etConfirmPassword = etConfirmPassword;
    this.etNewPassword = etNewPassword;
    this.etOldPassword = etOldPassword;
    this.progressBar = progressBar;
    this.tilConfirmPassword = tilConfirmPassword;
    this.tilNewPassword = tilNewPassword;
    this.tilOldPassword = tilOldPassword;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no LayoutParams from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout root rather than parent, while a non-null
    // parent still supplies LayoutParams. A null parent with attachToParent true fails with
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so the code after the labeled block can name whichever lookup
    // failed.
    int id;
    missingId: {
      id = R.id.btn_save;
      // The result is typed by the assignment, so a view found under btn_save that is not a
      // MaterialButton throws ClassCastException instead of the missing-view error.
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.et_confirm_password;
      TextInputEditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.et_new_password;
      TextInputEditText etNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etNewPassword == null) {
        break missingId;
      }

      id = R.id.et_old_password;
      TextInputEditText etOldPassword = ViewBindings.findChildViewById(rootView, id);
      if (etOldPassword == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.til_confirm_password;
      TextInputLayout tilConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilConfirmPassword == null) {
        break missingId;
      }

      id = R.id.til_new_password;
      TextInputLayout tilNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilNewPassword == null) {
        break missingId;
      }

      id = R.id.til_old_password;
      TextInputLayout tilOldPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilOldPassword == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all nine lookups returned non-null views.
      return new ActivityChangePasswordBinding((FrameLayout) rootView, btnSave, etConfirmPassword, etNewPassword, etOldPassword, progressBar, tilConfirmPassword, tilNewPassword, tilOldPassword, toolbar);
    }
    // getResourceName gives the package:type/entry form, so a layout without til_new_password
    // yields a message ending in ":id/til_new_password".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, and only the first absent ID in lookup
    // order appears: if both et_old_password and toolbar are missing, et_old_password is named.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
