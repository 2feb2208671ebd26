/*
 * Wraps activity_common_expressions: a LinearLayout root, an empty-state LinearLayout, a progress
 * bar, a RecyclerView, the toolbar and two TextViews. Both inflate overloads end in bind, which
 * finds each of the six children by ID under the root and fails on the first one absent. A binding
 * therefore exists only for a tree holding all six.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.cytavio.torsarex.R;

/**
 * Binds R.layout.activity_common_expressions, whose root must be a LinearLayout.
 */
public final class ActivityCommonExpressionsBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout only after the six lookups, so the root's class is checked
   * last.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvExpressions;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvEmptyDesc;

  @NonNull
  public final TextView tvPageTitle;

  /**
   * Private, so instances come only from bind.
   */
  private ActivityCommonExpressionsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutEmpty, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvExpressions, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvEmptyDesc, @NonNull TextView tvPageTitle) {
    this.rootView = rootView;
    this.layoutEmpty = layoutEmpty;
    this.progressBar = progressBar;
    this.rvExpressions = rvExpressions;
    this.toolbar = toolbar;
    this.tvEmptyDesc = tvEmptyDesc;
    this.tvPageTitle = tvPageTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommonExpressionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attaching, so the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonExpressionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout root as the returned view; attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.activity_common_expressions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommonExpressionsBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; its ID is reported in the exception.
    int id;
    // The six IDs are checked in the order written, from layout_empty to tv_page_title. If both
    // rv_expressions and tv_page_title are absent, only rv_expressions is reported.
    missingId: {
      id = R.id.layout_empty;
      LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_expressions;
      // If the view with ID rv_expressions is not a RecyclerView, this assignment throws
      // ClassCastException.
      RecyclerView rvExpressions = ViewBindings.findChildViewById(rootView, id);
      if (rvExpressions == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_empty_desc;
      TextView tvEmptyDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyDesc == null) {
        break missingId;
      }

      id = R.id.tv_page_title;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      return new ActivityCommonExpressionsBinding((LinearLayout) rootView, layoutEmpty, progressBar,
          rvExpressions, toolbar, tvEmptyDesc, tvPageTitle);
    }
    // For example, a missing tv_empty_desc gives "Missing required view with ID:
    // ...:id/tv_empty_desc".
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException for a missing view, not a resource or inflation
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
