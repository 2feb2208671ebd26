/*
 * Binds the punch-card share screen's layout to typed view references. inflate builds
 * R.layout.activity_punchcard_share and passes its root to bind. bind looks up eleven required
 * views by ID, then casts the root to ConstraintLayout and hands everything to the private
 * constructor. Once bind returns, every public field is non-null; a missing ID throws instead.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.cytavio.torsarex.R;

public final class ActivityPunchcardShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final MaterialButton btnShare;

  @NonNull
  public final FrameLayout loadingOverlay;

  @NonNull
  public final LinearLayout shareButtons;

  /**
   * Typed as plain View, as are styleDot1 and styleDot2. Any view class under style_dot_0
   * therefore binds, and only the ID's presence is checked.
   */
  @NonNull
  public final View styleDot0;

  @NonNull
  public final View styleDot1;

  @NonNull
  public final View styleDot2;

  @NonNull
  public final LinearLayout styleSelector;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final ViewPager2 vpCardStyles;

  /**
   * Called only from bind after every lookup has succeeded. btnSave and btnShare share a type, and
   * so do the three style dots, so reordering arguments would compile yet swap views.
   */
  private ActivityPunchcardShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnClose, @NonNull MaterialButton btnSave, @NonNull MaterialButton btnShare,
      @NonNull FrameLayout loadingOverlay, @NonNull LinearLayout shareButtons,
      @NonNull View styleDot0, @NonNull View styleDot1, @NonNull View styleDot2,
      @NonNull LinearLayout styleSelector, @NonNull TextView tvHint,
      @NonNull ViewPager2 vpCardStyles) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSave = btnSave;
    this.btnShare = btnShare;
    this.loadingOverlay = loadingOverlay;
    this.shareButtons = shareButtons;
    this.styleDot0 = styleDot0;
    this.styleDot1 = styleDot1;
    this.styleDot2 = styleDot2;
    this.styleSelector = styleSelector;
    this.tvHint = tvHint;
    this.vpCardStyles = vpCardStyles;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPunchcardShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPunchcardShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachment is left to addView, so root is the
    // layout's own root and can be cast in bind.
    View root = inflater.inflate(R.layout.activity_punchcard_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPunchcardShareBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID for the error message.
    int id;
    // Lookups run in alphabetical ID order, so the first missing ID in that order is the one
    // reported.
    missingId: {
      id = R.id.btn_close;
      // The generic result is cast to ImageButton at this assignment. A view of another class
      // under btn_close throws ClassCastException rather than breaking to the message code.
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_share;
      MaterialButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.share_buttons;
      LinearLayout shareButtons = ViewBindings.findChildViewById(rootView, id);
      if (shareButtons == null) {
        break missingId;
      }

      id = R.id.style_dot_0;
      View styleDot0 = ViewBindings.findChildViewById(rootView, id);
      if (styleDot0 == null) {
        break missingId;
      }

      id = R.id.style_dot_1;
      View styleDot1 = ViewBindings.findChildViewById(rootView, id);
      if (styleDot1 == null) {
        break missingId;
      }

      id = R.id.style_dot_2;
      View styleDot2 = ViewBindings.findChildViewById(rootView, id);
      if (styleDot2 == null) {
        break missingId;
      }

      id = R.id.style_selector;
      LinearLayout styleSelector = ViewBindings.findChildViewById(rootView, id);
      if (styleSelector == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.vp_card_styles;
      ViewPager2 vpCardStyles = ViewBindings.findChildViewById(rootView, id);
      if (vpCardStyles == null) {
        break missingId;
      }

      // Reached only when all eleven views were found. The cast fails with ClassCastException if
      // the layout's root is not a ConstraintLayout.
      return new ActivityPunchcardShareBinding((ConstraintLayout) rootView, btnClose, btnSave,
          btnShare, loadingOverlay, shareButtons, styleDot0, styleDot1, styleDot2, styleSelector,
          tvHint, vpCardStyles);
    }
    // The message names the first missing ID in lookup order, for example "Missing required view
    // with ID: com.cytavio.torsarex:id/btn_save".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
