/*
 * Binds the dialog_task_review_loading layout. Its root is a MaterialCardView, not a LinearLayout,
 * and it holds two ImageViews, a CircularProgressIndicator, a plain View and two TextViews.
 * inflate creates the tree and calls bind. bind checks all six children by ID and either returns
 * the binding or throws with the first missing resource name.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.cytavio.torsarex.R;

public final class DialogTaskReviewLoadingBinding implements ViewBinding {
  /**
   * Typed as MaterialCardView because that is the layout's root, and getRoot returns this type.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView btnTaskReviewClose;

  @NonNull
  public final ImageView ivTaskReviewIcon;

  @NonNull
  public final CircularProgressIndicator progressTaskReview;

  /**
   * Bound as a plain View, so only base View methods are available through it without a cast.
   */
  @NonNull
  public final View taskReviewDivider;

  @NonNull
  public final TextView tvTaskReviewMessage;

  @NonNull
  public final TextView tvTaskReviewTitle;

  /**
   * Private; bind is the only caller, and it passes only views it has already found.
   */
  private DialogTaskReviewLoadingBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView btnTaskReviewClose, @NonNull ImageView ivTaskReviewIcon,
      @NonNull CircularProgressIndicator progressTaskReview, @NonNull View taskReviewDivider,
      @NonNull TextView tvTaskReviewMessage, @NonNull TextView tvTaskReviewTitle) {
    this.rootView = rootView;
    this.btnTaskReviewClose = btnTaskReviewClose;
    this.ivTaskReviewIcon = ivTaskReviewIcon;
    this.progressTaskReview = progressTaskReview;
    this.taskReviewDivider = taskReviewDivider;
    this.tvTaskReviewMessage = tvTaskReviewMessage;
    this.tvTaskReviewTitle = tvTaskReviewTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTaskReviewLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTaskReviewLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the card root itself; if the parent were
    // attached here, inflate would return the parent. The later addView needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_task_review_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTaskReviewLoadingBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnTaskReviewClose;
      ImageView btnTaskReviewClose = ViewBindings.findChildViewById(rootView, id);
      if (btnTaskReviewClose == null) {
        break missingId;
      }

      id = R.id.ivTaskReviewIcon;
      ImageView ivTaskReviewIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTaskReviewIcon == null) {
        break missingId;
      }

      id = R.id.progressTaskReview;
      // The declared type has to match the view in the layout, or the assignment from the generic
      // lookup fails with ClassCastException.
      CircularProgressIndicator progressTaskReview = ViewBindings.findChildViewById(rootView, id);
      if (progressTaskReview == null) {
        break missingId;
      }

      id = R.id.taskReviewDivider;
      View taskReviewDivider = ViewBindings.findChildViewById(rootView, id);
      if (taskReviewDivider == null) {
        break missingId;
      }

      id = R.id.tvTaskReviewMessage;
      TextView tvTaskReviewMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskReviewMessage == null) {
        break missingId;
      }

      id = R.id.tvTaskReviewTitle;
      TextView tvTaskReviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskReviewTitle == null) {
        break missingId;
      }

      // Casting to MaterialCardView requires the layout root to be that type, or a subclass of it.
      return new DialogTaskReviewLoadingBinding((MaterialCardView) rootView, btnTaskReviewClose,
          ivTaskReviewIcon, progressTaskReview, taskReviewDivider, tvTaskReviewMessage,
          tvTaskReviewTitle);
    }
    // id still holds the ID whose lookup failed, so the message names the exact view that is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
