/*
 * Keeps typed, non-null references to the four required views of the item_exercise_word_spelling
 * layout, which has a LinearLayout root. inflate creates the layout and hands its root to bind.
 * bind finds each view by id and either returns a complete binding or throws, naming the first
 * view it could not find.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytavio.torsarex.R;

public final class ItemExerciseWordSpellingBinding implements ViewBinding {
  /**
   * Private, reachable only through getRoot, and typed as LinearLayout because bind casts the root
   * to it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCheck;

  @NonNull
  public final ImageView ivWrong;

  @NonNull
  public final TextView tvSentence;

  @NonNull
  public final TextView tvTranslation;

  /**
   * Only bind calls this, and only after btnCheck, ivWrong, tvSentence and tvTranslation have all
   * been found.
   */
  private ItemExerciseWordSpellingBinding(@NonNull LinearLayout rootView, @NonNull Button btnCheck,
      @NonNull ImageView ivWrong, @NonNull TextView tvSentence, @NonNull TextView tvTranslation) {
    this.rootView = rootView;
    this.btnCheck = btnCheck;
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
  public static ItemExerciseWordSpellingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExerciseWordSpellingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater give the root layout params from it; the root is
    // attached only by the addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_exercise_word_spelling, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExerciseWordSpellingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run btnCheck, ivWrong, tvSentence, tvTranslation. A break from any of them leaves id
    // set to the view that was not found, and skips the return.
    missingId: {
      id = R.id.btnCheck;
      Button btnCheck = ViewBindings.findChildViewById(rootView, id);
      if (btnCheck == null) {
        break missingId;
      }

      id = R.id.ivWrong;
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

      // The root is cast only after all four children are found, so a root that is not a
      // LinearLayout gets through every lookup and then throws ClassCastException.
      return new ItemExerciseWordSpellingBinding((LinearLayout) rootView, btnCheck, ivWrong,
          tvSentence, tvTranslation);
    }
    // For a missing tvTranslation the message ends in "com.cytavio.torsarex:id/tvTranslation".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
