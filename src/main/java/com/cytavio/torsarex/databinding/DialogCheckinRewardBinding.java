/*
 * Binds the dialog_checkin_reward layout, whose root is a LinearLayout, to five required children:
 * a MaterialButton, an ImageView, a RecyclerView and two TextViews. Each inflate overload inflates
 * the layout and passes the root to bind. bind looks up each child by ID and either builds the
 * binding or throws, naming the first missing ID.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.cytavio.torsarex.R;

public final class DialogCheckinRewardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnDialogPositive;

  @NonNull
  public final ImageView ivDialogIcon;

  /**
   * Stored as found. It still needs an adapter and a layout manager before it shows any items, and
   * nothing here sets them.
   */
  @NonNull
  public final RecyclerView rvRewardItems;

  @NonNull
  public final TextView tvDialogSubtitle;

  @NonNull
  public final TextView tvDialogTitle;

  /**
   * Private, so bind is the only way to get an instance, which guarantees every field was found.
   */
  private DialogCheckinRewardBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnDialogPositive, @NonNull ImageView ivDialogIcon,
      @NonNull RecyclerView rvRewardItems, @NonNull TextView tvDialogSubtitle,
      @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.btnDialogPositive = btnDialogPositive;
    this.ivDialogIcon = ivDialogIcon;
    this.rvRewardItems = rvRewardItems;
    this.tvDialogSubtitle = tvDialogSubtitle;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCheckinRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCheckinRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned View is the layout root, not the parent.
    // Adding to the parent is done by hand below.
    View root = inflater.inflate(R.layout.dialog_checkin_reward, parent, false);
    // Calls addView on parent directly, so a null parent with attachToParent true fails with
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * On success the root is cast to LinearLayout, so a root of any other type fails with
   * ClassCastException.
   */
  @NonNull
  public static DialogCheckinRewardBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; its ID is reported in the exception.
    int id;
    missingId: {
      id = R.id.btn_dialog_positive;
      MaterialButton btnDialogPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogPositive == null) {
        break missingId;
      }

      id = R.id.iv_dialog_icon;
      ImageView ivDialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogIcon == null) {
        break missingId;
      }

      id = R.id.rv_reward_items;
      RecyclerView rvRewardItems = ViewBindings.findChildViewById(rootView, id);
      if (rvRewardItems == null) {
        break missingId;
      }

      id = R.id.tv_dialog_subtitle;
      TextView tvDialogSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // Reached only after all five lookups found a view.
      return new DialogCheckinRewardBinding((LinearLayout) rootView, btnDialogPositive, ivDialogIcon,
          rvRewardItems, tvDialogSubtitle, tvDialogTitle);
    }
    // id still holds the ID of the lookup that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
