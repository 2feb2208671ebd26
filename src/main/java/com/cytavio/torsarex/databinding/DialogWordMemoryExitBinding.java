/*
 * Gives typed access to the four views of the dialog_word_memory_exit layout, whose root is a
 * LinearLayout. The inflate overloads and bind follow one path: inflate the layout detached,
 * attach it only if asked, then look up each view by id. The binding is built only when all four
 * views are found, and otherwise bind throws naming the first missing one.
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

public final class DialogWordMemoryExitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView rather than MaterialButton, so the lookup accepts any TextView, or a
   * subclass of it, under R.id.btnExitCancel.
   */
  @NonNull
  public final TextView btnExitCancel;

  @NonNull
  public final MaterialButton btnExitConfirm;

  @NonNull
  public final TextView tvExitMessage;

  @NonNull
  public final TextView tvExitTitle;

  private DialogWordMemoryExitBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnExitCancel, @NonNull MaterialButton btnExitConfirm,
      @NonNull TextView tvExitMessage, @NonNull TextView tvExitTitle) {
    // All four fields are final and non-null for any instance, because only bind calls this
    // constructor and only after every lookup has succeeded.
    this.rootView = rootView;
    this.btnExitCancel = btnExitCancel;
    this.btnExitConfirm = btnExitConfirm;
    this.tvExitMessage = tvExitMessage;
    this.tvExitTitle = tvExitTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWordMemoryExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWordMemoryExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout root for bind, not the parent. When
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.dialog_word_memory_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWordMemoryExitBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The ids here are camelCase and match the field names exactly, for example btnExitCancel
      // from R.id.btnExitCancel.
      id = R.id.btnExitCancel;
      TextView btnExitCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnExitCancel == null) {
        break missingId;
      }

      id = R.id.btnExitConfirm;
      MaterialButton btnExitConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnExitConfirm == null) {
        break missingId;
      }

      id = R.id.tvExitMessage;
      TextView tvExitMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvExitMessage == null) {
        break missingId;
      }

      id = R.id.tvExitTitle;
      TextView tvExitTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExitTitle == null) {
        break missingId;
      }

      // If bind receives a root that is not a LinearLayout, this cast throws ClassCastException.
      return new DialogWordMemoryExitBinding((LinearLayout) rootView, btnExitCancel,
          btnExitConfirm, tvExitMessage, tvExitTitle);
    }
    // Worked example: btnExitCancel is found but btnExitConfirm is not. Then id still holds
    // R.id.btnExitConfirm, and the message ends with its "package:id/btnExitConfirm" style name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
