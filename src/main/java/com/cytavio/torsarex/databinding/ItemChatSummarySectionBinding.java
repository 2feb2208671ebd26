/*
 * Inflates the item_chat_summary_section layout and resolves four children by id, a LinearLayout
 * and three TextViews, beside a MaterialCardView root. Every inflate path ends in bind, which
 * fails fast on the first missing child. Otherwise it hands all four to the private constructor,
 * so the fields are never null.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.cytavio.torsarex.R;

public final class ItemChatSummarySectionBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout layoutSectionItems;

  @NonNull
  public final TextView tvSectionBadge;

  @NonNull
  public final TextView tvSectionSummary;

  @NonNull
  public final TextView tvSectionTitle;

  private ItemChatSummarySectionBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout layoutSectionItems, @NonNull TextView tvSectionBadge,
      @NonNull TextView tvSectionSummary, @NonNull TextView tvSectionTitle) {
    this.rootView = rootView;
    this.layoutSectionItems = layoutSectionItems;
    this.tvSectionBadge = tvSectionBadge;
    this.tvSectionSummary = tvSectionSummary;
    this.tvSectionTitle = tvSectionTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatSummarySectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent drops the layout params of the root element and leaves the view
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatSummarySectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout params at inflation, and the view is attached below only
    // on request. Requesting attachment with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_chat_summary_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatSummarySectionBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.layoutSectionItems;
      // A different widget type under this id throws ClassCastException at the assignment rather
      // than breaking out.
      LinearLayout layoutSectionItems = ViewBindings.findChildViewById(rootView, id);
      if (layoutSectionItems == null) {
        break missingId;
      }

      id = R.id.tvSectionBadge;
      TextView tvSectionBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionBadge == null) {
        break missingId;
      }

      id = R.id.tvSectionSummary;
      TextView tvSectionSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionSummary == null) {
        break missingId;
      }

      id = R.id.tvSectionTitle;
      TextView tvSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a MaterialCardView, after all four lookups
      // have passed.
      return new ItemChatSummarySectionBinding((MaterialCardView) rootView, layoutSectionItems,
          tvSectionBadge, tvSectionSummary, tvSectionTitle);
    }
    // With layoutSectionItems and tvSectionBadge found but tvSectionSummary absent, id is
    // tvSectionSummary here and tvSectionTitle is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
