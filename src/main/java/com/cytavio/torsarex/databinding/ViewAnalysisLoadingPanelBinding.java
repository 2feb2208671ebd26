/*
 * Binds the view_analysis_loading_panel layout: a MaterialCardView root holding three plain View
 * children, resolved by ID in the order 1, 2, 3. The inflate overloads use the parent only as a
 * source of layout params, optionally add the root to it, and hand off to bind. bind builds the
 * instance only once all three dots exist.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.cytavio.torsarex.R;

/**
 * {@link ViewBinding} for {@code view_analysis_loading_panel.xml}.
 */
public final class ViewAnalysisLoadingPanelBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Typed as plain View, so callers get only base View operations, such as visibility, alpha or
   * animation, without a cast.
   */
  @NonNull
  public final View viewLoadingDot1;

  @NonNull
  public final View viewLoadingDot2;

  @NonNull
  public final View viewLoadingDot3;

  private ViewAnalysisLoadingPanelBinding(@NonNull MaterialCardView rootView,
      @NonNull View viewLoadingDot1, @NonNull View viewLoadingDot2, @NonNull View viewLoadingDot3) {
    this.rootView = rootView;
    this.viewLoadingDot1 = viewLoadingDot1;
    this.viewLoadingDot2 = viewLoadingDot2;
    this.viewLoadingDot3 = viewLoadingDot3;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAnalysisLoadingPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAnalysisLoadingPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.view_analysis_loading_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAnalysisLoadingPanelBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so breaking out of this block leaves it naming the dot that
    // was not found. If viewLoadingDot2 is missing, the thrown message names that ID and
    // viewLoadingDot3 is never searched.
    missingId: {
      id = R.id.viewLoadingDot1;
      View viewLoadingDot1 = ViewBindings.findChildViewById(rootView, id);
      if (viewLoadingDot1 == null) {
        break missingId;
      }

      id = R.id.viewLoadingDot2;
      View viewLoadingDot2 = ViewBindings.findChildViewById(rootView, id);
      if (viewLoadingDot2 == null) {
        break missingId;
      }

      id = R.id.viewLoadingDot3;
      View viewLoadingDot3 = ViewBindings.findChildViewById(rootView, id);
      if (viewLoadingDot3 == null) {
        break missingId;
      }

      // The root must be a MaterialCardView or this cast throws.
      return new ViewAnalysisLoadingPanelBinding((MaterialCardView) rootView, viewLoadingDot1,
          viewLoadingDot2, viewLoadingDot3);
    }
    // Converts the int ID back to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
