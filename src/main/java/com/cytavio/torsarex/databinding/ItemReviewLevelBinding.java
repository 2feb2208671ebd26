/*
 * Binds one review level card: a MaterialCardView root holding a history button and seven text
 * views, tv_last_result through tv_status. The inflate overloads build the tree and hand it to
 * bind. bind looks up the eight children in a fixed order and builds the holder, which never
 * changes afterwards, only if every child is found. The first absent child ends the lookup and is
 * reported by resource name in a NullPointerException, so later children are not checked.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.cytavio.torsarex.R;

/**
 * Binding class for item_review_level.xml
 */
public final class ItemReviewLevelBinding implements ViewBinding {
  @NonNull private final MaterialCardView rootView;

  /**
   * Typed as MaterialButton, so the view with id btn_history must be a MaterialButton or a
   * subclass of it; any other type fails the cast in bind.
   */
  @NonNull public final MaterialButton btnHistory;

  @NonNull public final TextView tvLastResult;

  @NonNull public final TextView tvLevelName;

  @NonNull public final TextView tvLocation;

  @NonNull public final TextView tvMeta;

  @NonNull public final TextView tvNextReview;

  @NonNull public final TextView tvStage;

  @NonNull public final TextView tvStatus;

  /**
   * Accepts the root and the eight children in the order bind finds them. Because it is private,
   * every instance comes from a fully successful bind.
   */
  private ItemReviewLevelBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnHistory, @NonNull TextView tvLastResult,
      @NonNull TextView tvLevelName, @NonNull TextView tvLocation, @NonNull TextView tvMeta,
      @NonNull TextView tvNextReview, @NonNull TextView tvStage, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.btnHistory = btnHistory;
    this.tvLastResult = tvLastResult;
    this.tvLevelName = tvLevelName;
    this.tvLocation = tvLocation;
    this.tvMeta = tvMeta;
    this.tvNextReview = tvNextReview;
    this.tvStage = tvStage;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReviewLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReviewLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so it gets layout params from parent. The optional
    // addView then attaches it, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_review_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReviewLevelBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break keeps the failing id. For example, when tv_meta is
    // missing, the four earlier lookups succeed, the last three are skipped, and the message ends
    // in tv_meta.
    missingId: {
      id = R.id.btn_history;
      MaterialButton btnHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnHistory == null) {
        break missingId;
      }

      id = R.id.tv_last_result;
      TextView tvLastResult = ViewBindings.findChildViewById(rootView, id);
      if (tvLastResult == null) {
        break missingId;
      }

      id = R.id.tv_level_name;
      TextView tvLevelName = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelName == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_meta;
      TextView tvMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvMeta == null) {
        break missingId;
      }

      id = R.id.tv_next_review;
      TextView tvNextReview = ViewBindings.findChildViewById(rootView, id);
      if (tvNextReview == null) {
        break missingId;
      }

      id = R.id.tv_stage;
      TextView tvStage = ViewBindings.findChildViewById(rootView, id);
      if (tvStage == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      return new ItemReviewLevelBinding((MaterialCardView) rootView, btnHistory, tvLastResult,
          tvLevelName, tvLocation, tvMeta, tvNextReview, tvStage, tvStatus);
    }
    // getResourceName expands the numeric id to package:id/name, so the error identifies the view
    // by its layout name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
