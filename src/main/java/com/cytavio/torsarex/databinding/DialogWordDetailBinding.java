/*
 * Gives typed access to the views of the dialog_word_detail layout. A caller gets an instance from
 * one of the inflate overloads, which inflate that layout and pass its root to bind, or by calling
 * bind on a view already inflated from it. bind looks up all twenty-one required children by R.id
 * in a fixed order. It builds the binding only when every lookup succeeds, and otherwise throws
 * naming the first absent id. Each field is final and set once in the private constructor, so a
 * binding never changes after creation.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.cytavio.torsarex.R;

/**
 * Implementing ViewBinding lets generic code accept any binding and ask it only for its root view
 * through getRoot.
 */
public final class DialogWordDetailBinding implements ViewBinding {
  /**
   * Holds the same view that was handed to bind, cast to NestedScrollView. It stays private and is
   * exposed only through getRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Each public view field is filled by bind from its matching id, for example btnClose from
   * R.id.btn_close. None can be null once a binding exists, because bind throws before the
   * constructor runs if any lookup fails.
   */
  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageButton btnUkPronunciation;

  @NonNull
  public final ImageButton btnUsPronunciation;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final ConstraintLayout layoutDialogSurface;

  @NonNull
  public final LinearLayout layoutError;

  @NonNull
  public final LinearLayout layoutLoading;

  @NonNull
  public final LinearLayout layoutPhonetics;

  @NonNull
  public final LinearLayout layoutUkPhonetic;

  @NonNull
  public final LinearLayout layoutUsPhonetic;

  @NonNull
  public final ConstraintLayout layoutWordHeader;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final RecyclerView rvDefinitions;

  @NonNull
  public final TextView tvDialogSubtitle;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvTranslation;

  @NonNull
  public final TextView tvTranslationTitle;

  @NonNull
  public final TextView tvUkPhonetic;

  @NonNull
  public final TextView tvUsPhonetic;

  @NonNull
  public final TextView tvWord;

  /**
   * Only bind calls this, after every lookup has succeeded. Arguments are matched by position, so
   * swapping two of the same type, such as the ImageButtons or the TextViews, would still compile
   * but would wire the wrong views to the fields.
   */
  private DialogWordDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageButton btnClose, @NonNull ImageButton btnUkPronunciation,
      @NonNull ImageButton btnUsPronunciation, @NonNull LinearLayout layoutContent,
      @NonNull ConstraintLayout layoutDialogSurface, @NonNull LinearLayout layoutError,
      @NonNull LinearLayout layoutLoading, @NonNull LinearLayout layoutPhonetics,
      @NonNull LinearLayout layoutUkPhonetic, @NonNull LinearLayout layoutUsPhonetic,
      @NonNull ConstraintLayout layoutWordHeader, @NonNull CircularProgressIndicator progressBar,
      @NonNull RecyclerView rvDefinitions, @NonNull TextView tvDialogSubtitle,
      @NonNull TextView tvDialogTitle, @NonNull TextView tvError, @NonNull TextView tvTranslation,
      @NonNull TextView tvTranslationTitle, @NonNull TextView tvUkPhonetic,
      @NonNull TextView tvUsPhonetic, @NonNull TextView tvWord) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnUkPronunciation = btnUkPronunciation;
    this.btnUsPronunciation = btnUsPronunciation;
    this.layoutContent = layoutContent;
    this.layoutDialogSurface = layoutDialogSurface;
    this.layoutError = layoutError;
    this.layoutLoading = layoutLoading;
    this.layoutPhonetics = layoutPhonetics;
    this.layoutUkPhonetic = layoutUkPhonetic;
    this.layoutUsPhonetic = layoutUsPhonetic;
    this.layoutWordHeader = layoutWordHeader;
    this.progressBar = progressBar;
    this.rvDefinitions = rvDefinitions;
    this.tvDialogSubtitle = tvDialogSubtitle;
    this.tvDialogTitle = tvDialogTitle;
    this.tvError = tvError;
    this.tvTranslation = tvTranslation;
    this.tvTranslationTitle = tvTranslationTitle;
    this.tvUkPhonetic = tvUkPhonetic;
    this.tvUsPhonetic = tvUsPhonetic;
    this.tvWord = tvWord;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // The NestedScrollView return type narrows ViewBinding's View, so callers can use scroll-view
    // methods without a cast.
    return rootView;
  }

  @NonNull
  public static DialogWordDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach request, so the inflated root is not attached anywhere and
    // gets no LayoutParams generated from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWordDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when a parent is given. That way the parent is used
    // only to build the root's LayoutParams, and the call returns the layout's own root rather
    // than the parent. bind needs that root, because its lookups and its cast expect the layout
    // root.
    View root = inflater.inflate(R.layout.dialog_word_detail, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWordDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below, with id still
    // holding the id that was not found. Getting through every lookup reaches the return instead.
    missingId: {
      // Lookups run in this fixed order and stop at the first null. If several views are absent,
      // only the earliest one in this sequence is reported.
      id = R.id.btn_close;
      // findChildViewById is generic, so the cast to ImageButton happens at this assignment. A
      // view of another type under this id would throw ClassCastException rather than break to the
      // missing-id path.
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_uk_pronunciation;
      ImageButton btnUkPronunciation = ViewBindings.findChildViewById(rootView, id);
      if (btnUkPronunciation == null) {
        break missingId;
      }

      id = R.id.btn_us_pronunciation;
      ImageButton btnUsPronunciation = ViewBindings.findChildViewById(rootView, id);
      if (btnUsPronunciation == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_dialog_surface;
      ConstraintLayout layoutDialogSurface = ViewBindings.findChildViewById(rootView, id);
      if (layoutDialogSurface == null) {
        break missingId;
      }

      id = R.id.layout_error;
      LinearLayout layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }

      id = R.id.layout_loading;
      LinearLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.layout_phonetics;
      LinearLayout layoutPhonetics = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhonetics == null) {
        break missingId;
      }

      id = R.id.layout_uk_phonetic;
      LinearLayout layoutUkPhonetic = ViewBindings.findChildViewById(rootView, id);
      if (layoutUkPhonetic == null) {
        break missingId;
      }

      id = R.id.layout_us_phonetic;
      LinearLayout layoutUsPhonetic = ViewBindings.findChildViewById(rootView, id);
      if (layoutUsPhonetic == null) {
        break missingId;
      }

      id = R.id.layout_word_header;
      ConstraintLayout layoutWordHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutWordHeader == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_definitions;
      RecyclerView rvDefinitions = ViewBindings.findChildViewById(rootView, id);
      if (rvDefinitions == null) {
        break missingId;
      }

      id = R.id.tv_dialog_subtitle;
      TextView tvDialogSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_translation;
      TextView tvTranslation = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslation == null) {
        break missingId;
      }

      id = R.id.tv_translation_title;
      TextView tvTranslationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslationTitle == null) {
        break missingId;
      }

      id = R.id.tv_uk_phonetic;
      TextView tvUkPhonetic = ViewBindings.findChildViewById(rootView, id);
      if (tvUkPhonetic == null) {
        break missingId;
      }

      id = R.id.tv_us_phonetic;
      TextView tvUsPhonetic = ViewBindings.findChildViewById(rootView, id);
      if (tvUsPhonetic == null) {
        break missingId;
      }

      id = R.id.tv_word;
      TextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      // If the root passed to bind is not a NestedScrollView, this cast throws ClassCastException
      // even though every child was found.
      return new DialogWordDetailBinding((NestedScrollView) rootView, btnClose, btnUkPronunciation,
          btnUsPronunciation, layoutContent, layoutDialogSurface, layoutError, layoutLoading,
          layoutPhonetics, layoutUkPhonetic, layoutUsPhonetic, layoutWordHeader, progressBar,
          rvDefinitions, tvDialogSubtitle, tvDialogTitle, tvError, tvTranslation,
          tvTranslationTitle, tvUkPhonetic, tvUsPhonetic, tvWord);
    }
    // Worked example: btn_close is found but btn_uk_pronunciation is not. Then id equals
    // R.id.btn_uk_pronunciation, getResourceName returns a "package:id/btn_uk_pronunciation" style
    // name, and the message reads "Missing required view with ID: " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning a partly filled binding, keeps the @NonNull promise on
    // every field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
