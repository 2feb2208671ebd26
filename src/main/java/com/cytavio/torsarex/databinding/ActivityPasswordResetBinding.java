/*
 * Wraps the inflated activity_password_reset layout and holds its thirteen required views as
 * public final fields: a toolbar, two buttons, five TextInputEditText fields and five
 * TextInputLayouts. inflate inflates the layout, adds it to a parent only when asked, and passes
 * the root to bind. bind looks up every ID in order and throws on the first one it cannot find, so
 * a returned binding has no null field.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
 * Binding for the activity_password_reset layout: phone and email, emailed code, new password.
 */
public final class ActivityPasswordResetBinding implements ViewBinding {
  /**
   * getRoot returns this view. bind casts the passed root to LinearLayout, so the layout's root
   * must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnReset;

  @NonNull
  public final MaterialButton btnSendCode;

  /**
   * bind requires every et* and til* view separately, so a layout that lacks any one of them fails
   * to bind.
   */
  @NonNull
  public final TextInputEditText etCode;

  @NonNull
  public final TextInputEditText etConfirmPassword;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputEditText etPhone;

  @NonNull
  public final TextInputLayout tilCode;

  @NonNull
  public final TextInputLayout tilConfirmPassword;

  @NonNull
  public final TextInputLayout tilEmail;

  @NonNull
  public final TextInputLayout tilPassword;

  @NonNull
  public final TextInputLayout tilPhone;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so instances come only from bind, and only after all lookups succeed.
   */
  private ActivityPasswordResetBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnReset,
      @NonNull MaterialButton btnSendCode,
      @NonNull TextInputEditText etCode,
      @NonNull TextInputEditText etConfirmPassword,
      @NonNull TextInputEditText etEmail,
      @NonNull TextInputEditText etPassword,
      @NonNull TextInputEditText etPhone,
      @NonNull TextInputLayout tilCode,
      @NonNull TextInputLayout tilConfirmPassword,
      @NonNull TextInputLayout tilEmail,
      @NonNull TextInputLayout tilPassword,
      @NonNull TextInputLayout tilPhone,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnReset = btnReset;
    this.btnSendCode = btnSendCode;
    this.etCode = etCode;
    this.etConfirmPassword = etConfirmPassword;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.etPhone = etPhone;
    this.tilCode = tilCode;
    this.tilConfirmPassword = tilConfirmPassword;
    this.tilEmail = tilEmail;
    this.tilPassword = tilPassword;
    this.tilPhone = tilPhone;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, the root's layout_ attributes are not
   * turned into LayoutParams, and nothing is attached.
   */
  @NonNull
  public static ActivityPasswordResetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordResetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root for bind. The parent, when
    // given, only supplies LayoutParams.
    View root = inflater.inflate(R.layout.activity_password_reset, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasswordResetBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every failed lookup jump to the single error path below, with id
    // still set to the ID that was being looked up.
    missingId: {
      id = R.id.btn_reset;
      // The generic lookup casts to the declared type, so a view of the wrong class under this ID
      // throws ClassCastException instead of being skipped.
      MaterialButton btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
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

      id = R.id.et_confirm_password;
      TextInputEditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.et_email;
      TextInputEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_password;
      TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_phone;
      TextInputEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.til_code;
      TextInputLayout tilCode = ViewBindings.findChildViewById(rootView, id);
      if (tilCode == null) {
        break missingId;
      }

      id = R.id.til_confirm_password;
      TextInputLayout tilConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilConfirmPassword == null) {
        break missingId;
      }

      id = R.id.til_email;
      TextInputLayout tilEmail = ViewBindings.findChildViewById(rootView, id);
      if (tilEmail == null) {
        break missingId;
      }

      id = R.id.til_password;
      TextInputLayout tilPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilPassword == null) {
        break missingId;
      }

      id = R.id.til_phone;
      TextInputLayout tilPhone = ViewBindings.findChildViewById(rootView, id);
      if (tilPhone == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The arguments must follow the constructor's order. The five TextInputEditText and five
      // TextInputLayout arguments share types, so a swap would compile but bind the wrong views.
      return new ActivityPasswordResetBinding((LinearLayout) rootView, btnReset, btnSendCode, etCode, etConfirmPassword, etEmail, etPassword, etPhone, tilCode, tilConfirmPassword, tilEmail, tilPassword, tilPhone, toolbar);
    }
    // Example: with every view present except til_phone, the block breaks at that lookup, and the
    // message carries til_phone's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
