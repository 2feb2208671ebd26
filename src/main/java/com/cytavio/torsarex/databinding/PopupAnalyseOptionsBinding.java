/*
 * Binds the popup_analyse_options layout: six LinearLayout action rows, three TextViews for a
 * title, subtitle and badge, and the LinearLayout root, which is also exposed as the container
 * field. bind looks up the nine children by id in the order shown and throws an exception naming
 * the first one not found. Otherwise it passes them, with the root, to the private constructor.
 * Both inflate overloads end in bind, so any instance has all ten public view fields set.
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

import com.cytavio.torsarex.R;

/**
 * A view binding class for the layout {@code popup_analyse_options.xml}.
 * Includes {@link #inflate} methods used to inflate and bind views. 
 *
 * <p>The main model class for this binding is {@link LinearLayout}.
 */
public final class PopupAnalyseOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionAdvice;

  @NonNull
  public final LinearLayout actionAnalyse;

  @NonNull
  public final LinearLayout actionCorrect;

  @NonNull
  public final LinearLayout actionShowText;

  @NonNull
  public final LinearLayout actionSimilar;

  @NonNull
  public final LinearLayout actionTranslate;

  /**
   * Refers to the same object as rootView; it is taken from the root, not looked up by id.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView tvPopupBadge;

  @NonNull
  public final TextView tvPopupSubtitle;

  @NonNull
  public final TextView tvPopupTitle;

  /**
   * Only reached from bind once every child lookup has succeeded.
   */
  private PopupAnalyseOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout actionAdvice, @NonNull LinearLayout actionAnalyse,
      @NonNull LinearLayout actionCorrect, @NonNull LinearLayout actionShowText,
      @NonNull LinearLayout actionSimilar, @NonNull LinearLayout actionTranslate,
      @NonNull LinearLayout container, @NonNull TextView tvPopupBadge,
      @NonNull TextView tvPopupSubtitle, @NonNull TextView tvPopupTitle) {
    this.rootView = rootView;
    this.actionAdvice = actionAdvice;
    this.actionAnalyse = actionAnalyse;
    this.actionCorrect = actionCorrect;
    this.actionShowText = actionShowText;
    this.actionSimilar = actionSimilar;
    this.actionTranslate = actionTranslate;
    this.container = container;
    this.tvPopupBadge = tvPopupBadge;
    this.tvPopupSubtitle = tvPopupSubtitle;
    this.tvPopupTitle = tvPopupTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAnalyseOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach; the returned root is not in any container yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAnalyseOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the branch below does the attaching.
    View root = inflater.inflate(R.layout.popup_analyse_options, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAnalyseOptionsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this block, skipping the return, and falls through to the
    // throw with id still set to the failed lookup.
    missingId: {
      id = R.id.actionAdvice;
      LinearLayout actionAdvice = ViewBindings.findChildViewById(rootView, id);
      if (actionAdvice == null) {
        break missingId;
      }

      id = R.id.actionAnalyse;
      LinearLayout actionAnalyse = ViewBindings.findChildViewById(rootView, id);
      if (actionAnalyse == null) {
        break missingId;
      }

      id = R.id.actionCorrect;
      LinearLayout actionCorrect = ViewBindings.findChildViewById(rootView, id);
      if (actionCorrect == null) {
        break missingId;
      }

      id = R.id.actionShowText;
      LinearLayout actionShowText = ViewBindings.findChildViewById(rootView, id);
      if (actionShowText == null) {
        break missingId;
      }

      id = R.id.actionSimilar;
      LinearLayout actionSimilar = ViewBindings.findChildViewById(rootView, id);
      if (actionSimilar == null) {
        break missingId;
      }

      id = R.id.actionTranslate;
      LinearLayout actionTranslate = ViewBindings.findChildViewById(rootView, id);
      if (actionTranslate == null) {
        break missingId;
      }

      // No lookup and no id update happen here, because the root itself is the container; a root
      // that is not a LinearLayout throws ClassCastException at this cast.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.tvPopupBadge;
      TextView tvPopupBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvPopupBadge == null) {
        break missingId;
      }

      id = R.id.tvPopupSubtitle;
      TextView tvPopupSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPopupSubtitle == null) {
        break missingId;
      }

      id = R.id.tvPopupTitle;
      TextView tvPopupTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPopupTitle == null) {
        break missingId;
      }

      // rootView is passed twice in effect: once as the root and once as container.
      return new PopupAnalyseOptionsBinding((LinearLayout) rootView, actionAdvice, actionAnalyse,
          actionCorrect, actionShowText, actionSimilar, actionTranslate, container, tvPopupBadge,
          tvPopupSubtitle, tvPopupTitle);
    }
    // Example: if the six action rows resolve but tvPopupBadge does not, id was set to
    // R.id.tvPopupBadge just before the failed lookup, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
