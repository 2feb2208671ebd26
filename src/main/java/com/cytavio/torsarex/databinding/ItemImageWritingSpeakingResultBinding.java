/*
 * Holds typed references to the item_image_writing_speaking_result layout: a ConstraintLayout root
 * with five text views for an index, a reference label and text, and a recognized label and text.
 * inflate builds the view tree and passes it to bind, or bind wraps a view inflated elsewhere.
 * bind checks each of the five ids in turn and stops at the first one missing, throwing with its
 * resource name. Otherwise it builds a binding whose final fields keep those five views.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytavio.torsarex.R;

public final class ItemImageWritingSpeakingResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvRecognizedLabel;

  @NonNull
  public final TextView tvRecognizedText;

  @NonNull
  public final TextView tvReferenceLabel;

  @NonNull
  public final TextView tvReferenceText;

  @NonNull
  public final TextView tvResultIndex;

  private ItemImageWritingSpeakingResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvRecognizedLabel, @NonNull TextView tvRecognizedText,
      @NonNull TextView tvReferenceLabel, @NonNull TextView tvReferenceText,
      @NonNull TextView tvResultIndex) {
    this.rootView = rootView;
    this.tvRecognizedLabel = tvRecognizedLabel;
    this.tvRecognizedText = tvRecognizedText;
    this.tvReferenceLabel = tvReferenceLabel;
    this.tvReferenceText = tvReferenceText;
    this.tvResultIndex = tvResultIndex;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageWritingSpeakingResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageWritingSpeakingResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that parent only affects layout parameters. Attaching happens in
    // the branch below, and only there is parent required to be non-null.
    View root = inflater.inflate(R.layout.item_image_writing_speaking_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageWritingSpeakingResultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order matters for the error message: recognized label, recognized text, reference label,
    // reference text, then result index. A missing tv_result_index is reported only when all four
    // earlier views were found.
    missingId: {
      id = R.id.tv_recognized_label;
      TextView tvRecognizedLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRecognizedLabel == null) {
        break missingId;
      }

      id = R.id.tv_recognized_text;
      TextView tvRecognizedText = ViewBindings.findChildViewById(rootView, id);
      if (tvRecognizedText == null) {
        break missingId;
      }

      id = R.id.tv_reference_label;
      TextView tvReferenceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvReferenceLabel == null) {
        break missingId;
      }

      id = R.id.tv_reference_text;
      TextView tvReferenceText = ViewBindings.findChildViewById(rootView, id);
      if (tvReferenceText == null) {
        break missingId;
      }

      id = R.id.tv_result_index;
      TextView tvResultIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvResultIndex == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root. Any other root type throws ClassCastException
      // here, even though every child was found.
      return new ItemImageWritingSpeakingResultBinding((ConstraintLayout) rootView,
          tvRecognizedLabel, tvRecognizedText, tvReferenceLabel, tvReferenceText, tvResultIndex);
    }
    // getResourceName turns the id left over from the failed lookup into its resource name, so the
    // NullPointerException names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
