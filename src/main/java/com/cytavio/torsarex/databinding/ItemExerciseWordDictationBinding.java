/*
 * Binds a dictation exercise layout with a LinearLayout root to a button, an image view and a text
 * view. inflate inflates the layout and passes the root to bind, which finds the three children by
 * id and throws with the name of the first missing one. The references are final and set only by
 * the constructor.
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

public final class ItemExerciseWordDictationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCheck;

  @NonNull
  public final ImageView ivWrong;

  @NonNull
  public final TextView tvSentence;

  private ItemExerciseWordDictationBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCheck, @NonNull ImageView ivWrong, @NonNull TextView tvSentence) {
    this.rootView = rootView;
    this.btnCheck = btnCheck;
    this.ivWrong = ivWrong;
    this.tvSentence = tvSentence;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExerciseWordDictationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without container LayoutParams and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExerciseWordDictationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies LayoutParams only; attaching is done below, and attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_exercise_word_dictation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExerciseWordDictationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so the error can name it.
    int id;
    // Lookup order is btnCheck, ivWrong, tvSentence; if btnCheck and tvSentence are both missing,
    // only btnCheck is reported.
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

      // Runs only when all three lookups succeeded; a non-LinearLayout root throws
      // ClassCastException at the cast.
      return new ItemExerciseWordDictationBinding((LinearLayout) rootView, btnCheck, ivWrong,
          tvSentence);
    }
    // The message carries the resource name of the single id that failed, taken from the last
    // value assigned to id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
