/*
 * Wraps the inflated dialog_random_task_reward layout and holds a MaterialButton, a RecyclerView
 * and a TextView as public final fields. inflate inflates without attaching, adds the root to a
 * parent only when asked, and then calls bind. bind finds the three children by ID and throws on
 * the first one missing.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.cytavio.torsarex.R;

/**
 * Binds R.layout.dialog_random_task_reward, whose root must be a LinearLayout.
 */
public final class DialogRandomTaskRewardBinding implements ViewBinding {
  /**
   * getRoot returns this view, typed to match the LinearLayout cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnDialogPositive;

  @NonNull
  public final RecyclerView rvRewardItems;

  @NonNull
  public final TextView tvEmptyReward;

  private DialogRandomTaskRewardBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnDialogPositive, @NonNull RecyclerView rvRewardItems,
      @NonNull TextView tvEmptyReward) {
    this.rootView = rootView;
    this.btnDialogPositive = btnDialogPositive;
    this.rvRewardItems = rvRewardItems;
    this.tvEmptyReward = tvEmptyReward;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRandomTaskRewardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root's layout_ attributes have no parent to build
    // LayoutParams from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRandomTaskRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root that bind expects, not the parent.
    View root = inflater.inflate(R.layout.dialog_random_task_reward, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRandomTaskRewardBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; its ID is reported in the exception.
    int id;
    missingId: {
      // Example: with btn_dialog_positive found and rv_reward_items missing, id holds
      // R.id.rv_reward_items at the break, so tv_empty_reward is never looked up and the message
      // names rv_reward_items.
      id = R.id.btn_dialog_positive;
      MaterialButton btnDialogPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogPositive == null) {
        break missingId;
      }

      id = R.id.rv_reward_items;
      RecyclerView rvRewardItems = ViewBindings.findChildViewById(rootView, id);
      if (rvRewardItems == null) {
        break missingId;
      }

      id = R.id.tv_empty_reward;
      TextView tvEmptyReward = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyReward == null) {
        break missingId;
      }

      return new DialogRandomTaskRewardBinding((LinearLayout) rootView, btnDialogPositive,
          rvRewardItems, tvEmptyReward);
    }
    // getResourceName runs only on this failure path, turning the numeric ID into its
    // package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
