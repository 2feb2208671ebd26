/*
 * Binds an ordering exercise layout whose root is a ConstraintLayout, and exposes eleven typed
 * children. These include a guideline, a FlexboxLayout, a RecyclerView and a NestedScrollView
 * alongside buttons, image views and text views. inflate inflates the layout and delegates to
 * bind, which resolves each child by id in declaration order and throws on the first one it cannot
 * find. The binding only collects references; it sets no adapter, layout manager, listener or
 * content on any view. All fields are final and assigned once by the private constructor.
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

public final class ItemExerciseVoiceOrderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The guideline is looked up like every other child, so a layout variant without it makes bind
   * throw.
   */
  @NonNull
  public final Guideline answerBottomGuide;

  @NonNull
  public final Button btnCheck;

  @NonNull
  public final ImageView btnPlay;

  /**
   * Held as a FlexboxLayout from the flexbox library; bind only checks that a view with this id
   * exists and that it can be assigned to this type.
   */
  @NonNull
  public final FlexboxLayout clChoicesContainer;

  @NonNull
  public final ImageView ivWrong;

  /**
   * bind attaches neither an adapter nor a layout manager, so the caller must supply both before
   * the list can show anything.
   */
  @NonNull
  public final RecyclerView rvAnswer;

  @NonNull
  public final TextView tvAnswerLabel;

  @NonNull
  public final TextView tvWord;

  @NonNull
  public final TextView tvWordBankHint;

  @NonNull
  public final TextView tvWordBankLabel;

  /**
   * The scroll view is bound separately from its content; any child views of it that have ids
   * listed here are resolved through the same root lookup.
   */
  @NonNull
  public final NestedScrollView wordBankScroll;

  private ItemExerciseVoiceOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline answerBottomGuide, @NonNull Button btnCheck, @NonNull ImageView btnPlay,
      @NonNull FlexboxLayout clChoicesContainer, @NonNull ImageView ivWrong,
      @NonNull RecyclerView rvAnswer, @NonNull TextView tvAnswerLabel, @NonNull TextView tvWord,
      @NonNull TextView tvWordBankHint, @NonNull TextView tvWordBankLabel,
      @NonNull NestedScrollView wordBankScroll) {
    this.rootView = rootView;
    this.answerBottomGuide = answerBottomGuide;
    this.btnCheck = btnCheck;
    this.btnPlay = btnPlay;
    this.clChoicesContainer = clChoicesContainer;
    this.ivWrong = ivWrong;
    this.rvAnswer = rvAnswer;
    this.tvAnswerLabel = tvAnswerLabel;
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

  @NonNull
  public static ItemExerciseVoiceOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the ConstraintLayout root gets no LayoutParams from a container and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExerciseVoiceOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflater returns the layout root itself and parent only
    // shapes its LayoutParams; attaching happens below and requires parent non-null.
    View root = inflater.inflate(R.layout.item_exercise_voice_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExerciseVoiceOrderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so the error can name it.
    int id;
    // Eleven lookups in field order, starting with answerBottomGuide and ending with
    // wordBankScroll. For example, if btnCheck is present but btnPlay is missing, the block exits
    // on the third lookup with id equal to R.id.btnPlay, and the eight later views are never
    // searched.
    missingId: {
      id = R.id.answerBottomGuide;
      Guideline answerBottomGuide = ViewBindings.findChildViewById(rootView, id);
      if (answerBottomGuide == null) {
        break missingId;
      }

      id = R.id.btnCheck;
      Button btnCheck = ViewBindings.findChildViewById(rootView, id);
      if (btnCheck == null) {
        break missingId;
      }

      id = R.id.btnPlay;
      ImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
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

      // Reached only after all eleven children are found; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new ItemExerciseVoiceOrderBinding((ConstraintLayout) rootView, answerBottomGuide,
          btnCheck, btnPlay, clChoicesContainer, ivWrong, rvAnswer, tvAnswerLabel, tvWord,
          tvWordBankHint, tvWordBankLabel, wordBankScroll);
    }
    // id still holds the id assigned just before the failing check, so the message names that one
    // view by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
