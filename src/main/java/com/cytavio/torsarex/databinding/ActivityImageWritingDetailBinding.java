/*
 * Gives typed, non-null access to the views of the activity_image_writing_detail layout, so
 * callers need no findViewById casts. Callers either inflate the layout through one of the two
 * inflate methods or pass an already inflated root to bind. Both paths end in bind, which looks up
 * every required id under the root in a fixed order and hands the results to the private
 * constructor. The object holds only final references, fixed at bind time. If any id is absent,
 * bind throws instead of returning a partial binding.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.cytavio.torsarex.R;

/**
 * Instances come only from bind, so each of the 35 view fields was checked non-null there before
 * the constructor ran.
 */
public final class ActivityImageWritingDetailBinding implements ViewBinding {
  /**
   * Held as ConstraintLayout, so the view with this id in the layout must be that class or a
   * subclass, or bind fails at the assignment.
   */
  @NonNull
  public final ConstraintLayout appBar;

  /**
   * btnBack, btnDictation, btnListening, btnMore and btnSpeaking are ImageViews, while
   * btnStoryLanguage and btnViewFull are TextViews, so only those two expose setText without a
   * cast.
   */
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnDictation;

  @NonNull
  public final ImageView btnListening;

  @NonNull
  public final ImageView btnMore;

  @NonNull
  public final ImageView btnSpeaking;

  @NonNull
  public final TextView btnStoryLanguage;

  @NonNull
  public final TextView btnViewFull;

  /**
   * itemDictation, itemListening and itemSpeaking are typed as plain View, so anything beyond View
   * methods needs a cast by the caller.
   */
  @NonNull
  public final View itemDictation;

  @NonNull
  public final View itemListening;

  @NonNull
  public final View itemSpeaking;

  @NonNull
  public final ImageView ivDictationIcon;

  @NonNull
  public final ImageView ivListeningIcon;

  @NonNull
  public final ImageView ivPracticeIcon;

  @NonNull
  public final ImageView ivSpeakingIcon;

  @NonNull
  public final ImageView ivStoryIcon;

  /**
   * The only field whose type is not a platform widget; ShapeableImageView adds shape appearance
   * methods on top of ImageView's.
   */
  @NonNull
  public final ShapeableImageView ivWritingImage;

  @NonNull
  public final ConstraintLayout layoutPractice;

  @NonNull
  public final ConstraintLayout layoutStory;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ScrollView scrollContent;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDictationDesc;

  @NonNull
  public final TextView tvDictationTitle;

  @NonNull
  public final TextView tvListeningDesc;

  @NonNull
  public final TextView tvListeningTitle;

  @NonNull
  public final TextView tvMode;

  @NonNull
  public final TextView tvPracticeTitle;

  @NonNull
  public final TextView tvSavedAt;

  @NonNull
  public final TextView tvSpeakingDesc;

  @NonNull
  public final TextView tvSpeakingTitle;

  @NonNull
  public final TextView tvStoryTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Both dividers are plain Views, like the item fields.
   */
  @NonNull
  public final View viewFirstDivider;

  @NonNull
  public final View viewSecondDivider;

  /**
   * bind is the only caller and passes the views in parameter order. Many neighbouring parameters
   * share a type, so swapping two arguments still compiles and silently binds the wrong view; keep
   * this list, the field list and the call in bind in step when editing.
   */
  private ActivityImageWritingDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout appBar, @NonNull ImageView btnBack,
      @NonNull ImageView btnDictation, @NonNull ImageView btnListening,
      @NonNull ImageView btnMore, @NonNull ImageView btnSpeaking,
      @NonNull TextView btnStoryLanguage, @NonNull TextView btnViewFull,
      @NonNull View itemDictation, @NonNull View itemListening, @NonNull View itemSpeaking,
      @NonNull ImageView ivDictationIcon, @NonNull ImageView ivListeningIcon,
      @NonNull ImageView ivPracticeIcon, @NonNull ImageView ivSpeakingIcon,
      @NonNull ImageView ivStoryIcon, @NonNull ShapeableImageView ivWritingImage,
      @NonNull ConstraintLayout layoutPractice, @NonNull ConstraintLayout layoutStory,
      @NonNull ProgressBar progressBar, @NonNull ScrollView scrollContent,
      @NonNull TextView tvContent, @NonNull TextView tvDictationDesc,
      @NonNull TextView tvDictationTitle, @NonNull TextView tvListeningDesc,
      @NonNull TextView tvListeningTitle, @NonNull TextView tvMode,
      @NonNull TextView tvPracticeTitle, @NonNull TextView tvSavedAt,
      @NonNull TextView tvSpeakingDesc, @NonNull TextView tvSpeakingTitle,
      @NonNull TextView tvStoryTitle, @NonNull TextView tvTitle, @NonNull View viewFirstDivider,
      @NonNull View viewSecondDivider) {
    // rootView gets no lookup in bind; it arrives already cast from the view passed in.
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnBack = btnBack;
    this.btnDictation = btnDictation;
    this.btnListening = btnListening;
    this.btnMore = btnMore;
    this.btnSpeaking = btnSpeaking;
    this.btnStoryLanguage = btnStoryLanguage;
    this.btnViewFull = btnViewFull;
    this.itemDictation = itemDictation;
    this.itemListening = itemListening;
    this.itemSpeaking = itemSpeaking;
    this.ivDictationIcon = ivDictationIcon;
    this.ivListeningIcon = ivListeningIcon;
    this.ivPracticeIcon = ivPracticeIcon;
    this.ivSpeakingIcon = ivSpeakingIcon;
    this.ivStoryIcon = ivStoryIcon;
    this.ivWritingImage = ivWritingImage;
    this.layoutPractice = layoutPractice;
    this.layoutStory = layoutStory;
    this.progressBar = progressBar;
    this.scrollContent = scrollContent;
    this.tvContent = tvContent;
    this.tvDictationDesc = tvDictationDesc;
    this.tvDictationTitle = tvDictationTitle;
    this.tvListeningDesc = tvListeningDesc;
    this.tvListeningTitle = tvListeningTitle;
    this.tvMode = tvMode;
    this.tvPracticeTitle = tvPracticeTitle;
    this.tvSavedAt = tvSavedAt;
    this.tvSpeakingDesc = tvSpeakingDesc;
    this.tvSpeakingTitle = tvSpeakingTitle;
    this.tvStoryTitle = tvStoryTitle;
    this.tvTitle = tvTitle;
    this.viewFirstDivider = viewFirstDivider;
    this.viewSecondDivider = viewSecondDivider;
  }

  /**
   * Returns the same object that was passed to bind, i.e. the inflated layout's top view, which is
   * what gets attached to a window or parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Declared below getRoot but still final and set in the constructor; it is kept apart from the
   * public fields because callers reach it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same as calling the three-argument form with no parent and no attach, so the root's XML layout
   * params are not resolved against any parent.
   */
  @NonNull
  public static ActivityImageWritingDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageWritingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here even when attaching, so LayoutInflater returns the layout's own root
    // rather than the parent, and bind receives the right view; a non-null parent still lets
    // LayoutInflater build layout params from it.
    View root = inflater.inflate(R.layout.activity_image_writing_detail, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attachment happens before bind, so if an id is missing the view is already in parent when
    // the exception is thrown.
    return bind(root);
  }

  /**
   * Works on any tree built from this layout, not only one from inflate. Lookups search under
   * rootView, and rootView itself must be a ConstraintLayout because of the cast in the final
   * return.
   */
  @NonNull
  public static ActivityImageWritingDetailBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's resource id.
    int id;
    // The label and the String declared after the block share the name missingId; Java keeps
    // labels and variables in separate namespaces, so both compile. Any break skips the return and
    // lands on the throw; the block cannot simply fall through because its last statement returns.
    missingId: {
      // Lookups run in field-name order and stop at the first miss. Example: if both tv_mode and
      // tv_title are absent, tv_mode is checked first, so only tv_mode appears in the message.
      id = R.id.app_bar;
      // findChildViewById is generic, so the cast to the declared type happens at this assignment;
      // a view with this id but another class throws ClassCastException, not the missing-view
      // message.
      ConstraintLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_dictation;
      ImageView btnDictation = ViewBindings.findChildViewById(rootView, id);
      if (btnDictation == null) {
        break missingId;
      }

      id = R.id.btn_listening;
      ImageView btnListening = ViewBindings.findChildViewById(rootView, id);
      if (btnListening == null) {
        break missingId;
      }

      id = R.id.btn_more;
      ImageView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btn_speaking;
      ImageView btnSpeaking = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeaking == null) {
        break missingId;
      }

      id = R.id.btn_story_language;
      TextView btnStoryLanguage = ViewBindings.findChildViewById(rootView, id);
      if (btnStoryLanguage == null) {
        break missingId;
      }

      id = R.id.btn_view_full;
      TextView btnViewFull = ViewBindings.findChildViewById(rootView, id);
      if (btnViewFull == null) {
        break missingId;
      }

      id = R.id.item_dictation;
      // The declared type is View, so any widget with this id passes.
      View itemDictation = ViewBindings.findChildViewById(rootView, id);
      if (itemDictation == null) {
        break missingId;
      }

      id = R.id.item_listening;
      View itemListening = ViewBindings.findChildViewById(rootView, id);
      if (itemListening == null) {
        break missingId;
      }

      id = R.id.item_speaking;
      View itemSpeaking = ViewBindings.findChildViewById(rootView, id);
      if (itemSpeaking == null) {
        break missingId;
      }

      id = R.id.iv_dictation_icon;
      ImageView ivDictationIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDictationIcon == null) {
        break missingId;
      }

      id = R.id.iv_listening_icon;
      ImageView ivListeningIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivListeningIcon == null) {
        break missingId;
      }

      id = R.id.iv_practice_icon;
      ImageView ivPracticeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPracticeIcon == null) {
        break missingId;
      }

      id = R.id.iv_speaking_icon;
      ImageView ivSpeakingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeakingIcon == null) {
        break missingId;
      }

      id = R.id.iv_story_icon;
      ImageView ivStoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivStoryIcon == null) {
        break missingId;
      }

      id = R.id.iv_writing_image;
      // The generic cast makes a plain ImageView with this id fail here, even though the other
      // image fields accept one.
      ShapeableImageView ivWritingImage = ViewBindings.findChildViewById(rootView, id);
      if (ivWritingImage == null) {
        break missingId;
      }

      id = R.id.layout_practice;
      ConstraintLayout layoutPractice = ViewBindings.findChildViewById(rootView, id);
      if (layoutPractice == null) {
        break missingId;
      }

      id = R.id.layout_story;
      ConstraintLayout layoutStory = ViewBindings.findChildViewById(rootView, id);
      if (layoutStory == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // Each lookup repeats the same pattern: set id first, so the throw can name the view whose
      // lookup returned null.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      ScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_dictation_desc;
      TextView tvDictationDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDictationDesc == null) {
        break missingId;
      }

      id = R.id.tv_dictation_title;
      TextView tvDictationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDictationTitle == null) {
        break missingId;
      }

      id = R.id.tv_listening_desc;
      TextView tvListeningDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvListeningDesc == null) {
        break missingId;
      }

      id = R.id.tv_listening_title;
      TextView tvListeningTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvListeningTitle == null) {
        break missingId;
      }

      id = R.id.tv_mode;
      TextView tvMode = ViewBindings.findChildViewById(rootView, id);
      if (tvMode == null) {
        break missingId;
      }

      id = R.id.tv_practice_title;
      TextView tvPracticeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPracticeTitle == null) {
        break missingId;
      }

      id = R.id.tv_saved_at;
      TextView tvSavedAt = ViewBindings.findChildViewById(rootView, id);
      if (tvSavedAt == null) {
        break missingId;
      }

      id = R.id.tv_speaking_desc;
      TextView tvSpeakingDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeakingDesc == null) {
        break missingId;
      }

      id = R.id.tv_speaking_title;
      TextView tvSpeakingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeakingTitle == null) {
        break missingId;
      }

      id = R.id.tv_story_title;
      TextView tvStoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStoryTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_first_divider;
      View viewFirstDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewFirstDivider == null) {
        break missingId;
      }

      id = R.id.view_second_divider;
      // Last of the 35 lookups; adding a view to the layout with a required id means adding a step
      // like this before the return, plus a field and a constructor parameter.
      View viewSecondDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewSecondDivider == null) {
        break missingId;
      }

      // Reached only when all 35 lookups found a view. The ConstraintLayout cast on the root runs
      // here, after every lookup, so a root of another type fails with ClassCastException only
      // once all ids were found.
      return new ActivityImageWritingDetailBinding((ConstraintLayout) rootView, appBar, btnBack,
          btnDictation, btnListening, btnMore, btnSpeaking, btnStoryLanguage, btnViewFull,
          itemDictation, itemListening, itemSpeaking, ivDictationIcon, ivListeningIcon,
          ivPracticeIcon, ivSpeakingIcon, ivStoryIcon, ivWritingImage, layoutPractice, layoutStory,
          progressBar, scrollContent, tvContent, tvDictationDesc, tvDictationTitle, tvListeningDesc,
          tvListeningTitle, tvMode, tvPracticeTitle, tvSavedAt, tvSpeakingDesc, tvSpeakingTitle,
          tvStoryTitle, tvTitle, viewFirstDivider, viewSecondDivider);
    }
    // The name has the form package:type/entry, for example "com.cytavio.torsarex:id/tv_title", so
    // the message shows the XML id rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never receive a binding with a null field;
    // concat joins the fixed prefix with the resource name computed above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
