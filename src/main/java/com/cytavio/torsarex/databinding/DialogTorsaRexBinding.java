/*
 * Binds the dialog_scene_record layout: a LinearLayout root containing three action views, an icon
 * ImageView and two TextViews. Negative and neutral actions are bound as TextViews and the
 * positive one as a MaterialButton. inflate builds the tree and passes its root to bind. bind
 * checks each ID in turn and either constructs the binding or throws, naming the first missing
 * view.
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

import com.google.android.material.button.MaterialButton;
import com.cytavio.torsarex.R;

public final class DialogTorsaRexBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView, so callers get TextView methods here rather than MaterialButton ones.
   */
  @NonNull
  public final TextView btnDialogNegative;

  @NonNull
  public final TextView btnDialogNeutral;

  @NonNull
  public final MaterialButton btnDialogPositive;

  @NonNull
  public final ImageView ivDialogIcon;

  @NonNull
  public final TextView tvDialogContent;

  @NonNull
  public final TextView tvDialogTitle;

  private DialogTorsaRexBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnDialogNegative, @NonNull TextView btnDialogNeutral,
      @NonNull MaterialButton btnDialogPositive, @NonNull ImageView ivDialogIcon,
      @NonNull TextView tvDialogContent, @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.btnDialogNegative = btnDialogNegative;
    this.btnDialogNeutral = btnDialogNeutral;
    this.btnDialogPositive = btnDialogPositive;
    this.ivDialogIcon = ivDialogIcon;
    this.tvDialogContent = tvDialogContent;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTorsaRexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTorsaRexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This class inflates dialog_scene_record, so that layout must contain every ID bound below.
    // attachToRoot is false so the layout root comes back, and the attach is done below, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_scene_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTorsaRexBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_dialog_negative;
      TextView btnDialogNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogNegative == null) {
        break missingId;
      }

      id = R.id.btn_dialog_neutral;
      TextView btnDialogNeutral = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogNeutral == null) {
        break missingId;
      }

      id = R.id.btn_dialog_positive;
      // If the view with this ID is not a MaterialButton, the assignment throws ClassCastException
      // rather than breaking to the missing-view path.
      MaterialButton btnDialogPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogPositive == null) {
        break missingId;
      }

      id = R.id.iv_dialog_icon;
      ImageView ivDialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogIcon == null) {
        break missingId;
      }

      id = R.id.tv_dialog_content;
      TextView tvDialogContent = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogContent == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout at the top of the layout.
      return new DialogTorsaRexBinding((LinearLayout) rootView, btnDialogNegative,
          btnDialogNeutral, btnDialogPositive, ivDialogIcon, tvDialogContent, tvDialogTitle);
    }
    // Runs only after a break, with id set to the first of the six IDs in order whose view was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
