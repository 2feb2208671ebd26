/*
 * Holds typed references to one action-menu item: its root LinearLayout plus an icon frame, an
 * icon image and a title. inflate builds the tree from R.layout.item_app_action_menu and calls
 * bind, which looks up fl_action_menu_icon, iv_action_menu_icon and tv_action_menu_title in that
 * order and passes them to the private constructor. A missing view stops the lookups and is
 * reported by ID in a NullPointerException.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytavio.torsarex.R;

/**
 * @noinspection ALL
 */
public final class ItemAppActionMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A FrameLayout looked up separately from ivActionMenuIcon, so the frame and the image can be
   * styled or hidden independently.
   */
  @NonNull
  public final FrameLayout flActionMenuIcon;

  @NonNull
  public final ImageView ivActionMenuIcon;

  @NonNull
  public final TextView tvActionMenuTitle;

  private ItemAppActionMenuBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flActionMenuIcon, @NonNull ImageView ivActionMenuIcon,
      @NonNull TextView tvActionMenuTitle) {
    this.rootView = rootView;
    this.flActionMenuIcon = flActionMenuIcon;
    this.ivActionMenuIcon = ivActionMenuIcon;
    this.tvActionMenuTitle = tvActionMenuTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppActionMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppActionMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent serves only to build LayoutParams; bind receives the item's own root LinearLayout,
    // not the parent.
    View root = inflater.inflate(R.layout.item_app_action_menu, parent, false);
    // If attachToParent is true, parent must be non-null or addView throws before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppActionMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the ID that was not
      // found.
      id = R.id.fl_action_menu_icon;
      FrameLayout flActionMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (flActionMenuIcon == null) {
        break missingId;
      }

      id = R.id.iv_action_menu_icon;
      ImageView ivActionMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivActionMenuIcon == null) {
        break missingId;
      }

      id = R.id.tv_action_menu_title;
      TextView tvActionMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvActionMenuTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed to bind is not a LinearLayout.
      return new ItemAppActionMenuBinding((LinearLayout) rootView, flActionMenuIcon,
          ivActionMenuIcon, tvActionMenuTitle);
    }
    // getResourceName turns the failing integer ID into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
