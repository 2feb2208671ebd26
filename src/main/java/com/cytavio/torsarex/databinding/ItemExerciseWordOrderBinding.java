/*
 * Keeps typed, non-null references to eleven views of the item_exercise_word_order layout, which
 * sit under a ConstraintLayout root. There are two ways to get an instance: inflate builds the
 * layout and passes the new root to bind, while bind works on a view tree that already exists.
 * bind looks up every required view by its id, then either returns a binding with all fields set
 * or throws. So no binding ever holds a missing view. The fields are final and set once, so each
 * binding stays tied to the tree it was built from.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.cytavio.torsarex.R;

public final class ItemExerciseWordOrderBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; it is typed as ConstraintLayout because bind casts
   * the root to that class before storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline answerBottomGuide;

  @NonNull
  public final Button btnCheck;

  @NonNull
  public final FlexboxLayout clChoicesContainer;

  @NonNull
  public final ImageView ivWrong;

  @NonNull
  public final RecyclerView rvAnswer;

  @NonNull
  public final TextView tvAnswerLabel;

  @NonNull
  public final TextView tvSentence;

  @NonNull
  public final TextView tvWord;

  @NonNull
  public final TextView tvWordBankHint;

  @NonNull
  public final TextView tvWordBankLabel;

  @NonNull
  public final NestedScrollView wordBankScroll;

  /**
   * Private, so bind is the only caller; it passes the root first and then the children in the
   * same order it looked them up.
   */
  private ItemExerciseWordOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline answerBottomGuide, @NonNull Button btnCheck,
      @NonNull FlexboxLayout clChoicesContainer, @NonNull ImageView ivWrong,
      @NonNull RecyclerView rvAnswer, @NonNull TextView tvAnswerLabel,
      @NonNull TextView tvSentence, @NonNull TextView tvWord, @NonNull TextView tvWordBankHint,
      @NonNull TextView tvWordBankLabel, @NonNull NestedScrollView wordBankScroll) {
    this.rootView = rootView;
    this.answerBottomGuide = answerBottomGuide;
    this.btnCheck = btnCheck;
    this.clChoicesContainer = clChoicesContainer;
    this.ivWrong = ivWrong;
    this.rvAnswer = rvAnswer;
    this.tvAnswerLabel = tvAnswerLabel;
    this.tvSentence = tvSentence;
    this.tvWord = tvWord;
    this.tvWordBankHint = tvWordBankHint;
    this.tvWordBankLabel = tvWordBankLabel;
    this.wordBankScroll = wordBankScroll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the root gets no layout
   * params from a parent and the caller must add it to a parent itself.
   */
  @NonNull
  public static ItemExerciseWordOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExerciseWordOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater so it can build layout params for the root, but the
    // inflater itself never attaches. When attachToParent is true, the root is added by addView
    // below instead, which fails if parent is null.
    View root = inflater.inflate(R.layout.item_exercise_word_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a layout that lacks a required view throws only after its
    // root has already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static ItemExerciseWordOrderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this labelled block skips the return and falls through to the throw. The end
    // of the block cannot be reached normally, because the block ends in a return.
    missingId: {
      id = R.id.answerBottomGuide;
      // The lookup returns null when nothing has this id. A view with the id but of another class
      // fails with ClassCastException when it is assigned to the typed local, rather than breaking
      // out.
      Guideline answerBottomGuide = ViewBindings.findChildViewById(rootView, id);
      if (answerBottomGuide == null) {
        break missingId;
      }

      id = R.id.btnCheck;
      Button btnCheck = ViewBindings.findChildViewById(rootView, id);
      if (btnCheck == null) {
        break missingId;
      }

      id = R.id.clChoicesContainer;
      FlexboxLayout clChoicesContainer = ViewBindings.findChildViewById(rootView, id);
      if (clChoicesContainer == null) {
        break missingId;
      }

      id = R.id.ivWrong;
      ImageView ivWrong = ViewBindings.findChildViewById(rootView, id);
      if (ivWrong == null) {
        break missingId;
      }

      id = R.id.rvAnswer;
      RecyclerView rvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (rvAnswer == null) {
        break missingId;
      }

      id = R.id.tvAnswerLabel;
      TextView tvAnswerLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerLabel == null) {
        break missingId;
      }

      // Lookups run in a fixed order, and id always names the one in progress. If tvSentence is
      // absent, the first six succeed, the seventh breaks out, and the message names tvSentence
      // even if tvWord is also absent.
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

      id = R.id.tvWordBankHint;
      TextView tvWordBankHint = ViewBindings.findChildViewById(rootView, id);
      if (tvWordBankHint == null) {
        break missingId;
      }

      id = R.id.tvWordBankLabel;
      TextView tvWordBankLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvWordBankLabel == null) {
        break missingId;
      }

      id = R.id.wordBankScroll;
      NestedScrollView wordBankScroll = ViewBindings.findChildViewById(rootView, id);
      if (wordBankScroll == null) {
        break missingId;
      }

      // The cast runs only after all eleven children are found, so a root that is not a
      // ConstraintLayout passes every lookup and then fails with ClassCastException.
      return new ItemExerciseWordOrderBinding((ConstraintLayout) rootView, answerBottomGuide,
          btnCheck, clChoicesContainer, ivWrong, rvAnswer, tvAnswerLabel, tvSentence, tvWord,
          tvWordBankHint, tvWordBankLabel, wordBankScroll);
    }
    // The message uses the full resource name, for example "Missing required view with ID:
    // com.cytavio.torsarex:id/tvWord".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
