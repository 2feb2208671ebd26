/*
 * Gives callers typed access to an inflated activity_user_benefits layout: its root
 * CoordinatorLayout plus eleven child views held in final fields, so nothing is looked up again
 * later. Both inflate overloads end in bind, which resolves every child by id and builds the
 * instance only when all are found. If one is absent, bind throws with the readable name of the
 * first absent id. An instance holds nothing but these references, so it belongs to exactly one
 * inflated view tree.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.cytavio.torsarex.R;

/**
 * The constructor is private and only bind calls it, after checking every view, so each public
 * field is non-null once an instance exists.
 */
public final class ActivityUserBenefitsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialButton btnOpenMembership;

  @NonNull
  public final LinearLayout layoutMembershipBenefits;

  @NonNull
  public final LinearLayout layoutMembershipSection;

  @NonNull
  public final LinearLayout layoutQuotaBenefits;

  @NonNull
  public final LinearLayout layoutQuotaSection;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvMembershipExpiry;

  @NonNull
  public final TextView tvPlanName;

  /**
   * Only stores references; the null checks already happened in bind, so nothing here validates.
   */
  private ActivityUserBenefitsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull MaterialButton btnOpenMembership,
      @NonNull LinearLayout layoutMembershipBenefits,
      @NonNull LinearLayout layoutMembershipSection,
      @NonNull LinearLayout layoutQuotaBenefits, @NonNull LinearLayout layoutQuotaSection,
      @NonNull ProgressBar progressBar, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvMembershipExpiry,
      @NonNull TextView tvPlanName) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnOpenMembership = btnOpenMembership;
    this.layoutMembershipBenefits = layoutMembershipBenefits;
    this.layoutMembershipSection = layoutMembershipSection;
    this.layoutQuotaBenefits = layoutQuotaBenefits;
    this.layoutQuotaSection = layoutQuotaSection;
    this.progressBar = progressBar;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.tvMembershipExpiry = tvMembershipExpiry;
    this.tvPlanName = tvPlanName;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserBenefitsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and never attaches, so the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserBenefitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the returned View is the layout's own root and
    // not parent; parent only supplies layout params. When attachToParent is true, parent must be
    // non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.activity_user_benefits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserBenefitsBinding bind(@NonNull View rootView) {
    // Look up each required view; on the first missing one, leave the block with its id.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still holds the id that failed. For
      // example, if toolbar and tv_plan_name are both absent, toolbar is checked first and the
      // message names it.
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_open_membership;
      MaterialButton btnOpenMembership = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenMembership == null) {
        break missingId;
      }

      id = R.id.layout_membership_benefits;
      LinearLayout layoutMembershipBenefits = ViewBindings.findChildViewById(rootView, id);
      if (layoutMembershipBenefits == null) {
        break missingId;
      }

      id = R.id.layout_membership_section;
      LinearLayout layoutMembershipSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutMembershipSection == null) {
        break missingId;
      }

      id = R.id.layout_quota_benefits;
      LinearLayout layoutQuotaBenefits = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuotaBenefits == null) {
        break missingId;
      }

      id = R.id.layout_quota_section;
      LinearLayout layoutQuotaSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuotaSection == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_membership_expiry;
      TextView tvMembershipExpiry = ViewBindings.findChildViewById(rootView, id);
      if (tvMembershipExpiry == null) {
        break missingId;
      }

      id = R.id.tv_plan_name;
      TextView tvPlanName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout; any other root class throws
      // ClassCastException here rather than taking the missing-id path.
      return new ActivityUserBenefitsBinding((CoordinatorLayout) rootView, appBar,
          btnOpenMembership, layoutMembershipBenefits, layoutMembershipSection,
          layoutQuotaBenefits, layoutQuotaSection, progressBar, swipeRefreshLayout, toolbar,
          tvMembershipExpiry, tvPlanName);
    }
    // Reached only through a break. The failed id is turned into its package-qualified resource
    // name so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
