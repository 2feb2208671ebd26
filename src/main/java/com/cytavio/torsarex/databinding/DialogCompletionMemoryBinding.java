/*
 * Binds dialog_completion_memory, a ConstraintLayout root holding two MaterialButtons, a
 * LinearLayout, a FrameLayout and two TextViews, all required. Work runs in one direction. inflate
 * builds the view tree without attaching it and may add it to a parent. bind then finds each child
 * by ID in a fixed order and either returns a filled binding or throws, naming the first ID it
 * could not find. This layout's IDs are camelCase and match the field names exactly.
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
import com.cytavio.torsarex.R;

public final class DialogCompletionMemoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnGotoSentences;

  @NonNull
  public final MaterialButton btnGotoVoiceChat;

  /**
   * Stored alongside the two buttons. Each button is still found from the root, whatever container
   * holds it.
   */
  @NonNull
  public final LinearLayout layoutButtonsRow;

  @NonNull
  public final FrameLayout layoutCompletionIcon;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores references only; bind has already checked each view before this runs.
   */
  private DialogCompletionMemoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnGotoSentences, @NonNull MaterialButton btnGotoVoiceChat,
      @NonNull LinearLayout layoutButtonsRow, @NonNull FrameLayout layoutCompletionIcon,
      @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnGotoSentences = btnGotoSentences;
    this.btnGotoVoiceChat = btnGotoVoiceChat;
    this.layoutButtonsRow = layoutButtonsRow;
    this.layoutCompletionIcon = layoutCompletionIcon;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root passed to bind, typed as ConstraintLayout.
    return rootView;
  }

  /**
   * With no parent, the root's layout attributes are ignored because the inflater has no container
   * to build layout params from.
   */
  @NonNull
  public static DialogCompletionMemoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCompletionMemoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent supplies layout params for the root. Passing false keeps inflate returning
    // the root itself, which bind needs.
    View root = inflater.inflate(R.layout.dialog_completion_memory, parent, false);
    // Requires a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Casts rootView to ConstraintLayout once all six lookups succeed, so a different root type
   * throws ClassCastException.
   */
  @NonNull
  public static DialogCompletionMemoryBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; its ID is reported in the exception.
    int id;
    missingId: {
      id = R.id.btnGotoSentences;
      MaterialButton btnGotoSentences = ViewBindings.findChildViewById(rootView, id);
      if (btnGotoSentences == null) {
        break missingId;
      }

      id = R.id.btnGotoVoiceChat;
      MaterialButton btnGotoVoiceChat = ViewBindings.findChildViewById(rootView, id);
      if (btnGotoVoiceChat == null) {
        break missingId;
      }

      id = R.id.layoutButtonsRow;
      LinearLayout layoutButtonsRow = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtonsRow == null) {
        break missingId;
      }

      id = R.id.layoutCompletionIcon;
      FrameLayout layoutCompletionIcon = ViewBindings.findChildViewById(rootView, id);
      if (layoutCompletionIcon == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null.
      return new DialogCompletionMemoryBinding((ConstraintLayout) rootView, btnGotoSentences,
          btnGotoVoiceChat, layoutButtonsRow, layoutCompletionIcon, tvMessage, tvTitle);
    }
    // Resolves the ID of the failed lookup to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
