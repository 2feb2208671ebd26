/*
 * Holds typed references to the item_image_writing_recommendation layout: a LinearLayout root with
 * a meaning text view and a recommendation text view. inflate inflates the layout and hands it to
 * bind. bind finds both children by id and returns a binding only if both are present; otherwise
 * it throws, naming the missing one. The fields are final and set only through the private
 * constructor.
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

public final class ItemImageWritingRecommendationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvRecommendationMeaning;

  @NonNull
  public final TextView tvRecommendationText;

  private ItemImageWritingRecommendationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvRecommendationMeaning, @NonNull TextView tvRecommendationText) {
    this.rootView = rootView;
    this.tvRecommendationMeaning = tvRecommendationMeaning;
    this.tvRecommendationText = tvRecommendationText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageWritingRecommendationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageWritingRecommendationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view while still using parent for layout
    // parameters. The explicit addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.item_image_writing_recommendation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageWritingRecommendationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The meaning view is looked up before the text view. With both missing, only
    // tv_recommendation_meaning appears in the message, because the first break leaves id set to
    // it.
    missingId: {
      id = R.id.tv_recommendation_meaning;
      TextView tvRecommendationMeaning = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendationMeaning == null) {
        break missingId;
      }

      id = R.id.tv_recommendation_text;
      TextView tvRecommendationText = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendationText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new ItemImageWritingRecommendationBinding((LinearLayout) rootView,
          tvRecommendationMeaning, tvRecommendationText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
