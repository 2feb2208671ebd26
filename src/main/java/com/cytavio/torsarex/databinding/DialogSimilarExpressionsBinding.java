/*
 * Binds the dialog_similar_expressions layout: a LinearLayout root with a close ImageView, a
 * MaterialCardView, a ScrollView, an inner LinearLayout and four TextViews. The inflate overloads
 * create the view tree and delegate to bind. bind resolves all eight children in a fixed order and
 * stops at the first one missing. Because the constructor is private, a binding exists only when
 * every child was found, so none of its public fields is null.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.cytavio.torsarex.R;

public final class DialogSimilarExpressionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final MaterialCardView cardOriginalSentence;

  /**
   * Bound as its own field, separate from the ScrollView, so callers can reach this LinearLayout
   * directly without going through the ScrollView.
   */
  @NonNull
  public final LinearLayout layoutExpressionContainer;

  @NonNull
  public final ScrollView scrollExpressionContainer;

  @NonNull
  public final TextView tvOriginalLabel;

  @NonNull
  public final TextView tvOriginalSentence;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Receives views that bind has already checked; it only stores them, with no further checks.
   */
  private DialogSimilarExpressionsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnClose, @NonNull MaterialCardView cardOriginalSentence,
      @NonNull LinearLayout layoutExpressionContainer,
      @NonNull ScrollView scrollExpressionContainer, @NonNull TextView tvOriginalLabel,
      @NonNull TextView tvOriginalSentence, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.cardOriginalSentence = cardOriginalSentence;
    this.layoutExpressionContainer = layoutExpressionContainer;
    this.scrollExpressionContainer = scrollExpressionContainer;
    this.tvOriginalLabel = tvOriginalLabel;
    this.tvOriginalSentence = tvOriginalSentence;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSimilarExpressionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, which leaves the root unattached and without
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSimilarExpressionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout root rather than the parent. The
    // later addView performs the attach, which requires parent to be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_similar_expressions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSimilarExpressionsBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view ID so a missing view can be reported by name.
    int id;
    // Each lookup overwrites id before searching. If, for example, btnClose is found but
    // cardOriginalSentence is not, the break leaves id set to cardOriginalSentence, and that name
    // goes into the message.
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.cardOriginalSentence;
      MaterialCardView cardOriginalSentence = ViewBindings.findChildViewById(rootView, id);
      if (cardOriginalSentence == null) {
        break missingId;
      }

      id = R.id.layoutExpressionContainer;
      LinearLayout layoutExpressionContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutExpressionContainer == null) {
        break missingId;
      }

      id = R.id.scrollExpressionContainer;
      ScrollView scrollExpressionContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollExpressionContainer == null) {
        break missingId;
      }

      id = R.id.tvOriginalLabel;
      TextView tvOriginalLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalLabel == null) {
        break missingId;
      }

      id = R.id.tvOriginalSentence;
      TextView tvOriginalSentence = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalSentence == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a layout with a different root type throws
      // ClassCastException here instead of building the binding.
      return new DialogSimilarExpressionsBinding((LinearLayout) rootView, btnClose,
          cardOriginalSentence, layoutExpressionContainer, scrollExpressionContainer,
          tvOriginalLabel, tvOriginalSentence, tvSubtitle, tvTitle);
    }
    // Only the first missing ID is reported, even if later views in the sequence are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
