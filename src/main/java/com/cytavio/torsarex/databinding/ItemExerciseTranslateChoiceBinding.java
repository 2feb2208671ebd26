/*
 * Binds a choice exercise layout with a LinearLayout root to its four option views, an image view
 * and two text views. Callers obtain an instance through inflate, which inflates the layout and
 * delegates to bind, or through bind on an existing view. bind resolves the seven children by id
 * in a fixed order and throws if any is absent. The references are final, and the binding never
 * assigns text, listeners or visibility to them.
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

public final class ItemExerciseTranslateChoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All four options are held as TextView, so callers attach click handling through plain View
   * listeners.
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
  public final TextView tvWord;

  private ItemExerciseTranslateChoiceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnOption1, @NonNull TextView btnOption2, @NonNull TextView btnOption3,
      @NonNull TextView btnOption4, @NonNull ImageView ivWrong, @NonNull TextView tvSentence,
      @NonNull TextView tvWord) {
    this.rootView = rootView;
    this.btnOption1 = btnOption1;
    this.btnOption2 = btnOption2;
    this.btnOption3 = btnOption3;
    this.btnOption4 = btnOption4;
    this.ivWrong = ivWrong;
    this.tvSentence = tvSentence;
    this.tvWord = tvWord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExerciseTranslateChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is inflated without container LayoutParams and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExerciseTranslateChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies LayoutParams; attaching is done
    // below and needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_exercise_translate_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExerciseTranslateChoiceBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so the error can name it.
    int id;
    // Order of lookup: btnOption1 to btnOption4, then ivWrong, tvSentence and tvWord. For example,
    // with btnOption3 and tvWord both missing, the break happens at btnOption3 and tvWord is never
    // searched.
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

      id = R.id.tvWord;
      TextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      // Only reached after all seven views are found; a root that is not a LinearLayout throws
      // ClassCastException at the cast.
      return new ItemExerciseTranslateChoiceBinding((LinearLayout) rootView, btnOption1, btnOption2,
          btnOption3, btnOption4, ivWrong, tvSentence, tvWord);
    }
    // id holds the id of the lookup that failed, so the message carries exactly one resource name,
    // the first missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
