/*
 * Binds the dialog_chapter_ability layout, which holds a close ImageButton, an inner panel
 * ConstraintLayout, a RecyclerView of abilities and four TextViews including an empty-state label.
 * The two inflate methods create the view tree and delegate to bind; bind may also be called on a
 * view that was inflated elsewhere. bind checks all seven children in turn and only then
 * constructs the binding, so each field of a returned object refers to a found view. Visibility of
 * the list against the empty label is not handled here; the binding only exposes the views.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytavio.torsarex.R;

public final class DialogChapterAbilityBinding implements ViewBinding {
  /**
   * Exposed through getRoot; it must be a ConstraintLayout, otherwise the cast in bind fails.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ConstraintLayout layoutPanel;

  /**
   * Only the RecyclerView is stored; an adapter and layout manager must be set by the code that
   * uses this binding.
   */
  @NonNull
  public final RecyclerView rvAbilities;

  @NonNull
  public final TextView tvChapterName;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvRouteLabel;

  @NonNull
  public final TextView tvSubtitle;

  private DialogChapterAbilityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnClose, @NonNull ConstraintLayout layoutPanel,
      @NonNull RecyclerView rvAbilities, @NonNull TextView tvChapterName, @NonNull TextView tvEmpty,
      @NonNull TextView tvRouteLabel, @NonNull TextView tvSubtitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.layoutPanel = layoutPanel;
    this.rvAbilities = rvAbilities;
    this.tvChapterName = tvChapterName;
    this.tvEmpty = tvEmpty;
    this.tvRouteLabel = tvRouteLabel;
    this.tvSubtitle = tvSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChapterAbilityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root receives no LayoutParams from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChapterAbilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the layout root; inflating with
    // true would return parent, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.dialog_chapter_ability, parent, false);
    // A true flag with a null parent fails at addView, so that combination needs a real container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChapterAbilityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The labeled break leaves the block as soon as a lookup returns null, skipping construction
    // and keeping the failed ID in id.
    missingId: {
      // Lookups run in this order, so btn_close is reported ahead of any later missing view.
      id = R.id.btn_close;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.layout_panel;
      ConstraintLayout layoutPanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutPanel == null) {
        break missingId;
      }

      id = R.id.rv_abilities;
      RecyclerView rvAbilities = ViewBindings.findChildViewById(rootView, id);
      if (rvAbilities == null) {
        break missingId;
      }

      id = R.id.tv_chapter_name;
      TextView tvChapterName = ViewBindings.findChildViewById(rootView, id);
      if (tvChapterName == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_route_label;
      TextView tvRouteLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteLabel == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException when the root element has another
      // type.
      return new DialogChapterAbilityBinding((ConstraintLayout) rootView, btnClose, layoutPanel,
          rvAbilities, tvChapterName, tvEmpty, tvRouteLabel, tvSubtitle);
    }
    // For a missing list, the name would read com.cytavio.torsarex:id/rv_abilities.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
