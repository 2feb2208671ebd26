/*
 * Binds the views of the dialog_app_update layout to one object with typed fields for the root
 * ConstraintLayout, two MaterialButtons, the action and icon containers, a NestedScrollView and
 * five TextViews. Callers either inflate the layout through one of the two inflate methods, which
 * both end in bind, or hand an already inflated view to bind. bind resolves every child before the
 * private constructor runs. An instance therefore exists only when all ten children were found,
 * and its fields never change afterwards.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.cytavio.torsarex.R;

public final class DialogAppUpdateBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which returns the same ConstraintLayout that bind
   * received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public field below, it is final and set once by the constructor; it is never null
   * because bind throws before construction when any lookup returns null.
   */
  @NonNull
  public final MaterialButton btnUpdateLater;

  @NonNull
  public final MaterialButton btnUpdateNow;

  @NonNull
  public final LinearLayout layoutUpdateActions;

  @NonNull
  public final FrameLayout layoutUpdateIcon;

  @NonNull
  public final NestedScrollView scrollUpdateContent;

  @NonNull
  public final TextView tvUpdateBadge;

  @NonNull
  public final TextView tvUpdateContent;

  @NonNull
  public final TextView tvUpdateContentLabel;

  @NonNull
  public final TextView tvUpdateMeta;

  @NonNull
  public final TextView tvUpdateTitle;

  private DialogAppUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnUpdateLater, @NonNull MaterialButton btnUpdateNow,
      @NonNull LinearLayout layoutUpdateActions, @NonNull FrameLayout layoutUpdateIcon,
      @NonNull NestedScrollView scrollUpdateContent, @NonNull TextView tvUpdateBadge,
      @NonNull TextView tvUpdateContent, @NonNull TextView tvUpdateContentLabel,
      @NonNull TextView tvUpdateMeta, @NonNull TextView tvUpdateTitle) {
    this.rootView = rootView;
    this.btnUpdateLater = btnUpdateLater;
    this.btnUpdateNow = btnUpdateNow;
    this.layoutUpdateActions = layoutUpdateActions;
    this.layoutUpdateIcon = layoutUpdateIcon;
    this.scrollUpdateContent = scrollUpdateContent;
    this.tvUpdateBadge = tvUpdateBadge;
    this.tvUpdateContent = tvUpdateContent;
    this.tvUpdateContentLabel = tvUpdateContentLabel;
    this.tvUpdateMeta = tvUpdateMeta;
    this.tvUpdateTitle = tvUpdateTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot turn the root's layout_ attributes into LayoutParams,
    // and the root stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the inflated root rather than the
    // parent, which is what bind needs; parent is still passed so the root's LayoutParams are
    // built for that container.
    View root = inflater.inflate(R.layout.dialog_app_update, parent, false);
    // Attaching is done here instead, so attachToParent true needs a non-null parent, because
    // addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppUpdateBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Any failed lookup breaks out of this labeled block and skips the constructor, leaving id set
    // to the ID that was not found.
    missingId: {
      // The order of lookups decides which ID is reported: if btn_update_later and tv_update_title
      // are both absent, only btn_update_later appears in the message.
      id = R.id.btn_update_later;
      MaterialButton btnUpdateLater = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateLater == null) {
        break missingId;
      }

      id = R.id.btn_update_now;
      MaterialButton btnUpdateNow = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateNow == null) {
        break missingId;
      }

      id = R.id.layout_update_actions;
      LinearLayout layoutUpdateActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutUpdateActions == null) {
        break missingId;
      }

      id = R.id.layout_update_icon;
      FrameLayout layoutUpdateIcon = ViewBindings.findChildViewById(rootView, id);
      if (layoutUpdateIcon == null) {
        break missingId;
      }

      id = R.id.scroll_update_content;
      NestedScrollView scrollUpdateContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollUpdateContent == null) {
        break missingId;
      }

      id = R.id.tv_update_badge;
      TextView tvUpdateBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateBadge == null) {
        break missingId;
      }

      id = R.id.tv_update_content;
      TextView tvUpdateContent = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateContent == null) {
        break missingId;
      }

      id = R.id.tv_update_content_label;
      TextView tvUpdateContentLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateContentLabel == null) {
        break missingId;
      }

      id = R.id.tv_update_meta;
      TextView tvUpdateMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateMeta == null) {
        break missingId;
      }

      id = R.id.tv_update_title;
      TextView tvUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new DialogAppUpdateBinding((ConstraintLayout) rootView, btnUpdateLater, btnUpdateNow,
          layoutUpdateActions, layoutUpdateIcon, scrollUpdateContent, tvUpdateBadge, tvUpdateContent,
          tvUpdateContentLabel, tvUpdateMeta, tvUpdateTitle);
    }
    // getResourceName gives the full package:type/entry form, for example
    // com.cytavio.torsarex:id/btn_update_now when that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
