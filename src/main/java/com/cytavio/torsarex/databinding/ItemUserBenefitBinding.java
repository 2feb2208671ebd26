/*
 * Binds the item_user_benefit layout: a MaterialCardView root with three TextViews for a benefit's
 * description, name and status. Both inflate overloads funnel into bind. bind looks the three
 * children up by id and constructs the binding only if every lookup succeeds. If one fails, it
 * throws a NullPointerException with the resource name of the first absent view.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.cytavio.torsarex.R;

public final class ItemUserBenefitBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView tvBenefitDescription;

  @NonNull
  public final TextView tvBenefitName;

  @NonNull
  public final TextView tvBenefitStatus;

  private ItemUserBenefitBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView tvBenefitDescription, @NonNull TextView tvBenefitName,
      @NonNull TextView tvBenefitStatus) {
    this.rootView = rootView;
    this.tvBenefitDescription = tvBenefitDescription;
    this.tvBenefitName = tvBenefitName;
    this.tvBenefitStatus = tvBenefitStatus;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserBenefitBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserBenefitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached. When attachToParent is true, the root is attached by addView
    // afterwards, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.item_user_benefit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserBenefitBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Checks description, then name, then status. With both name and status missing, for example,
    // the exception names tv_benefit_name, because the block exits at the first null.
    missingId: {
      id = R.id.tv_benefit_description;
      TextView tvBenefitDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefitDescription == null) {
        break missingId;
      }

      id = R.id.tv_benefit_name;
      TextView tvBenefitName = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefitName == null) {
        break missingId;
      }

      id = R.id.tv_benefit_status;
      TextView tvBenefitStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefitStatus == null) {
        break missingId;
      }

      // Runs only when all three views were found. The cast requires the root to be a
      // MaterialCardView.
      return new ItemUserBenefitBinding((MaterialCardView) rootView, tvBenefitDescription,
          tvBenefitName, tvBenefitStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
