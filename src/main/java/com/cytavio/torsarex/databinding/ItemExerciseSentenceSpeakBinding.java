/*
 * Binds an exercise layout with a LinearLayout root to typed references: three image views, one
 * button and one text view. The inflate overloads inflate the layout and call bind, and bind
 * resolves every child by id before it constructs the instance. If any child is missing, bind
 * throws with the resource name of the first one not found, so nothing is returned half-bound. The
 * fields are final and set only by the private constructor.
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

public final class ItemExerciseSentenceSpeakBinding implements ViewBinding {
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
  public final TextView tvSentence;

  private ItemExerciseSentenceSpeakBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnPlay, @NonNull Button btnRecord, @NonNull ImageView btnReplay,
      @NonNull ImageView ivWrong, @NonNull TextView tvSentence) {
    this.rootView = rootView;
    this.btnPlay = btnPlay;
    this.btnRecord = btnRecord;
    this.btnReplay = btnReplay;
    this.ivWrong = ivWrong;
    this.tvSentence = tvSentence;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExerciseSentenceSpeakBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container LayoutParams and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExerciseSentenceSpeakBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used to resolve LayoutParams here; attaching, when asked for, is done by
    // addView below, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_exercise_sentence_speak, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExerciseSentenceSpeakBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so the error can name it.
    int id;
    // Lookups run in a fixed order: btnPlay, btnRecord, btnReplay, ivWrong, tvSentence. If
    // btnRecord and tvSentence are both absent, the block exits at btnRecord and only that name is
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

      id = R.id.tvSentence;
      TextView tvSentence = ViewBindings.findChildViewById(rootView, id);
      if (tvSentence == null) {
        break missingId;
      }

      // Runs only after all five lookups have succeeded; a root of any other type than
      // LinearLayout fails the cast with ClassCastException.
      return new ItemExerciseSentenceSpeakBinding((LinearLayout) rootView, btnPlay, btnRecord,
          btnReplay, ivWrong, tvSentence);
    }
    // The error names the id that was assigned just before the break, not every id that is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
