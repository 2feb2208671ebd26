/*
 * View binding for activity_auth. inflate creates the tree, and bind resolves ten required
 * children below the ScrollView root and hands them to the private constructor in one call. If any
 * lookup fails, bind throws a NullPointerException naming the first id that was not found, so
 * callers either get every field set or no binding at all.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cytavio.torsarex.R;

/**
 * Binding for the activity_auth layout: the log-in / register screen.
 */
public final class ActivityAuthBinding implements ViewBinding {
  /**
   * getRoot returns this typed as ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnAction;

  @NonNull
  public final CheckBox cbAgree;

  /**
   * The edit texts and the TextInputLayouts tilPassword and tilPhone are looked up separately, and
   * each of the four must exist.
   */
  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputEditText etPhone;

  @NonNull
  public final TextInputLayout tilPassword;

  @NonNull
  public final TextInputLayout tilPhone;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvForgotPassword;

  @NonNull
  public final TextView tvSwitchMode;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way in, and every argument has already been checked for null.
   */
  private ActivityAuthBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnAction,
      @NonNull CheckBox cbAgree,
      @NonNull TextInputEditText etPassword,
      @NonNull TextInputEditText etPhone,
      @NonNull TextInputLayout tilPassword,
      @NonNull TextInputLayout tilPhone,
      @NonNull TextView tvAgreement,
      @NonNull TextView tvForgotPassword,
      @NonNull TextView tvSwitchMode,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.cbAgree = cbAgree;
    this.etPassword = etPassword;
    this.etPhone = etPhone;
    this.tilPassword = tilPassword;
    this.tilPhone = tilPhone;
    this.tvAgreement = tvAgreement;
    this.tvForgotPassword = tvForgotPassword;
    this.tvSwitchMode = tvSwitchMode;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, the form an activity uses before setContentView.
   */
  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached even when attachToParent is true, so the root is added exactly once, by
    // addView below.
    View root = inflater.inflate(R.layout.activity_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in alphabetical order of id name. If both et_phone and tv_title are missing,
    // id is et_phone when the break fires, and that is the one reported.
    missingId: {
      id = R.id.btn_action;
      MaterialButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.cb_agree;
      CheckBox cbAgree = ViewBindings.findChildViewById(rootView, id);
      if (cbAgree == null) {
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

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_forgot_password;
      TextView tvForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotPassword == null) {
        break missingId;
      }

      id = R.id.tv_switch_mode;
      TextView tvSwitchMode = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchMode == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ScrollView.
      return new ActivityAuthBinding((ScrollView) rootView, btnAction, cbAgree, etPassword, etPhone, tilPassword, tilPhone, tvAgreement, tvForgotPassword, tvSwitchMode, tvTitle);
    }
    // Turns the int id into a readable package:id/name string.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of inflate or bind declare nothing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
