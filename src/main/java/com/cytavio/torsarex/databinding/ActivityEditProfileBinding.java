/*
 * Wraps activity_edit_profile as a FrameLayout root with six required children: a save button, a
 * username text field and its input layout, an avatar ImageView, a progress bar and the toolbar.
 * inflate builds the tree and optionally attaches it. bind then finds each ID under the root in a
 * fixed order, and either returns a binding holding all six views or throws naming the first one
 * missing.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
 * Binding for the activity_edit_profile layout: avatar, nickname, save.
 */
public final class ActivityEditProfileBinding implements ViewBinding {
  /**
   * bind casts the root to FrameLayout after all child lookups, so a root of another class throws
   * ClassCastException there.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final TextInputEditText etUsername;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextInputLayout tilUsername;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Reached only from bind once each view is found, so no field is ever null.
   */
  private ActivityEditProfileBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnSave,
      @NonNull TextInputEditText etUsername,
      @NonNull ImageView ivAvatar,
      @NonNull ProgressBar progressBar,
      @NonNull TextInputLayout tilUsername,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.etUsername = etUsername;
    this.ivAvatar = ivAvatar;
    this.progressBar = progressBar;
    this.tilUsername = tilUsername;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root gets no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_edit_profile, parent, false);
    if (attachToParent) {
      // Runs only after inflating with attach false, so the root is added exactly once.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditProfileBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run btn_save, et_username, iv_avatar, progress_bar, til_username, toolbar. With both
    // iv_avatar and toolbar absent, iv_avatar is reported.
    missingId: {
      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.et_username;
      // The assignment types the result, so a view with ID et_username that is not a
      // TextInputEditText throws ClassCastException.
      TextInputEditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.til_username;
      TextInputLayout tilUsername = ViewBindings.findChildViewById(rootView, id);
      if (tilUsername == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityEditProfileBinding((FrameLayout) rootView, btnSave, etUsername, ivAvatar, progressBar, tilUsername, toolbar);
    }
    // For a missing til_username, the message becomes "Missing required view with ID:
    // ...:id/til_username".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
