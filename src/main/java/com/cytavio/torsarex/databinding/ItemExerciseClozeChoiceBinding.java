/*
 * Inflates the item_exercise_cloze_choice layout under a LinearLayout root and resolves seven
 * children by id: four TextViews named btnOption1 to btnOption4, an ImageView and two more
 * TextViews. bind is the single point where the lookups happen, whether the view comes from an
 * inflate overload or from the caller. It returns a binding only when every child is found.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytavio.torsarex.R;

public final class ItemExerciseClozeChoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed TextView, so any TextView subclass under btnOption1 is accepted by the lookup.
   */
  @NonNull
  public final TextView btnOption1;

  @NonNull
  public final TextView btnOption2;

  @NonNull
  public final TextView btnOption3;

  @NonNull
  public final TextView btnOption4;

  @NonNull
  public final ImageView ivWrong;

  @NonNull
  public final TextView tvSentence;

  @NonNull
  public final TextView tvTranslation;

  private ItemExerciseClozeChoiceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnOption1, @NonNull TextView btnOption2, @NonNull TextView btnOption3,
      @NonNull TextView btnOption4, @NonNull ImageView ivWrong, @NonNull TextView tvSentence,
      @NonNull TextView tvTranslation) {
    this.rootView = rootView;
    this.btnOption1 = btnOption1;
    this.btnOption2 = btnOption2;
    this.btnOption3 = btnOption3;
    this.btnOption4 = btnOption4;
    this.ivWrong = ivWrong;
    this.tvSentence = tvSentence;
    this.tvTranslation = tvTranslation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExerciseClozeChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the layout params of the root element are discarded and the view is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExerciseClozeChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view; parent, when given, only provides layout params. If
    // attachToParent is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_exercise_cloze_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExerciseClozeChoiceBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnOption1;
      TextView btnOption1 = ViewBindings.findChildViewById(rootView, id);
      if (btnOption1 == null) {
        break missingId;
      }

      id = R.id.btnOption2;
      TextView btnOption2 = ViewBindings.findChildViewById(rootView, id);
      if (btnOption2 == null) {
        break missingId;
      }

      id = R.id.btnOption3;
      TextView btnOption3 = ViewBindings.findChildViewById(rootView, id);
      if (btnOption3 == null) {
        break missingId;
      }

      id = R.id.btnOption4;
      TextView btnOption4 = ViewBindings.findChildViewById(rootView, id);
      if (btnOption4 == null) {
        break missingId;
      }

      id = R.id.ivWrong;
      // A view under ivWrong that is not an ImageView throws ClassCastException at this assignment
      // rather than breaking to the error path.
      ImageView ivWrong = ViewBindings.findChildViewById(rootView, id);
      if (ivWrong == null) {
        break missingId;
      }

      id = R.id.tvSentence;
      TextView tvSentence = ViewBindings.findChildViewById(rootView, id);
      if (tvSentence == null) {
        break missingId;
      }

      id = R.id.tvTranslation;
      TextView tvTranslation = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslation == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the bound view is not a LinearLayout, even
      // though all seven children were found.
      return new ItemExerciseClozeChoiceBinding((LinearLayout) rootView, btnOption1, btnOption2,
          btnOption3, btnOption4, ivWrong, tvSentence, tvTranslation);
    }
    // If btnOption1 to btnOption4 are present but ivWrong is absent, id equals ivWrong here, and
    // tvSentence and tvTranslation are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
