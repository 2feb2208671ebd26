/*
 * Holds typed references to the views of the item_shop layout, whose root is a MaterialCardView.
 * Both inflate overloads build the view tree and pass its root to bind. bind looks up seven child
 * views by id in a fixed order and creates the instance only when every one is found. If any is
 * absent, it throws with the resource name of the first missing id. The fields are final and set
 * once by the private constructor, so an instance can come only from bind.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.cytavio.torsarex.R;

public final class ItemShopBinding implements ViewBinding {
  /**
   * The inflated root, reached only through getRoot so that callers receive it typed as a
   * MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivItemIcon;

  @NonNull
  public final FrameLayout layoutItemIcon;

  @NonNull
  public final FrameLayout layoutItemStatus;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvSoldOut;

  @NonNull
  public final View viewSoldOutMask;

  private ItemShopBinding(@NonNull MaterialCardView rootView, @NonNull ImageView ivItemIcon,
      @NonNull FrameLayout layoutItemIcon, @NonNull FrameLayout layoutItemStatus,
      @NonNull TextView tvItemName, @NonNull TextView tvPrice, @NonNull TextView tvSoldOut,
      @NonNull View viewSoldOutMask) {
    this.rootView = rootView;
    this.ivItemIcon = ivItemIcon;
    this.layoutItemIcon = layoutItemIcon;
    this.layoutItemStatus = layoutItemStatus;
    this.tvItemName = tvItemName;
    this.tvPrice = tvPrice;
    this.tvSoldOut = tvSoldOut;
    this.viewSoldOutMask = viewSoldOutMask;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShopBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so here the parent only supplies layout params. The
    // addView below does the actual attach, and parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShopBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores the id before its lookup, so a null result that breaks out leaves id naming
    // that view. If several views are missing, only the first in this order, starting from
    // iv_item_icon, is reported.
    missingId: {
      id = R.id.iv_item_icon;
      ImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIcon == null) {
        break missingId;
      }

      id = R.id.layout_item_icon;
      FrameLayout layoutItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (layoutItemIcon == null) {
        break missingId;
      }

      id = R.id.layout_item_status;
      FrameLayout layoutItemStatus = ViewBindings.findChildViewById(rootView, id);
      if (layoutItemStatus == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_sold_out;
      TextView tvSoldOut = ViewBindings.findChildViewById(rootView, id);
      if (tvSoldOut == null) {
        break missingId;
      }

      id = R.id.view_sold_out_mask;
      View viewSoldOutMask = ViewBindings.findChildViewById(rootView, id);
      if (viewSoldOutMask == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The cast throws ClassCastException if the
      // root is not a MaterialCardView.
      return new ItemShopBinding((MaterialCardView) rootView, ivItemIcon, layoutItemIcon,
          layoutItemStatus, tvItemName, tvPrice, tvSoldOut, viewSoldOutMask);
    }
    // Runs only after a break and turns the numeric id into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
