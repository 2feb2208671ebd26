/*
 * Holds typed references to the views of the popup_shop_exchange layout: a root ConstraintLayout,
 * a nested ConstraintLayout, two image buttons, an image view and a set of TextViews, some of
 * which act as cancel and confirm buttons. Callers either inflate the layout through one of the
 * two inflate overloads, which both end in bind, or pass an already inflated root to bind
 * directly. bind resolves every child by ID in a fixed order and builds the instance only after
 * all of them are found, so a constructed binding never holds a missing view. getRoot returns the
 * top view for attaching or setting as content.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytavio.torsarex.R;

public final class PopupShopExchangeBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final ImageButton btnPurchaseMinus;

  @NonNull
  public final ImageButton btnPurchasePlus;

  @NonNull
  public final ImageView ivItemIcon;

  /**
   * A nested container found by ID like the leaf views, so it is a descendant of rootView rather
   * than the root itself.
   */
  @NonNull
  public final ConstraintLayout layoutPurchaseCount;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPurchaseCount;

  @NonNull
  public final TextView tvPurchaseCountLabel;

  @NonNull
  public final TextView tvPurchaseRemaining;

  @NonNull
  public final TextView tvRewardAmount;

  @NonNull
  public final TextView tvTotalPrice;

  /**
   * Private so that instances come only from bind, which has already checked that each argument
   * was found before calling this.
   */
  private PopupShopExchangeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnConfirm, @NonNull ImageButton btnPurchaseMinus,
      @NonNull ImageButton btnPurchasePlus, @NonNull ImageView ivItemIcon,
      @NonNull ConstraintLayout layoutPurchaseCount, @NonNull TextView tvAmount,
      @NonNull TextView tvItemName, @NonNull TextView tvPrice, @NonNull TextView tvPurchaseCount,
      @NonNull TextView tvPurchaseCountLabel, @NonNull TextView tvPurchaseRemaining,
      @NonNull TextView tvRewardAmount, @NonNull TextView tvTotalPrice) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.btnPurchaseMinus = btnPurchaseMinus;
    this.btnPurchasePlus = btnPurchasePlus;
    this.ivItemIcon = ivItemIcon;
    this.layoutPurchaseCount = layoutPurchaseCount;
    this.tvAmount = tvAmount;
    this.tvItemName = tvItemName;
    this.tvPrice = tvPrice;
    this.tvPurchaseCount = tvPurchaseCount;
    this.tvPurchaseCountLabel = tvPurchaseCountLabel;
    this.tvPurchaseRemaining = tvPurchaseRemaining;
    this.tvRewardAmount = tvRewardAmount;
    this.tvTotalPrice = tvTotalPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupShopExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupShopExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for that parent's type
    // without adding the view; any attachment is done separately below. When attachToParent is
    // true, parent must be non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.popup_shop_exchange, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child under rootView and returns a binding only if all are found;
   * otherwise it throws a NullPointerException naming the first missing ID in lookup order.
   */
  @NonNull
  public static PopupShopExchangeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single failure exit. Each lookup stores its resource ID in id
    // before searching, so a break leaves id pointing at the view that was not found. For example,
    // if every view before tv_price exists but tv_price does not, the break leaves id equal to
    // R.id.tv_price, the message below names it, and the remaining lookups are skipped.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_purchase_minus;
      ImageButton btnPurchaseMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchaseMinus == null) {
        break missingId;
      }

      id = R.id.btn_purchase_plus;
      ImageButton btnPurchasePlus = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchasePlus == null) {
        break missingId;
      }

      id = R.id.iv_item_icon;
      ImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIcon == null) {
        break missingId;
      }

      id = R.id.layout_purchase_count;
      ConstraintLayout layoutPurchaseCount = ViewBindings.findChildViewById(rootView, id);
      if (layoutPurchaseCount == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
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

      id = R.id.tv_purchase_count;
      TextView tvPurchaseCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchaseCount == null) {
        break missingId;
      }

      id = R.id.tv_purchase_count_label;
      TextView tvPurchaseCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchaseCountLabel == null) {
        break missingId;
      }

      id = R.id.tv_purchase_remaining;
      TextView tvPurchaseRemaining = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchaseRemaining == null) {
        break missingId;
      }

      id = R.id.tv_reward_amount;
      TextView tvRewardAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardAmount == null) {
        break missingId;
      }

      id = R.id.tv_total_price;
      TextView tvTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPrice == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type fails here with a
      // ClassCastException, after all children have already been found.
      return new PopupShopExchangeBinding((ConstraintLayout) rootView, btnCancel, btnConfirm,
          btnPurchaseMinus, btnPurchasePlus, ivItemIcon, layoutPurchaseCount, tvAmount, tvItemName,
          tvPrice, tvPurchaseCount, tvPurchaseCountLabel, tvPurchaseRemaining, tvRewardAmount,
          tvTotalPrice);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message shows a
    // readable name rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
