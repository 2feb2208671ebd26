/*
 * Wraps activity_email_verification as a LinearLayout root with ten required children: three
 * buttons, email and code text fields with their input layouts, the toolbar and two TextViews.
 * inflate creates the tree, attaches it to parent only when asked, and passes the root to bind.
 * bind looks up each ID under the root in a fixed order. Only when all ten are found does it cast
 * the root and call the private constructor, so each returned binding holds ten non-null views
 * from one tree.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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
 * Binding for the activity_email_verification layout: email, emailed code, confirm.
 */
public final class ActivityEmailVerificationBinding implements ViewBinding {
  /**
   * The layout's top element must be a LinearLayout: bind casts to it and getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnChangeEmail;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final MaterialButton btnSendCode;

  @NonNull
  public final TextInputEditText etCode;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final TextInputLayout tilCode;

  @NonNull
  public final TextInputLayout tilEmail;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind is the sole caller, after all ten lookups succeed.
   */
  private ActivityEmailVerificationBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnChangeEmail,
      @NonNull MaterialButton btnConfirm,
      @NonNull MaterialButton btnSendCode,
      @NonNull TextInputEditText etCode,
      @NonNull TextInputEditText etEmail,
      @NonNull TextInputLayout tilCode,
      @NonNull TextInputLayout tilEmail,
      @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvDescription,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnChangeEmail = btnChangeEmail;
    this.btnConfirm = btnConfirm;
    this.btnSendCode = btnSendCode;
    this.etCode = etCode;
    this.etEmail = etEmail;
    this.tilCode = tilCode;
    this.tilEmail = tilEmail;
    this.toolbar = toolbar;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmailVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmailVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root, not parent, which is what bind needs.
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_email_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmailVerificationBinding bind(@NonNull View rootView) {
    int id;
    // The ten IDs are checked from btn_change_email to tv_title. If both et_code and tv_title are
    // missing, only et_code is reported.
    missingId: {
      id = R.id.btn_change_email;
      // Both the null check and the type matter: a view under btn_change_email that is not a
      // MaterialButton throws ClassCastException at this assignment before the null check runs.
      MaterialButton btnChangeEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeEmail == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_send_code;
      MaterialButton btnSendCode = ViewBindings.findChildViewById(rootView, id);
      if (btnSendCode == null) {
        break missingId;
      }

      id = R.id.et_code;
      TextInputEditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_email;
      TextInputEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.til_code;
      TextInputLayout tilCode = ViewBindings.findChildViewById(rootView, id);
      if (tilCode == null) {
        break missingId;
      }

      id = R.id.til_email;
      TextInputLayout tilEmail = ViewBindings.findChildViewById(rootView, id);
      if (tilEmail == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast runs after every lookup, so a wrong root class is detected only when all ten
      // children exist.
      return new ActivityEmailVerificationBinding((LinearLayout) rootView, btnChangeEmail, btnConfirm, btnSendCode, etCode, etEmail, tilCode, tilEmail, toolbar, tvDescription, tvTitle);
    }
    // A layout without til_email yields "Missing required view with ID: ...:id/til_email".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException, not as an inflation or resource error.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
