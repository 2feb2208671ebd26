/*
 * Gives typed access to the eleven child views of the dialog_ai_examples layout, whose root is a
 * LinearLayout. Views arrive either through inflate, which creates the tree from the layout and
 * can attach it to a parent, or through bind on a tree built elsewhere; both paths end in the same
 * ID checks. bind reports the first absent ID with a NullPointerException, and otherwise returns a
 * binding whose fields stay fixed for its lifetime.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cytavio.torsarex.R;

public final class DialogAiExamplesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * btnAiClose is a plain ImageButton, while the other two buttons are MaterialButton; bind casts
   * each lookup to these exact types, so the layout must use matching classes.
   */
  @NonNull
  public final ImageButton btnAiClose;

  @NonNull
  public final MaterialButton btnAiConfirm;

  @NonNull
  public final MaterialButton btnAiGenerate;

  /**
   * etAiScene and tilAiScene are bound as two separate views with their own IDs; this class does
   * not check that one contains the other.
   */
  @NonNull
  public final TextInputEditText etAiScene;

  /**
   * llAiDialogResult and scrollAiDialogResult are separate required lookups, and bind demands both
   * no matter how they are nested.
   */
  @NonNull
  public final LinearLayout llAiDialogResult;

  /**
   * The view under progress_ai_generating must be a CircularProgressIndicator, or the assignment
   * in bind fails with ClassCastException.
   */
  @NonNull
  public final CircularProgressIndicator progressAiGenerating;

  @NonNull
  public final ScrollView scrollAiDialogResult;

  @NonNull
  public final TextInputLayout tilAiScene;

  @NonNull
  public final TextView tvAiDialogSubtitle;

  @NonNull
  public final TextView tvAiDialogTitle;

  @NonNull
  public final TextView tvAiKeywordSummary;

  /**
   * Stores each reference without checks; only bind calls this, after every lookup has returned
   * non-null.
   */
  private DialogAiExamplesBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnAiClose,
      @NonNull MaterialButton btnAiConfirm, @NonNull MaterialButton btnAiGenerate,
      @NonNull TextInputEditText etAiScene, @NonNull LinearLayout llAiDialogResult,
      @NonNull CircularProgressIndicator progressAiGenerating,
      @NonNull ScrollView scrollAiDialogResult, @NonNull TextInputLayout tilAiScene,
      @NonNull TextView tvAiDialogSubtitle, @NonNull TextView tvAiDialogTitle,
      @NonNull TextView tvAiKeywordSummary) {
    this.rootView = rootView;
    this.btnAiClose = btnAiClose;
    this.btnAiConfirm = btnAiConfirm;
    this.btnAiGenerate = btnAiGenerate;
    this.etAiScene = etAiScene;
    this.llAiDialogResult = llAiDialogResult;
    this.progressAiGenerating = progressAiGenerating;
    this.scrollAiDialogResult = scrollAiDialogResult;
    this.tilAiScene = tilAiScene;
    this.tvAiDialogSubtitle = tvAiDialogSubtitle;
    this.tvAiDialogTitle = tvAiDialogTitle;
    this.tvAiKeywordSummary = tvAiKeywordSummary;
  }

  /**
   * Returns the root as a LinearLayout, matching the cast in bind; a different root element in the
   * layout would need both changed.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAiExamplesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAiExamplesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the layout root is what gets bound, while parent, if
    // given, still supplies LayoutParams of the right type.
    View root = inflater.inflate(R.layout.dialog_ai_examples, parent, false);
    // Attaching by hand requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAiExamplesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed lookup breaks out of this block to the throw below, with id holding the ID that
    // was missing.
    missingId: {
      // Checks run in a fixed order and stop at the first absence; if et_ai_scene and til_ai_scene
      // were both missing, id would be R.id.et_ai_scene at the break, because it is checked first.
      id = R.id.btn_ai_close;
      ImageButton btnAiClose = ViewBindings.findChildViewById(rootView, id);
      if (btnAiClose == null) {
        break missingId;
      }

      id = R.id.btn_ai_confirm;
      MaterialButton btnAiConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnAiConfirm == null) {
        break missingId;
      }

      id = R.id.btn_ai_generate;
      MaterialButton btnAiGenerate = ViewBindings.findChildViewById(rootView, id);
      if (btnAiGenerate == null) {
        break missingId;
      }

      id = R.id.et_ai_scene;
      TextInputEditText etAiScene = ViewBindings.findChildViewById(rootView, id);
      if (etAiScene == null) {
        break missingId;
      }

      id = R.id.ll_ai_dialog_result;
      LinearLayout llAiDialogResult = ViewBindings.findChildViewById(rootView, id);
      if (llAiDialogResult == null) {
        break missingId;
      }

      id = R.id.progress_ai_generating;
      CircularProgressIndicator progressAiGenerating = ViewBindings.findChildViewById(rootView, id);
      if (progressAiGenerating == null) {
        break missingId;
      }

      id = R.id.scroll_ai_dialog_result;
      ScrollView scrollAiDialogResult = ViewBindings.findChildViewById(rootView, id);
      if (scrollAiDialogResult == null) {
        break missingId;
      }

      id = R.id.til_ai_scene;
      TextInputLayout tilAiScene = ViewBindings.findChildViewById(rootView, id);
      if (tilAiScene == null) {
        break missingId;
      }

      id = R.id.tv_ai_dialog_subtitle;
      TextView tvAiDialogSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAiDialogSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_ai_dialog_title;
      TextView tvAiDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAiDialogTitle == null) {
        break missingId;
      }

      id = R.id.tv_ai_keyword_summary;
      TextView tvAiKeywordSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvAiKeywordSummary == null) {
        break missingId;
      }

      // The root is cast only after all eleven lookups succeed, so a missing child is reported
      // before a wrong root type could raise ClassCastException.
      return new DialogAiExamplesBinding((LinearLayout) rootView, btnAiClose, btnAiConfirm,
          btnAiGenerate, etAiScene, llAiDialogResult, progressAiGenerating, scrollAiDialogResult,
          tilAiScene, tvAiDialogSubtitle, tvAiDialogTitle, tvAiKeywordSummary);
    }
    // getResourceName turns the numeric ID into a readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
