/*
 * Binds the views of the scene description layout to typed fields, so callers reach them without
 * their own ID lookups. inflate inflates the layout and passes its root to bind, and bind may also
 * be called on a view tree inflated elsewhere from the same layout. bind looks up seventeen
 * required views in a fixed order, stops at the first one missing and throws with that view's
 * resource name, so any instance it returns holds every field non-null. getRoot returns the
 * ConstraintLayout root that the instance was built from.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cytavio.torsarex.R;

public final class ActivitySceneDescriptionBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; bind casts the root view to ConstraintLayout without a check,
   * so the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final MaterialButton btnComplete;

  @NonNull
  public final MaterialCardView cardFolder;

  @NonNull
  public final TextInputEditText etDescription;

  @NonNull
  public final TextInputEditText etTitle;

  @NonNull
  public final ImageView ivFolder;

  @NonNull
  public final ImageView ivFolderStatus;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final NestedScrollView scrollContent;

  /**
   * Despite its name this field is an AutoCompleteTextView rather than a Spinner, so it is driven
   * through the text and adapter calls of that class.
   */
  @NonNull
  public final AutoCompleteTextView spinnerCategory;

  @NonNull
  public final TextInputLayout tilCategory;

  @NonNull
  public final TextInputLayout tilDescription;

  @NonNull
  public final TextInputLayout tilTitle;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvFolderHint;

  @NonNull
  public final TextView tvFolderLabel;

  @NonNull
  public final TextView tvFolderName;

  /**
   * Private so that instances come only from bind, which has checked every argument for null
   * beforehand; the arguments arrive in the same order as the fields they fill.
   */
  private ActivitySceneDescriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomBar, @NonNull MaterialButton btnComplete,
      @NonNull MaterialCardView cardFolder, @NonNull TextInputEditText etDescription,
      @NonNull TextInputEditText etTitle, @NonNull ImageView ivFolder,
      @NonNull ImageView ivFolderStatus, @NonNull ProgressBar progressBar,
      @NonNull NestedScrollView scrollContent, @NonNull AutoCompleteTextView spinnerCategory,
      @NonNull TextInputLayout tilCategory, @NonNull TextInputLayout tilDescription,
      @NonNull TextInputLayout tilTitle, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvFolderHint, @NonNull TextView tvFolderLabel,
      @NonNull TextView tvFolderName) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.btnComplete = btnComplete;
    this.cardFolder = cardFolder;
    this.etDescription = etDescription;
    this.etTitle = etTitle;
    this.ivFolder = ivFolder;
    this.ivFolderStatus = ivFolderStatus;
    this.progressBar = progressBar;
    this.scrollContent = scrollContent;
    this.spinnerCategory = spinnerCategory;
    this.tilCategory = tilCategory;
    this.tilDescription = tilDescription;
    this.tilTitle = tilTitle;
    this.toolbar = toolbar;
    this.tvFolderHint = tvFolderHint;
    this.tvFolderLabel = tvFolderLabel;
    this.tvFolderName = tvFolderName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySceneDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload with no parent: the root is left detached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySceneDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; a non-null parent only supplies layout params, and
    // attaching happens below through addView, which throws if attachToParent is true while parent
    // is null.
    View root = inflater.inflate(R.layout.activity_scene_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySceneDescriptionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every step writes its ID into id before the lookup, so a break leaves id pointing at the
    // view that was missing, and the lookups after it are skipped.
    missingId: {
      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btn_complete;
      MaterialButton btnComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnComplete == null) {
        break missingId;
      }

      id = R.id.card_folder;
      MaterialCardView cardFolder = ViewBindings.findChildViewById(rootView, id);
      if (cardFolder == null) {
        break missingId;
      }

      id = R.id.et_description;
      TextInputEditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.et_title;
      TextInputEditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.iv_folder;
      ImageView ivFolder = ViewBindings.findChildViewById(rootView, id);
      if (ivFolder == null) {
        break missingId;
      }

      id = R.id.iv_folder_status;
      ImageView ivFolderStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivFolderStatus == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.spinner_category;
      AutoCompleteTextView spinnerCategory = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCategory == null) {
        break missingId;
      }

      id = R.id.til_category;
      TextInputLayout tilCategory = ViewBindings.findChildViewById(rootView, id);
      if (tilCategory == null) {
        break missingId;
      }

      id = R.id.til_description;
      TextInputLayout tilDescription = ViewBindings.findChildViewById(rootView, id);
      if (tilDescription == null) {
        break missingId;
      }

      id = R.id.til_title;
      TextInputLayout tilTitle = ViewBindings.findChildViewById(rootView, id);
      if (tilTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_folder_hint;
      TextView tvFolderHint = ViewBindings.findChildViewById(rootView, id);
      if (tvFolderHint == null) {
        break missingId;
      }

      id = R.id.tv_folder_label;
      TextView tvFolderLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFolderLabel == null) {
        break missingId;
      }

      id = R.id.tv_folder_name;
      TextView tvFolderName = ViewBindings.findChildViewById(rootView, id);
      if (tvFolderName == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed; if the root passed in is not a
      // ConstraintLayout, this cast throws ClassCastException instead of the missing-view error.
      return new ActivitySceneDescriptionBinding((ConstraintLayout) rootView, bottomBar,
          btnComplete, cardFolder, etDescription, etTitle, ivFolder, ivFolderStatus, progressBar,
          scrollContent, spinnerCategory, tilCategory, tilDescription, tilTitle, toolbar,
          tvFolderHint, tvFolderLabel, tvFolderName);
    }
    // For example, when the first sixteen views resolve but tv_folder_name does not, id holds
    // R.id.tv_folder_name and getResourceName yields its package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
