/*
 * Gives typed, non-null references to the views of the dialog_review_history layout: a
 * LinearLayout root with one RecyclerView and three TextViews. Both inflate overloads build the
 * layout and pass its root to bind. bind looks up each child by ID and then either creates the
 * binding or throws, naming the first child it could not find. Callers keep the instance and read
 * its public fields instead of searching the view tree again.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytavio.torsarex.R;

public final class DialogReviewHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final TextView tvHistoryEmpty;

  @NonNull
  public final TextView tvHistorySubtitle;

  @NonNull
  public final TextView tvHistoryTitle;

  private DialogReviewHistoryBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvHistory,
      @NonNull TextView tvHistoryEmpty, @NonNull TextView tvHistorySubtitle,
      @NonNull TextView tvHistoryTitle) {
    this.rootView = rootView;
    this.rvHistory = rvHistory;
    this.tvHistoryEmpty = tvHistoryEmpty;
    this.tvHistorySubtitle = tvHistorySubtitle;
    this.tvHistoryTitle = tvHistoryTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReviewHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReviewHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, because LayoutInflater would then return the
    // parent rather than the layout root that bind needs. The view is attached by hand below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_review_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReviewHistoryBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.rv_history;
      RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      id = R.id.tv_history_empty;
      TextView tvHistoryEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryEmpty == null) {
        break missingId;
      }

      id = R.id.tv_history_subtitle;
      TextView tvHistorySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHistorySubtitle == null) {
        break missingId;
      }

      id = R.id.tv_history_title;
      TextView tvHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryTitle == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout; any other root type fails here
      // with ClassCastException.
      return new DialogReviewHistoryBinding((LinearLayout) rootView, rvHistory, tvHistoryEmpty,
          tvHistorySubtitle, tvHistoryTitle);
    }
    // Reached only through a break, with id holding the first lookup above that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
