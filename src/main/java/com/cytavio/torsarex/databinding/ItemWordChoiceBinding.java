/*
 * Holds typed references to the views of the item_word_choice layout: a LinearLayout root with one
 * question TextView and four MaterialButton options. Both inflate overloads end in bind, which
 * looks up each child by id once and passes the results to the private constructor, so callers
 * read the public fields instead of searching the tree again. A missing child makes bind throw, so
 * a binding that is returned has every field filled.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.cytavio.torsarex.R;

/**
 * A view binding class for the layout {@code item_word_choice.xml}.
 * Includes {@link #inflate} methods used to inflate and bind views. 
 *
 * <p>The main model class for this binding is {@link LinearLayout}.
 */
public final class ItemWordChoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnOption1;

  @NonNull
  public final MaterialButton btnOption2;

  @NonNull
  public final MaterialButton btnOption3;

  @NonNull
  public final MaterialButton btnOption4;

  @NonNull
  public final TextView tvQuestion;

  /**
   * Only reached from bind after every lookup has succeeded, so none of the stored views is null.
   */
  private ItemWordChoiceBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnOption1,
      @NonNull MaterialButton btnOption2, @NonNull MaterialButton btnOption3,
      @NonNull MaterialButton btnOption4, @NonNull TextView tvQuestion) {
    this.rootView = rootView;
    this.btnOption1 = btnOption1;
    this.btnOption2 = btnOption2;
    this.btnOption3 = btnOption3;
    this.btnOption4 = btnOption4;
    this.tvQuestion = tvQuestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWordChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it; attaching is left
    // to the step below, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.item_word_choice, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWordChoiceBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each lookup that returns null breaks out of this block to the throw below, skipping the
    // return; lookups run in the order shown, so the first missing id is the one reported.
    missingId: {
      id = R.id.btn_option1;
      MaterialButton btnOption1 = ViewBindings.findChildViewById(rootView, id);
      if (btnOption1 == null) {
        break missingId;
      }

      id = R.id.btn_option2;
      MaterialButton btnOption2 = ViewBindings.findChildViewById(rootView, id);
      if (btnOption2 == null) {
        break missingId;
      }

      id = R.id.btn_option3;
      MaterialButton btnOption3 = ViewBindings.findChildViewById(rootView, id);
      if (btnOption3 == null) {
        break missingId;
      }

      id = R.id.btn_option4;
      MaterialButton btnOption4 = ViewBindings.findChildViewById(rootView, id);
      if (btnOption4 == null) {
        break missingId;
      }

      id = R.id.tv_question;
      TextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ItemWordChoiceBinding((LinearLayout) rootView, btnOption1, btnOption2, btnOption3,
          btnOption4, tvQuestion);
    }
    // Example: if btn_option1 is found but btn_option2 is not, id still holds R.id.btn_option2,
    // and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
