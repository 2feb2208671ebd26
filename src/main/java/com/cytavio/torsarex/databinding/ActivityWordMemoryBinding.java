/*
 * Gives typed access to the ten child views of the activity_word_memory layout, whose root is a
 * CoordinatorLayout. Either inflate overload builds the tree and hands it to bind. bind checks
 * each required ID in a fixed order, throws a NullPointerException that names the first missing
 * one, and otherwise builds the binding through the private constructor. The binding holds only
 * final references, so its fields stay the same for its lifetime.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.cytavio.torsarex.R;

public final class ActivityWordMemoryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The IDs in this layout are already camel case, so each field name is exactly its ID, for
   * example R.id.annotationContainer.
   */
  @NonNull
  public final FrameLayout annotationContainer;

  @NonNull
  public final CardView cardProgress;

  /**
   * cardSceneImage and sceneImage are each looked up from the root; this class does not check that
   * the image sits inside the card.
   */
  @NonNull
  public final CardView cardSceneImage;

  @NonNull
  public final ImageView sceneImage;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * The four count TextViews are independent views; nothing here keeps their numbers consistent
   * with one another.
   */
  @NonNull
  public final TextView tvCompletedCount;

  @NonNull
  public final TextView tvInstructions;

  @NonNull
  public final TextView tvRemainingCount;

  @NonNull
  public final TextView tvUnfamiliarCount;

  @NonNull
  public final TextView tvUnknownCount;

  /**
   * Assigns without validation; bind is the only caller, and it has already confirmed every
   * argument is non-null.
   */
  private ActivityWordMemoryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout annotationContainer, @NonNull CardView cardProgress,
      @NonNull CardView cardSceneImage, @NonNull ImageView sceneImage,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvCompletedCount,
      @NonNull TextView tvInstructions, @NonNull TextView tvRemainingCount,
      @NonNull TextView tvUnfamiliarCount, @NonNull TextView tvUnknownCount) {
    this.rootView = rootView;
    this.annotationContainer = annotationContainer;
    this.cardProgress = cardProgress;
    this.cardSceneImage = cardSceneImage;
    this.sceneImage = sceneImage;
    this.toolbar = toolbar;
    this.tvCompletedCount = tvCompletedCount;
    this.tvInstructions = tvInstructions;
    this.tvRemainingCount = tvRemainingCount;
    this.tvUnfamiliarCount = tvUnfamiliarCount;
    this.tvUnknownCount = tvUnknownCount;
  }

  /**
   * The return type is CoordinatorLayout, matching the cast in bind; changing the layout's root
   * element means changing both.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWordMemoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWordMemoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not parent, is what gets bound; passing parent
    // still gives the root LayoutParams suited to that parent.
    View root = inflater.inflate(R.layout.activity_word_memory, parent, false);
    // If this flag is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWordMemoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any break leaves this block with id set to the ID that was not found, which the code after
    // the block turns into the error message.
    missingId: {
      // The order of checks decides which ID is reported when several are missing: the first
      // absent one in this sequence is the one named.
      id = R.id.annotationContainer;
      FrameLayout annotationContainer = ViewBindings.findChildViewById(rootView, id);
      if (annotationContainer == null) {
        break missingId;
      }

      id = R.id.cardProgress;
      CardView cardProgress = ViewBindings.findChildViewById(rootView, id);
      if (cardProgress == null) {
        break missingId;
      }

      id = R.id.cardSceneImage;
      CardView cardSceneImage = ViewBindings.findChildViewById(rootView, id);
      if (cardSceneImage == null) {
        break missingId;
      }

      id = R.id.sceneImage;
      ImageView sceneImage = ViewBindings.findChildViewById(rootView, id);
      if (sceneImage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvCompletedCount;
      TextView tvCompletedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCompletedCount == null) {
        break missingId;
      }

      id = R.id.tvInstructions;
      TextView tvInstructions = ViewBindings.findChildViewById(rootView, id);
      if (tvInstructions == null) {
        break missingId;
      }

      id = R.id.tvRemainingCount;
      TextView tvRemainingCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainingCount == null) {
        break missingId;
      }

      id = R.id.tvUnfamiliarCount;
      TextView tvUnfamiliarCount = ViewBindings.findChildViewById(rootView, id);
      if (tvUnfamiliarCount == null) {
        break missingId;
      }

      id = R.id.tvUnknownCount;
      TextView tvUnknownCount = ViewBindings.findChildViewById(rootView, id);
      if (tvUnknownCount == null) {
        break missingId;
      }

      // The cast comes last, so a root that is not a CoordinatorLayout only shows up as
      // ClassCastException once every child has been found.
      return new ActivityWordMemoryBinding((CoordinatorLayout) rootView, annotationContainer,
          cardProgress, cardSceneImage, sceneImage, toolbar, tvCompletedCount, tvInstructions,
          tvRemainingCount, tvUnfamiliarCount, tvUnknownCount);
    }
    // Converts the failing numeric ID to its resource name so the exception message identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
