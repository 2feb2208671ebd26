/*
 * Binds the review history row: five text views under a LinearLayout root. inflate produces the
 * tree from item_review_history, and bind resolves the five ids in the order duration, late, rate,
 * stage, time. It returns a holder only when all five exist. A missing view aborts with a
 * NullPointerException naming it, so callers can read every field without null checks.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytavio.torsarex.R;

/**
 * Binding for item_review_history.xml
 */
public final class ItemReviewHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvHistoryDuration;

  @NonNull
  public final TextView tvHistoryLate;

  @NonNull
  public final TextView tvHistoryRate;

  @NonNull
  public final TextView tvHistoryStage;

  @NonNull
  public final TextView tvHistoryTime;

  /**
   * The constructor is private, so the only way to get an instance is through bind, which
   * guarantees that all five arguments are non-null.
   */
  private ItemReviewHistoryBinding(@NonNull LinearLayout rootView, @NonNull TextView tvHistoryDuration, @NonNull TextView tvHistoryLate, @NonNull TextView tvHistoryRate, @NonNull TextView tvHistoryStage, @NonNull TextView tvHistoryTime) {
    this.rootView = rootView;
    this.tvHistoryDuration = tvHistoryDuration;
    this.tvHistoryLate = tvHistoryLate;
    this.tvHistoryRate = tvHistoryRate;
    this.tvHistoryStage = tvHistoryStage;
    this.tvHistoryTime = tvHistoryTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReviewHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReviewHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the root layout params derived from
    // parent. When attachToParent is true the root is then added, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_review_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReviewHistoryBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block lands on the throw, with id still holding the failed lookup. For
    // example, if tv_history_rate is missing, duration and late have already been found, stage and
    // time are skipped, and the message ends in tv_history_rate.
    missingId: {
      id = R.id.tv_history_duration;
      TextView tvHistoryDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryDuration == null) {
        break missingId;
      }

      id = R.id.tv_history_late;
      TextView tvHistoryLate = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryLate == null) {
        break missingId;
      }

      id = R.id.tv_history_rate;
      TextView tvHistoryRate = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryRate == null) {
        break missingId;
      }

      id = R.id.tv_history_stage;
      TextView tvHistoryStage = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryStage == null) {
        break missingId;
      }

      id = R.id.tv_history_time;
      TextView tvHistoryTime = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryTime == null) {
        break missingId;
      }

      return new ItemReviewHistoryBinding((LinearLayout) rootView, tvHistoryDuration, tvHistoryLate,
          tvHistoryRate, tvHistoryStage, tvHistoryTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
