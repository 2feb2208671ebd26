/*
 * Inflates the item_chat_summary_point layout under a MaterialCardView root and resolves seven
 * children by id: a MaterialButton, three LinearLayouts and three TextViews. Both inflate
 * overloads funnel into bind, which looks each child up in a fixed order. It builds the binding
 * only when all seven are present; otherwise it throws with the resource name of the first missing
 * one.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.cytavio.torsarex.R;

public final class ItemChatSummaryPointBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnCopy;

  @NonNull
  public final LinearLayout layoutExampleItems;

  @NonNull
  public final LinearLayout layoutExamples;

  @NonNull
  public final LinearLayout layoutMetadata;

  @NonNull
  public final TextView tvExamplesLabel;

  @NonNull
  public final TextView tvItemContent;

  @NonNull
  public final TextView tvItemTitle;

  private ItemChatSummaryPointBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnCopy, @NonNull LinearLayout layoutExampleItems,
      @NonNull LinearLayout layoutExamples, @NonNull LinearLayout layoutMetadata,
      @NonNull TextView tvExamplesLabel, @NonNull TextView tvItemContent,
      @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.btnCopy = btnCopy;
    this.layoutExampleItems = layoutExampleItems;
    this.layoutExamples = layoutExamples;
    this.layoutMetadata = layoutMetadata;
    this.tvExamplesLabel = tvExamplesLabel;
    this.tvItemContent = tvItemContent;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatSummaryPointBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params of the root element of item_chat_summary_point are dropped
    // and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatSummaryPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater and adding the view by hand keeps the parent's layout params
    // either way. A null parent with attachToParent true throws NullPointerException from addView.
    View root = inflater.inflate(R.layout.item_chat_summary_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatSummaryPointBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnCopy;
      // A view under btnCopy that is not a MaterialButton throws ClassCastException at this
      // assignment, since the cast of the generic lookup only takes effect here.
      MaterialButton btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.layoutExampleItems;
      LinearLayout layoutExampleItems = ViewBindings.findChildViewById(rootView, id);
      if (layoutExampleItems == null) {
        break missingId;
      }

      id = R.id.layoutExamples;
      LinearLayout layoutExamples = ViewBindings.findChildViewById(rootView, id);
      if (layoutExamples == null) {
        break missingId;
      }

      id = R.id.layoutMetadata;
      LinearLayout layoutMetadata = ViewBindings.findChildViewById(rootView, id);
      if (layoutMetadata == null) {
        break missingId;
      }

      id = R.id.tvExamplesLabel;
      TextView tvExamplesLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvExamplesLabel == null) {
        break missingId;
      }

      id = R.id.tvItemContent;
      TextView tvItemContent = ViewBindings.findChildViewById(rootView, id);
      if (tvItemContent == null) {
        break missingId;
      }

      id = R.id.tvItemTitle;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      // All seven lookups have succeeded by this point; a root that is not a MaterialCardView
      // still throws ClassCastException from this cast.
      return new ItemChatSummaryPointBinding((MaterialCardView) rootView, btnCopy,
          layoutExampleItems, layoutExamples, layoutMetadata, tvExamplesLabel, tvItemContent,
          tvItemTitle);
    }
    // id is the first absent child in lookup order. If btnCopy and layoutExampleItems are found
    // but layoutExamples is not, the message names layoutExamples and the four later ids are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
