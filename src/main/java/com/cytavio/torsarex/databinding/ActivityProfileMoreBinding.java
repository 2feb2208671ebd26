/*
 * Wraps the inflated activity_profile_more layout and holds its toolbar and five LinearLayouts as
 * public final fields. The two inflate overloads inflate the layout, attach it to a parent only on
 * request, and pass the root to bind. bind finds each child by ID in a fixed order and builds the
 * binding only when all six are present; otherwise it throws with the first missing ID's name.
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
import com.cytavio.torsarex.R;

/**
 * Binding for the activity_profile_more layout: more: account, settings, terms, privacy, about.
 */
public final class ActivityProfileMoreBinding implements ViewBinding {
  /**
   * getRoot returns this view. Its declared type matches the LinearLayout cast in bind, which
   * fails with ClassCastException for any other root type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutAbout;

  @NonNull
  public final LinearLayout layoutAccountManagement;

  @NonNull
  public final LinearLayout layoutPrivacyPolicy;

  @NonNull
  public final LinearLayout layoutSettings;

  @NonNull
  public final LinearLayout layoutTermsOfService;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private; only bind constructs instances, and only after every lookup has succeeded.
   */
  private ActivityProfileMoreBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutAbout,
      @NonNull LinearLayout layoutAccountManagement,
      @NonNull LinearLayout layoutPrivacyPolicy,
      @NonNull LinearLayout layoutSettings,
      @NonNull LinearLayout layoutTermsOfService,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.layoutAbout = layoutAbout;
    this.layoutAccountManagement = layoutAccountManagement;
    this.layoutPrivacyPolicy = layoutPrivacyPolicy;
    this.layoutSettings = layoutSettings;
    this.layoutTermsOfService = layoutTermsOfService;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the root gets no LayoutParams from a parent.
   */
  @NonNull
  public static ActivityProfileMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root for bind. The parent only
    // supplies LayoutParams.
    View root = inflater.inflate(R.layout.activity_profile_more, parent, false);
    // attachToParent true requires a non-null parent, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileMoreBinding bind(@NonNull View rootView) {
    int id;
    // Example: if layout_about through layout_terms_of_service are found but toolbar is not, id is
    // R.id.toolbar at the break, and the message names toolbar.
    missingId: {
      id = R.id.layout_about;
      // The generic lookup casts to LinearLayout, so a different view class under this ID throws
      // ClassCastException rather than breaking out.
      LinearLayout layoutAbout = ViewBindings.findChildViewById(rootView, id);
      if (layoutAbout == null) {
        break missingId;
      }

      id = R.id.layout_account_management;
      LinearLayout layoutAccountManagement = ViewBindings.findChildViewById(rootView, id);
      if (layoutAccountManagement == null) {
        break missingId;
      }

      id = R.id.layout_privacy_policy;
      LinearLayout layoutPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.layout_settings;
      LinearLayout layoutSettings = ViewBindings.findChildViewById(rootView, id);
      if (layoutSettings == null) {
        break missingId;
      }

      id = R.id.layout_terms_of_service;
      LinearLayout layoutTermsOfService = ViewBindings.findChildViewById(rootView, id);
      if (layoutTermsOfService == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The five LinearLayout arguments share a type, so the compiler does not check their order
      // against the constructor; a swap would bind the wrong views.
      return new ActivityProfileMoreBinding((LinearLayout) rootView, layoutAbout, layoutAccountManagement, layoutPrivacyPolicy, layoutSettings, layoutTermsOfService, toolbar);
    }
    // getResourceName runs only on this failure path and gives the readable ID name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
