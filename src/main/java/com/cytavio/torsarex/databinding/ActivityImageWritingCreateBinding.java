/*
 * Binds the activity_image_writing_create layout to typed fields along the same path: either
 * inflate overload creates the view tree and passes it to bind. bind resolves 18 descendant views
 * by id before calling the private constructor. Any absent id stops construction with an
 * exception, so a returned instance never holds a null field. ivSelectedImage is typed as a
 * Material ShapeableImageView, so the layout must use that class or a subclass at that id for the
 * assignment in bind to succeed.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.cytavio.torsarex.R;

/**
 * Fields are final and set once; to work with a new inflation of the layout, obtain a new binding
 * rather than reusing this one.
 */
public final class ActivityImageWritingCreateBinding implements ViewBinding {
  /**
   * Root handed to bind; getRoot returns it, and every other field lies somewhere beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout appBar;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnChangeImage;

  @NonNull
  public final ImageView btnClearTitle;

  @NonNull
  public final TextView btnCreate;

  @NonNull
  public final FrameLayout btnFree;

  @NonNull
  public final FrameLayout btnGuided;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final ImageView ivFreeSelected;

  @NonNull
  public final ImageView ivGuidedSelected;

  @NonNull
  public final ShapeableImageView ivSelectedImage;

  @NonNull
  public final ConstraintLayout layoutImagePicker;

  @NonNull
  public final ConstraintLayout layoutTitleInput;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvDraftTip;

  @NonNull
  public final TextView tvImagePlaceholder;

  @NonNull
  public final TextView tvPageTitle;

  @NonNull
  public final TextView tvTitlePrompt;

  private ActivityImageWritingCreateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout appBar, @NonNull ImageView btnBack,
      @NonNull TextView btnChangeImage, @NonNull ImageView btnClearTitle,
      @NonNull TextView btnCreate, @NonNull FrameLayout btnFree, @NonNull FrameLayout btnGuided,
      @NonNull EditText etTitle, @NonNull ImageView ivFreeSelected,
      @NonNull ImageView ivGuidedSelected, @NonNull ShapeableImageView ivSelectedImage,
      @NonNull ConstraintLayout layoutImagePicker, @NonNull ConstraintLayout layoutTitleInput,
      @NonNull ProgressBar progressBar, @NonNull TextView tvDraftTip,
      @NonNull TextView tvImagePlaceholder, @NonNull TextView tvPageTitle,
      @NonNull TextView tvTitlePrompt) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnBack = btnBack;
    this.btnChangeImage = btnChangeImage;
    this.btnClearTitle = btnClearTitle;
    this.btnCreate = btnCreate;
    this.btnFree = btnFree;
    this.btnGuided = btnGuided;
    this.etTitle = etTitle;
    this.ivFreeSelected = ivFreeSelected;
    this.ivGuidedSelected = ivGuidedSelected;
    this.ivSelectedImage = ivSelectedImage;
    this.layoutImagePicker = layoutImagePicker;
    this.layoutTitleInput = layoutTitleInput;
    this.progressBar = progressBar;
    this.tvDraftTip = tvDraftTip;
    this.tvImagePlaceholder = tvImagePlaceholder;
    this.tvPageTitle = tvPageTitle;
    this.tvTitlePrompt = tvTitlePrompt;
  }

  /**
   * Returns the stored root, the same object given to bind, typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, leaving the root without layout parameters derived
   * from a container.
   */
  @NonNull
  public static ActivityImageWritingCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageWritingCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root, which bind requires;
    // the parent only shapes that root's layout parameters.
    View root = inflater.inflate(R.layout.activity_image_writing_create, parent, false);
    // A true flag requires a non-null parent; a null parent combined with true fails at addView
    // with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attachment, so a missing view is reported only once the root is
    // already inside parent.
    return bind(root);
  }

  /**
   * Accepts any tree whose top view is a ConstraintLayout containing every required id somewhere
   * below it, whether it came from inflate or elsewhere.
   */
  @NonNull
  public static ActivityImageWritingCreateBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // Each break exits with id set to the lookup that failed; reaching the return inside the block
    // means every lookup succeeded.
    missingId: {
      id = R.id.app_bar;
      ConstraintLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_change_image;
      TextView btnChangeImage = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeImage == null) {
        break missingId;
      }

      id = R.id.btn_clear_title;
      ImageView btnClearTitle = ViewBindings.findChildViewById(rootView, id);
      if (btnClearTitle == null) {
        break missingId;
      }

      id = R.id.btn_create;
      TextView btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      // btn_free is looked up before btn_guided, so if both are absent the error names btn_free.
      id = R.id.btn_free;
      FrameLayout btnFree = ViewBindings.findChildViewById(rootView, id);
      if (btnFree == null) {
        break missingId;
      }

      id = R.id.btn_guided;
      FrameLayout btnGuided = ViewBindings.findChildViewById(rootView, id);
      if (btnGuided == null) {
        break missingId;
      }

      id = R.id.et_title;
      EditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.iv_free_selected;
      ImageView ivFreeSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivFreeSelected == null) {
        break missingId;
      }

      id = R.id.iv_guided_selected;
      ImageView ivGuidedSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivGuidedSelected == null) {
        break missingId;
      }

      id = R.id.iv_selected_image;
      ShapeableImageView ivSelectedImage = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectedImage == null) {
        break missingId;
      }

      id = R.id.layout_image_picker;
      ConstraintLayout layoutImagePicker = ViewBindings.findChildViewById(rootView, id);
      if (layoutImagePicker == null) {
        break missingId;
      }

      id = R.id.layout_title_input;
      ConstraintLayout layoutTitleInput = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleInput == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_draft_tip;
      TextView tvDraftTip = ViewBindings.findChildViewById(rootView, id);
      if (tvDraftTip == null) {
        break missingId;
      }

      id = R.id.tv_image_placeholder;
      TextView tvImagePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tvImagePlaceholder == null) {
        break missingId;
      }

      id = R.id.tv_page_title;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_prompt;
      TextView tvTitlePrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePrompt == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException when the top view is not a ConstraintLayout,
      // even after all lookups have succeeded.
      return new ActivityImageWritingCreateBinding((ConstraintLayout) rootView, appBar, btnBack,
          btnChangeImage, btnClearTitle, btnCreate, btnFree, btnGuided, etTitle, ivFreeSelected,
          ivGuidedSelected, ivSelectedImage, layoutImagePicker, layoutTitleInput, progressBar,
          tvDraftTip, tvImagePlaceholder, tvPageTitle, tvTitlePrompt);
    }
    // The message carries the full resource name, of the form package:id/entry; for example, it
    // ends in ":id/et_title" when that EditText is the first view found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
