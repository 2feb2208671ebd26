/*
 * Binds the views of the fragment_game layout to typed final fields: the game container, the
 * loading overlay with its icon, hint, title and progress indicator, and the rows and labels for
 * chapter, coin, energy, clock-in and tools. Both inflate overloads inflate the layout without
 * attaching it, optionally add it to a parent, then call bind. bind looks up all twenty children
 * by id, in the same order as the fields. If every lookup succeeds it builds the binding through
 * the private constructor; otherwise it throws, naming the first absent id. Every field is set
 * once and never reassigned, so a binding always refers to the single view tree it was made from.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.cytavio.torsarex.R;

public final class FragmentGameBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; holds the view given to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flGameContainer;

  @NonNull
  public final ConstraintLayout gameLoadingOverlay;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivGameLoadingIcon;

  @NonNull
  public final ImageView ivPagePath;

  @NonNull
  public final LinearLayout llChapterSelect;

  @NonNull
  public final LinearLayout llClockIn;

  @NonNull
  public final LinearLayout llCoin;

  @NonNull
  public final LinearLayout llEnergy;

  @NonNull
  public final LinearLayout llTools;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearProgressIndicator progressGameLoading;

  @NonNull
  public final TextView tvChapterName;

  @NonNull
  public final TextView tvCoin;

  @NonNull
  public final TextView tvConsecutiveDays;

  @NonNull
  public final TextView tvEnergy;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvGameLoadingHint;

  @NonNull
  public final TextView tvGameLoadingTitle;

  @NonNull
  public final TextView tvTitle;

  private FragmentGameBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flGameContainer, @NonNull ConstraintLayout gameLoadingOverlay,
      @NonNull ImageView ivBackground, @NonNull ImageView ivGameLoadingIcon,
      @NonNull ImageView ivPagePath, @NonNull LinearLayout llChapterSelect,
      @NonNull LinearLayout llClockIn, @NonNull LinearLayout llCoin, @NonNull LinearLayout llEnergy,
      @NonNull LinearLayout llTools, @NonNull ProgressBar progressBar,
      @NonNull LinearProgressIndicator progressGameLoading, @NonNull TextView tvChapterName,
      @NonNull TextView tvCoin, @NonNull TextView tvConsecutiveDays, @NonNull TextView tvEnergy,
      @NonNull TextView tvError, @NonNull TextView tvGameLoadingHint,
      @NonNull TextView tvGameLoadingTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flGameContainer = flGameContainer;
    this.gameLoadingOverlay = gameLoadingOverlay;
    this.ivBackground = ivBackground;
    this.ivGameLoadingIcon = ivGameLoadingIcon;
    this.ivPagePath = ivPagePath;
    this.llChapterSelect = llChapterSelect;
    this.llClockIn = llClockIn;
    this.llCoin = llCoin;
    this.llEnergy = llEnergy;
    this.llTools = llTools;
    this.progressBar = progressBar;
    this.progressGameLoading = progressGameLoading;
    this.tvChapterName = tvChapterName;
    this.tvCoin = tvCoin;
    this.tvConsecutiveDays = tvConsecutiveDays;
    this.tvEnergy = tvEnergy;
    this.tvError = tvError;
    this.tvGameLoadingHint = tvGameLoadingHint;
    this.tvGameLoadingTitle = tvGameLoadingTitle;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the same root that bind received; the other fields are views found beneath it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root is neither attached nor given layout params from a container.
   */
  @NonNull
  public static FragmentGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is deliberately false here: inflate then returns the layout's root rather
    // than parent, and parent is still used to generate the root's layout params.
    View root = inflater.inflate(R.layout.fragment_game, parent, false);
    // Adding the view by hand keeps bind working on the layout root; parent must be non-null when
    // this is true, because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Besides the NullPointerException for an absent id, each lookup's result is checked against its
   * variable's type, so a view of another class under one of these ids fails with
   * ClassCastException.
   */
  @NonNull
  public static FragmentGameBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the first missing view.
    int id;
    // The labeled block lets any failed lookup jump straight to the throw with id unchanged.
    // Because checks run in this order, if both ll_coin and tv_title were missing, the message
    // would name ll_coin.
    missingId: {
      // Resource ids here are snake_case, and each matches the camelCase field of the same words,
      // for example fl_game_container and flGameContainer.
      id = R.id.fl_game_container;
      FrameLayout flGameContainer = ViewBindings.findChildViewById(rootView, id);
      if (flGameContainer == null) {
        break missingId;
      }

      id = R.id.game_loading_overlay;
      ConstraintLayout gameLoadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (gameLoadingOverlay == null) {
        break missingId;
      }

      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_game_loading_icon;
      ImageView ivGameLoadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGameLoadingIcon == null) {
        break missingId;
      }

      id = R.id.iv_page_path;
      ImageView ivPagePath = ViewBindings.findChildViewById(rootView, id);
      if (ivPagePath == null) {
        break missingId;
      }

      id = R.id.ll_chapter_select;
      LinearLayout llChapterSelect = ViewBindings.findChildViewById(rootView, id);
      if (llChapterSelect == null) {
        break missingId;
      }

      id = R.id.ll_clock_in;
      LinearLayout llClockIn = ViewBindings.findChildViewById(rootView, id);
      if (llClockIn == null) {
        break missingId;
      }

      id = R.id.ll_coin;
      LinearLayout llCoin = ViewBindings.findChildViewById(rootView, id);
      if (llCoin == null) {
        break missingId;
      }

      id = R.id.ll_energy;
      LinearLayout llEnergy = ViewBindings.findChildViewById(rootView, id);
      if (llEnergy == null) {
        break missingId;
      }

      id = R.id.ll_tools;
      LinearLayout llTools = ViewBindings.findChildViewById(rootView, id);
      if (llTools == null) {
        break missingId;
      }

      // Two progress views are required: the platform ProgressBar under progress_bar and, just
      // below, the Material LinearProgressIndicator under progress_game_loading.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_game_loading;
      LinearProgressIndicator progressGameLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressGameLoading == null) {
        break missingId;
      }

      id = R.id.tv_chapter_name;
      TextView tvChapterName = ViewBindings.findChildViewById(rootView, id);
      if (tvChapterName == null) {
        break missingId;
      }

      id = R.id.tv_coin;
      TextView tvCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvCoin == null) {
        break missingId;
      }

      id = R.id.tv_consecutive_days;
      TextView tvConsecutiveDays = ViewBindings.findChildViewById(rootView, id);
      if (tvConsecutiveDays == null) {
        break missingId;
      }

      id = R.id.tv_energy;
      TextView tvEnergy = ViewBindings.findChildViewById(rootView, id);
      if (tvEnergy == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_game_loading_hint;
      TextView tvGameLoadingHint = ViewBindings.findChildViewById(rootView, id);
      if (tvGameLoadingHint == null) {
        break missingId;
      }

      id = R.id.tv_game_loading_title;
      TextView tvGameLoadingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGameLoadingTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a ConstraintLayout,
      // even though every child was found.
      return new FragmentGameBinding((ConstraintLayout) rootView, flGameContainer,
          gameLoadingOverlay, ivBackground, ivGameLoadingIcon, ivPagePath, llChapterSelect,
          llClockIn, llCoin, llEnergy, llTools, progressBar, progressGameLoading, tvChapterName,
          tvCoin, tvConsecutiveDays, tvEnergy, tvError, tvGameLoadingHint, tvGameLoadingTitle,
          tvTitle);
    }
    // getResourceName returns the full "package:type/entry" name, for example
    // "com.cytavio.torsarex:id/tv_error", which identifies the missing view in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout edit that drops or renames any of these twenty ids therefore surfaces here, when
    // bind runs, rather than later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
