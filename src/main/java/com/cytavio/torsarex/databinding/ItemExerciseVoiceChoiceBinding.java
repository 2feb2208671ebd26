/*
 * Binds a voice-choice exercise layout with a LinearLayout root to four option text views, an
 * image view and a sentence text view. Both inflate overloads inflate the layout and pass the root
 * to bind. bind finds the six children by id and either returns a fully populated instance or
 * throws with the name of the first missing view. The fields are final and are filled only by the
 * private constructor.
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

public final class ItemExerciseVoiceChoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four option fields are TextView references; bind fails if any one of them is absent.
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

  private ItemExerciseVoiceChoiceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnOption1, @NonNull TextView btnOption2, @NonNull TextView btnOption3,
      @NonNull TextView btnOption4, @NonNull ImageView ivWrong, @NonNull TextView tvSentence) {
    this.rootView = rootView;
    this.btnOption1 = btnOption1;
    this.btnOption2 = btnOption2;
    this.btnOption3 = btnOption3;
    this.btnOption4 = btnOption4;
    this.ivWrong = ivWrong;
    this.tvSentence = tvSentence;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExerciseVoiceChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so no container LayoutParams are applied to the root and it is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExerciseVoiceChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent serves only for LayoutParams because attachToRoot is false; the explicit addView
    // below runs when attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_exercise_voice_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExerciseVoiceChoiceBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so the error can name it.
    int id;
    // Six lookups in this order: btnOption1, btnOption2, btnOption3, btnOption4, ivWrong,
    // tvSentence. If only ivWrong is absent, the first four succeed and the block exits with id
    // set to R.id.ivWrong.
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
      ImageView ivWrong = ViewBindings.findChildViewById(rootView, id);
      if (ivWrong == null) {
        break missingId;
      }

      id = R.id.tvSentence;
      TextView tvSentence = ViewBindings.findChildViewById(rootView, id);
      if (tvSentence == null) {
        break missingId;
      }

      // Executed only when every lookup returned non-null; a non-LinearLayout root throws
      // ClassCastException here.
      return new ItemExerciseVoiceChoiceBinding((LinearLayout) rootView, btnOption1, btnOption2,
          btnOption3, btnOption4, ivWrong, tvSentence);
    }
    // Only the first missing view is named, because the break leaves the block before any later id
    // is assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
