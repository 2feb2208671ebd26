/*
 * Collects the seven views of the layout_image_writing_recommendations panel under its
 * LinearLayout root: an ImageView, two TextViews, two LinearLayouts, a ProgressBar and a
 * ScrollView. Callers get an instance through either inflate overload or through bind directly.
 * Inflate creates the view tree, and bind resolves each child by id before calling the private
 * constructor. Because bind throws on the first missing child, every public field of a returned
 * binding is non-null and refers to a view inside the tree returned by getRoot().
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytavio.torsarex.R;

/**
 * A view binding class for the layout {@code layout_image_writing_recommendations.xml}.
 * Includes {@link #inflate} methods used to inflate and bind views. 
 *
 * <p>The main model class for this binding is {@link LinearLayout}.
 */
public final class LayoutImageWritingRecommendationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnRecommendationClose;

  /**
   * Typed as a plain TextView, so callers get only TextView methods on it.
   */
  @NonNull
  public final TextView btnRecommendationRefresh;

  @NonNull
  public final LinearLayout layoutRecommendationPatterns;

  @NonNull
  public final LinearLayout layoutRecommendationWords;

  @NonNull
  public final ProgressBar progressRecommendations;

  @NonNull
  public final ScrollView scrollRecommendations;

  @NonNull
  public final TextView tvRecommendationsEmpty;

  /**
   * Only bind calls this, and only after all seven lookups returned non-null views.
   */
  private LayoutImageWritingRecommendationsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnRecommendationClose, @NonNull TextView btnRecommendationRefresh,
      @NonNull LinearLayout layoutRecommendationPatterns,
      @NonNull LinearLayout layoutRecommendationWords,
      @NonNull ProgressBar progressRecommendations, @NonNull ScrollView scrollRecommendations,
      @NonNull TextView tvRecommendationsEmpty) {
    this.rootView = rootView;
    this.btnRecommendationClose = btnRecommendationClose;
    this.btnRecommendationRefresh = btnRecommendationRefresh;
    this.layoutRecommendationPatterns = layoutRecommendationPatterns;
    this.layoutRecommendationWords = layoutRecommendationWords;
    this.progressRecommendations = progressRecommendations;
    this.scrollRecommendations = scrollRecommendations;
    this.tvRecommendationsEmpty = tvRecommendationsEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImageWritingRecommendationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach; the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImageWritingRecommendationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens in the branch below, after
    // inflation.
    View root = inflater.inflate(R.layout.layout_image_writing_recommendations, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImageWritingRecommendationsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Seven lookups run in the order shown; the first that returns null breaks to the throw, and
    // the later ones are not attempted.
    missingId: {
      id = R.id.btn_recommendation_close;
      ImageView btnRecommendationClose = ViewBindings.findChildViewById(rootView, id);
      if (btnRecommendationClose == null) {
        break missingId;
      }

      id = R.id.btn_recommendation_refresh;
      TextView btnRecommendationRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRecommendationRefresh == null) {
        break missingId;
      }

      id = R.id.layout_recommendation_patterns;
      // findChildViewById infers its return type from this variable, so a view with this id but of
      // another type fails with ClassCastException rather than producing null.
      LinearLayout layoutRecommendationPatterns = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecommendationPatterns == null) {
        break missingId;
      }

      id = R.id.layout_recommendation_words;
      LinearLayout layoutRecommendationWords = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecommendationWords == null) {
        break missingId;
      }

      id = R.id.progress_recommendations;
      ProgressBar progressRecommendations = ViewBindings.findChildViewById(rootView, id);
      if (progressRecommendations == null) {
        break missingId;
      }

      id = R.id.scroll_recommendations;
      // A view with this id that is not a ScrollView fails at this assignment with
      // ClassCastException, not through the missing-id path.
      ScrollView scrollRecommendations = ViewBindings.findChildViewById(rootView, id);
      if (scrollRecommendations == null) {
        break missingId;
      }

      id = R.id.tv_recommendations_empty;
      TextView tvRecommendationsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendationsEmpty == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's root must be one.
      return new LayoutImageWritingRecommendationsBinding((LinearLayout) rootView,
          btnRecommendationClose, btnRecommendationRefresh, layoutRecommendationPatterns,
          layoutRecommendationWords, progressRecommendations, scrollRecommendations,
          tvRecommendationsEmpty);
    }
    // Example: if the first five views resolve but scroll_recommendations does not, id is
    // R.id.scroll_recommendations and its resource name is placed in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
