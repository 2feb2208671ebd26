/*
 * Gives typed, non-null access to the root CoordinatorLayout and twelve child views of
 * R.layout.activity_shop. Both inflate overloads inflate that layout and pass the result to bind,
 * which checks every required view before creating the object. If any lookup fails, bind throws
 * instead of returning a binding with gaps. Views are looked up once, and the references stay
 * fixed for the life of the instance.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.cytavio.torsarex.R;

public final class ActivityShopBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ProgressBar exchangeProgress;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final ConstraintLayout layoutHero;

  @NonNull
  public final FrameLayout layoutHeroIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvShop;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvHeroDesc;

  @NonNull
  public final TextView tvHeroTitle;

  @NonNull
  public final TextView tvSectionTitle;

  /**
   * Only bind calls this. Several parameters share a type (two ProgressBars, two FrameLayouts,
   * three TextViews), so the order must match the call in bind exactly; a swap would still compile
   * but bind the wrong views.
   */
  private ActivityShopBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ProgressBar exchangeProgress, @NonNull FrameLayout layoutContent,
      @NonNull LinearLayout layoutEmpty, @NonNull ConstraintLayout layoutHero,
      @NonNull FrameLayout layoutHeroIcon, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvShop, @NonNull MaterialToolbar toolbar, @NonNull TextView tvHeroDesc,
      @NonNull TextView tvHeroTitle, @NonNull TextView tvSectionTitle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.exchangeProgress = exchangeProgress;
    this.layoutContent = layoutContent;
    this.layoutEmpty = layoutEmpty;
    this.layoutHero = layoutHero;
    this.layoutHeroIcon = layoutHeroIcon;
    this.progressBar = progressBar;
    this.rvShop = rvShop;
    this.toolbar = toolbar;
    this.tvHeroDesc = tvHeroDesc;
    this.tvHeroTitle = tvHeroTitle;
    this.tvSectionTitle = tvSectionTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the root passed to bind, whether it came from inflate or from the caller.
    return rootView;
  }

  @NonNull
  public static ActivityShopBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching; the caller must add
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the inflated root, not the parent, is returned for bind, while
    // a non-null parent still provides LayoutParams.
    View root = inflater.inflate(R.layout.activity_shop, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires parent to be non-null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShopBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any null result jumps past the constructor call to the error code below. At that point id
    // holds the ID of the failed lookup, because each lookup assigns id before searching.
    missingId: {
      // Check order sets which ID gets reported: if app_bar is present but exchange_progress and
      // rv_shop are both absent, the second check fails first, so the error names
      // exchange_progress.
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.exchange_progress;
      ProgressBar exchangeProgress = ViewBindings.findChildViewById(rootView, id);
      if (exchangeProgress == null) {
        break missingId;
      }

      id = R.id.layout_content;
      FrameLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.layout_hero;
      ConstraintLayout layoutHero = ViewBindings.findChildViewById(rootView, id);
      if (layoutHero == null) {
        break missingId;
      }

      id = R.id.layout_hero_icon;
      FrameLayout layoutHeroIcon = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeroIcon == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_shop;
      RecyclerView rvShop = ViewBindings.findChildViewById(rootView, id);
      if (rvShop == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_hero_desc;
      TextView tvHeroDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvHeroDesc == null) {
        break missingId;
      }

      id = R.id.tv_hero_title;
      TextView tvHeroTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeroTitle == null) {
        break missingId;
      }

      id = R.id.tv_section_title;
      TextView tvSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionTitle == null) {
        break missingId;
      }

      // Reached only after all twelve lookups returned non-null. The root must be a
      // CoordinatorLayout, or this cast throws ClassCastException.
      return new ActivityShopBinding((CoordinatorLayout) rootView, appBar, exchangeProgress,
          layoutContent, layoutEmpty, layoutHero, layoutHeroIcon, progressBar, rvShop, toolbar,
          tvHeroDesc, tvHeroTitle, tvSectionTitle);
    }
    // getResourceName turns the numeric ID into its readable resource name so the message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException here means the layout lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
