/*
 * Wraps the layout_app_action_menu_popup layout, whose root LinearLayout is itself the action menu
 * container. bind therefore performs no child lookups and exposes the same view as both getRoot()
 * and containerActionMenu.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cytavio.torsarex.R;

/**
 * A view binding class for the layout {@code layout_app_action_menu_popup.xml}.
 * Includes {@link #inflate} methods used to inflate and bind views. 
 *
 * <p>The main model class for this binding is {@link LinearLayout}.
 */
public final class LayoutAppActionMenuPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerActionMenu;

  private LayoutAppActionMenuPopupBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerActionMenu) {
    this.rootView = rootView;
    this.containerActionMenu = containerActionMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAppActionMenuPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAppActionMenuPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same inflate-then-attach order as the other bindings, so bind always receives the layout
    // root.
    View root = inflater.inflate(R.layout.layout_app_action_menu_popup, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAppActionMenuPopupBinding bind(@NonNull View rootView) {
    // With no child lookups, this is the only check; a null root fails here instead of being
    // stored, because casting null does not throw.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as the root; a root that is not a LinearLayout throws ClassCastException here.
    LinearLayout containerActionMenu = (LinearLayout) rootView;

    return new LayoutAppActionMenuPopupBinding((LinearLayout) rootView, containerActionMenu);
  }
}
