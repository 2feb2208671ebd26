/*
 * Gives typed access to the views of the dialog_word_input layout, which has a NestedScrollView
 * root and sixteen required children. The inflate overloads inflate that layout and hand its root
 * to bind. bind can also be called directly on a view already inflated from the layout. bind
 * checks each child id in order and either constructs the binding or throws naming the first id it
 * could not find.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cytavio.torsarex.R;

/**
 * Through the ViewBinding interface, callers that know only the interface can still reach the root
 * view.
 */
public final class DialogWordInputBinding implements ViewBinding {
  /**
   * This is the view passed to bind, narrowed to NestedScrollView. getRoot is its only public
   * accessor.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Every public field below is filled from the id of the same name in snake case, for example
   * btnCancel from R.id.btn_cancel. Each is non-null for any binding that bind returns.
   */
  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final MaterialButton btnDelete;

  @NonNull
  public final MaterialButton btnQuery;

  @NonNull
  public final MaterialCardView cardWordDetail;

  @NonNull
  public final TextInputEditText etWord;

  @NonNull
  public final CircularProgressIndicator progressLoading;

  @NonNull
  public final RecyclerView rvSearchResults;

  @NonNull
  public final SwitchMaterial switchChineseToEnglish;

  @NonNull
  public final TextInputLayout tilWord;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvTranslation;

  @NonNull
  public final TextView tvUkPhonetic;

  @NonNull
  public final TextView tvUsPhonetic;

  @NonNull
  public final TextView tvWord;

  /**
   * This is private, so bind is the only way to obtain an instance. Arguments are positional, and
   * four of them are MaterialButtons and six are TextViews, so reordering them would compile yet
   * assign the wrong views.
   */
  private DialogWordInputBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnConfirm,
      @NonNull MaterialButton btnDelete, @NonNull MaterialButton btnQuery,
      @NonNull MaterialCardView cardWordDetail, @NonNull TextInputEditText etWord,
      @NonNull CircularProgressIndicator progressLoading, @NonNull RecyclerView rvSearchResults,
      @NonNull SwitchMaterial switchChineseToEnglish, @NonNull TextInputLayout tilWord,
      @NonNull TextView tvDialogTitle, @NonNull TextView tvHint, @NonNull TextView tvTranslation,
      @NonNull TextView tvUkPhonetic, @NonNull TextView tvUsPhonetic, @NonNull TextView tvWord) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.btnDelete = btnDelete;
    this.btnQuery = btnQuery;
    this.cardWordDetail = cardWordDetail;
    this.etWord = etWord;
    this.progressLoading = progressLoading;
    this.rvSearchResults = rvSearchResults;
    this.switchChineseToEnglish = switchChineseToEnglish;
    this.tilWord = tilWord;
    this.tvDialogTitle = tvDialogTitle;
    this.tvHint = tvHint;
    this.tvTranslation = tvTranslation;
    this.tvUkPhonetic = tvUkPhonetic;
    this.tvUsPhonetic = tvUsPhonetic;
    this.tvWord = tvWord;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the NestedScrollView itself, so no cast is needed for scroll-specific calls.
    return rootView;
  }

  @NonNull
  public static DialogWordInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWordInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent, if any, only supplies LayoutParams, and the
    // returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.dialog_word_input, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWordInputBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A break from any check jumps past the return to the throw, and id keeps the id that failed.
    missingId: {
      // Checks follow this fixed sequence. Worked example: if both et_word and tv_hint are absent,
      // the loop stops at et_word because it comes first, and the exception names only et_word.
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      MaterialButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_query;
      MaterialButton btnQuery = ViewBindings.findChildViewById(rootView, id);
      if (btnQuery == null) {
        break missingId;
      }

      id = R.id.card_word_detail;
      MaterialCardView cardWordDetail = ViewBindings.findChildViewById(rootView, id);
      if (cardWordDetail == null) {
        break missingId;
      }

      id = R.id.et_word;
      // The assignment casts the found view to TextInputEditText. A view of a different class
      // under et_word throws ClassCastException here, not the missing-view exception.
      TextInputEditText etWord = ViewBindings.findChildViewById(rootView, id);
      if (etWord == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      CircularProgressIndicator progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.rv_search_results;
      RecyclerView rvSearchResults = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchResults == null) {
        break missingId;
      }

      id = R.id.switch_chinese_to_english;
      SwitchMaterial switchChineseToEnglish = ViewBindings.findChildViewById(rootView, id);
      if (switchChineseToEnglish == null) {
        break missingId;
      }

      id = R.id.til_word;
      TextInputLayout tilWord = ViewBindings.findChildViewById(rootView, id);
      if (tilWord == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_translation;
      TextView tvTranslation = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslation == null) {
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

      // Reached only when all sixteen lookups returned non-null. The cast still throws
      // ClassCastException if the root passed to bind is not a NestedScrollView.
      return new DialogWordInputBinding((NestedScrollView) rootView, btnCancel, btnConfirm,
          btnDelete, btnQuery, cardWordDetail, etWord, progressLoading, rvSearchResults,
          switchChineseToEnglish, tilWord, tvDialogTitle, tvHint, tvTranslation, tvUkPhonetic,
          tvUsPhonetic, tvWord);
    }
    // getResourceName turns the numeric id left over from the failed check into a readable
    // "package:id/name" string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing loudly keeps the guarantee that no field of a returned binding is null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
