/*
 * Wraps the skeleton_scene_item layout, whose LinearLayout root has no child views bound by ID, so
 * the binding carries only the root. Both inflate overloads inflate the layout and pass the result
 * to bind, which checks and casts the root.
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
 * {@link ViewBinding} for {@code skeleton_scene_item.xml}.
 */
public final class SkeletonSceneItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private SkeletonSceneItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkeletonSceneItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkeletonSceneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.skeleton_scene_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkeletonSceneItemBinding bind(@NonNull View rootView) {
    // With no child lookups, nothing else would touch rootView before the cast, and a null would
    // pass the cast and be stored, so this explicit check is what rejects a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new SkeletonSceneItemBinding((LinearLayout) rootView);
  }
}
