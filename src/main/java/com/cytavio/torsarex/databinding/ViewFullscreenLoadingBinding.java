/*
 * Binds the view_fullscreen_loading layout: a FrameLayout root containing a LinearLayout
 * container, a ProgressBar and a TextView. The inflate overloads produce the root and pass it to
 * bind, which resolves the three children in a fixed order and throws naming the first one absent.
 * Unlike the other children, fullscreenLoadingRoot is not looked up; it is the root itself, cast
 * once more.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytavio.torsarex.R;

/**
 * {@link ViewBinding} for {@code view_fullscreen_loading.xml}.
 */
public final class ViewFullscreenLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same object as rootView, giving public access to the root without calling
   * getRoot.
   */
  @NonNull
  public final FrameLayout fullscreenLoadingRoot;

  @NonNull
  public final LinearLayout loadingContainer;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView tvMessage;

  private ViewFullscreenLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fullscreenLoadingRoot, @NonNull LinearLayout loadingContainer,
      @NonNull ProgressBar progress, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.fullscreenLoadingRoot = fullscreenLoadingRoot;
    this.loadingContainer = loadingContainer;
    this.progress = progress;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFullscreenLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFullscreenLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_fullscreen_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFullscreenLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a FrameLayout fails with
      // ClassCastException before any missing child is reported. The same reference is cast again
      // for rootView when the binding is built.
      FrameLayout fullscreenLoadingRoot = (FrameLayout) rootView;

      // Each id assignment comes before its lookup so the failure path can report exactly which
      // child was missing, for example R.id.progress when the container exists but the progress
      // bar does not.
      id = R.id.loadingContainer;
      LinearLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      return new ViewFullscreenLoadingBinding((FrameLayout) rootView, fullscreenLoadingRoot,
          loadingContainer, progress, tvMessage);
    }
    // Reached only through a break, with id holding the ID of the first missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
