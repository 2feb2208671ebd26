/*
 * Binds the views of the dialog_word_memory_input layout to typed final fields, so callers can
 * reach the word field, the three buttons and the labels without looking up ids again. Both
 * inflate overloads build the layout and pass its root to bind. bind looks up each required child
 * by id in a fixed order. It either returns a complete binding or throws, naming the first id it
 * could not find.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cytavio.torsarex.R;

public final class DialogWordMemoryInputBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the view passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnGiveUp;

  @NonNull
  public final MaterialButton btnHint;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final TextInputEditText etWord;

  @NonNull
  public final LinearLayout layoutInputActions;

  @NonNull
  public final FrameLayout layoutInputIcon;

  @NonNull
  public final TextInputLayout layoutWordInput;

  @NonNull
  public final TextView tvInputTitle;

  @NonNull
  public final TextView tvPrompt;

  /**
   * Private, so the only way to get a binding is through bind, and bind calls this only after
   * every lookup has succeeded.
   */
  private DialogWordMemoryInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnGiveUp, @NonNull MaterialButton btnHint,
      @NonNull MaterialButton btnSubmit, @NonNull TextInputEditText etWord,
      @NonNull LinearLayout layoutInputActions, @NonNull FrameLayout layoutInputIcon,
      @NonNull TextInputLayout layoutWordInput, @NonNull TextView tvInputTitle,
      @NonNull TextView tvPrompt) {
    this.rootView = rootView;
    this.btnGiveUp = btnGiveUp;
    this.btnHint = btnHint;
    this.btnSubmit = btnSubmit;
    this.etWord = etWord;
    this.layoutInputActions = layoutInputActions;
    this.layoutInputIcon = layoutInputIcon;
    this.layoutWordInput = layoutWordInput;
    this.tvInputTitle = tvInputTitle;
    this.tvPrompt = tvPrompt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root has no container to build layout params from and is not
   * attached anywhere.
   */
  @NonNull
  public static DialogWordMemoryInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWordMemoryInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false still lets parent supply layout params, and it returns the layout's own
    // root; passing true would return parent instead, which bind cannot use.
    View root = inflater.inflate(R.layout.dialog_word_memory_input, parent, false);
    // parent must be non-null here, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWordMemoryInputBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the first missing view.
    int id;
    // A break skips the return and falls through to the throw, with id still holding the failed
    // lookup's id. Lookups run in field order, so if btnHint and tvPrompt were both missing, the
    // message would name btnHint.
    missingId: {
      id = R.id.btnGiveUp;
      MaterialButton btnGiveUp = ViewBindings.findChildViewById(rootView, id);
      if (btnGiveUp == null) {
        break missingId;
      }

      id = R.id.btnHint;
      MaterialButton btnHint = ViewBindings.findChildViewById(rootView, id);
      if (btnHint == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etWord;
      TextInputEditText etWord = ViewBindings.findChildViewById(rootView, id);
      if (etWord == null) {
        break missingId;
      }

      id = R.id.layoutInputActions;
      LinearLayout layoutInputActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutInputActions == null) {
        break missingId;
      }

      id = R.id.layoutInputIcon;
      FrameLayout layoutInputIcon = ViewBindings.findChildViewById(rootView, id);
      if (layoutInputIcon == null) {
        break missingId;
      }

      id = R.id.layoutWordInput;
      TextInputLayout layoutWordInput = ViewBindings.findChildViewById(rootView, id);
      if (layoutWordInput == null) {
        break missingId;
      }

      id = R.id.tvInputTitle;
      TextView tvInputTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInputTitle == null) {
        break missingId;
      }

      id = R.id.tvPrompt;
      TextView tvPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvPrompt == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a ConstraintLayout.
      return new DialogWordMemoryInputBinding((ConstraintLayout) rootView, btnGiveUp, btnHint,
          btnSubmit, etWord, layoutInputActions, layoutInputIcon, layoutWordInput, tvInputTitle,
          tvPrompt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
