/*
 * Gives typed access to the views of activity_account_management without findViewById calls.
 * inflate builds the view tree and hands it to bind. bind looks up each required child by id and
 * passes them all to the private constructor at once, so a binding exists only when every view is
 * present. A missing view ends in a NullPointerException that names its resource.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.cytavio.torsarex.R;

/**
 * Binding for the activity_account_management layout: account management: email recovery, change password, log out, delete account.
 */
public final class ActivityAccountManagementBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the return type to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout layoutChangePassword;

  @NonNull
  public final LinearLayout layoutDeleteAccount;

  @NonNull
  public final LinearLayout layoutEmailRecovery;

  @NonNull
  public final LinearLayout layoutLogout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvEmailRecoverySummary;

  @NonNull
  public final TextView tvEmailRecoveryTitle;

  /**
   * Private, so bind is the only way to build a binding, and it runs only after every lookup
   * succeeded.
   */
  private ActivityAccountManagementBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout layoutChangePassword,
      @NonNull LinearLayout layoutDeleteAccount,
      @NonNull LinearLayout layoutEmailRecovery,
      @NonNull LinearLayout layoutLogout,
      @NonNull ProgressBar progressBar,
      @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvEmailRecoverySummary,
      @NonNull TextView tvEmailRecoveryTitle) {
    this.rootView = rootView;
    this.layoutChangePassword = layoutChangePassword;
    this.layoutDeleteAccount = layoutDeleteAccount;
    this.layoutEmailRecovery = layoutEmailRecovery;
    this.layoutLogout = layoutLogout;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.tvEmailRecoverySummary = tvEmailRecoverySummary;
    this.tvEmailRecoveryTitle = tvEmailRecoveryTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_* attributes have no parent to apply to; this suits a screen
   * that passes getRoot to setContentView.
   */
  @NonNull
  public static ActivityAccountManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached. The parent only supplies layout params, and attaching happens
    // below.
    View root = inflater.inflate(R.layout.activity_account_management, parent, false);
    // A true attachToParent needs a non-null parent, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountManagementBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so the code after the block knows which view was missing.
    int id;
    // Each break skips the constructor call and jumps to the error below. Reaching the return
    // means all eight views were found.
    missingId: {
      id = R.id.layout_change_password;
      // Searches the views below rootView, not rootView itself.
      LinearLayout layoutChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutChangePassword == null) {
        break missingId;
      }

      id = R.id.layout_delete_account;
      LinearLayout layoutDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeleteAccount == null) {
        break missingId;
      }

      id = R.id.layout_email_recovery;
      LinearLayout layoutEmailRecovery = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmailRecovery == null) {
        break missingId;
      }

      id = R.id.layout_logout;
      LinearLayout layoutLogout = ViewBindings.findChildViewById(rootView, id);
      if (layoutLogout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_email_recovery_summary;
      TextView tvEmailRecoverySummary = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailRecoverySummary == null) {
        break missingId;
      }

      id = R.id.tv_email_recovery_title;
      TextView tvEmailRecoveryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailRecoveryTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout. The arguments follow the
      // constructor's order.
      return new ActivityAccountManagementBinding((FrameLayout) rootView, layoutChangePassword, layoutDeleteAccount, layoutEmailRecovery, layoutLogout, progressBar, toolbar, tvEmailRecoverySummary, tvEmailRecoveryTitle);
    }
    // getResourceName gives package:type/entry form, so the message ends in something like
    // id/layout_logout.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so inflate and bind need not declare it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
