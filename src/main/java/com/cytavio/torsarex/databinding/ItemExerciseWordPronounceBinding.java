/*
 * Keeps typed, non-null references to the five required views of the item_exercise_word_pronounce
 * layout, which has a LinearLayout root. inflate builds the layout and forwards the root to bind.
 * bind looks up each view by id and returns a filled binding, or throws at the first view it
 * cannot find.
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

public final class ItemExerciseWordPronounceBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, typed as LinearLayout to match the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final Button btnRecord;

  @NonNull
  public final ImageView btnReplay;

  @NonNull
  public final ImageView ivWrong;

  @NonNull
  public final TextView tvWord;

  /**
   * Reached only from bind, after all five lookups have returned non-null views.
   */
  private ItemExerciseWordPronounceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnPlay, @NonNull Button btnRecord, @NonNull ImageView btnReplay,
      @NonNull ImageView ivWrong, @NonNull TextView tvWord) {
    this.rootView = rootView;
    this.btnPlay = btnPlay;
    this.btnRecord = btnRecord;
    this.btnReplay = btnReplay;
    this.ivWrong = ivWrong;
    this.tvWord = tvWord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExerciseWordPronounceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExerciseWordPronounceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so passing attachToParent true with a null parent
    // fails there, while false returns a root the caller still has to add.
    View root = inflater.inflate(R.layout.item_exercise_word_pronounce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExerciseWordPronounceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks btnPlay, btnRecord, btnReplay, ivWrong, then tvWord, and stops at the first null. If
    // both btnReplay and tvWord are absent, it stops at the third lookup and only btnReplay is
    // reported.
    missingId: {
      id = R.id.btnPlay;
      ImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btnRecord;
      Button btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.btnReplay;
      ImageView btnReplay = ViewBindings.findChildViewById(rootView, id);
      if (btnReplay == null) {
        break missingId;
      }

      id = R.id.ivWrong;
      ImageView ivWrong = ViewBindings.findChildViewById(rootView, id);
      if (ivWrong == null) {
        break missingId;
      }

      id = R.id.tvWord;
      TextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      // The cast to LinearLayout comes after every lookup, so a root of another class is caught
      // only here, as a ClassCastException.
      return new ItemExerciseWordPronounceBinding((LinearLayout) rootView, btnPlay, btnRecord,
          btnReplay, ivWrong, tvWord);
    }
    // getResourceName turns the int id back into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
