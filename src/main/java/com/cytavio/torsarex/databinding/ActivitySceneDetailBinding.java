/*
 * Holds typed references to the views of the scene-detail layout, so callers can reach them
 * without repeated lookups. A caller either inflates the layout through one of the two inflate
 * methods, which both end in bind, or calls bind on a view tree that is already inflated. bind
 * finds each of 25 child views by resource id and passes them, with the root, to the private
 * constructor. If any child is absent, bind throws instead of returning a partial object. After
 * construction every reference is final and tied to that one view tree.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.cytavio.torsarex.R;

/**
 * Instances come only from bind, so every constructed binding has all 25 child references non-null
 * and belonging to the same tree.
 */
public final class ActivitySceneDetailBinding implements ViewBinding {
  /**
   * The inflated root is kept private and exposed through getRoot; bind casts it to
   * CoordinatorLayout, so the layout's top-level element must be one.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field below is final and assigned once in the constructor from the bind lookup for
   * its matching id; for example, appBar comes from R.id.app_bar.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppCompatImageView btnMore;

  @NonNull
  public final MaterialButton btnSceneChallenge;

  @NonNull
  public final AppCompatImageView btnShare;

  @NonNull
  public final MaterialCardView cardEditMode;

  @NonNull
  public final MaterialCardView cardGrammarPoints;

  @NonNull
  public final MaterialCardView cardSceneInfo;

  @NonNull
  public final MaterialCardView cardSentences;

  @NonNull
  public final LinearLayout containerGrammarPoints;

  @NonNull
  public final LinearLayout containerSentences;

  @NonNull
  public final TextInputEditText etSceneDescription;

  @NonNull
  public final TextInputEditText etSceneTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * The declared type is AutoCompleteTextView, so bind accepts the view under spinner_category
   * only if it is one.
   */
  @NonNull
  public final AutoCompleteTextView spinnerCategory;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvGrammarPointCount;

  @NonNull
  public final TextView tvGrammarPointsHeader;

  @NonNull
  public final TextView tvGrammarPointsHint;

  @NonNull
  public final TextView tvSceneDescription;

  @NonNull
  public final TextView tvSceneTitle;

  @NonNull
  public final TextView tvSentencesHeader;

  @NonNull
  public final TextView tvWordCount;

  @NonNull
  public final ViewPager2 viewPagerScenes;

  /**
   * Takes the root plus the 25 views in field order and only stores them; it does no checking of
   * its own and relies on bind to have rejected nulls first.
   */
  private ActivitySceneDetailBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull AppCompatImageView btnMore, @NonNull MaterialButton btnSceneChallenge,
      @NonNull AppCompatImageView btnShare, @NonNull MaterialCardView cardEditMode,
      @NonNull MaterialCardView cardGrammarPoints, @NonNull MaterialCardView cardSceneInfo,
      @NonNull MaterialCardView cardSentences, @NonNull LinearLayout containerGrammarPoints,
      @NonNull LinearLayout containerSentences, @NonNull TextInputEditText etSceneDescription,
      @NonNull TextInputEditText etSceneTitle, @NonNull ProgressBar progressBar,
      @NonNull NestedScrollView scrollView, @NonNull AutoCompleteTextView spinnerCategory,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvCategory,
      @NonNull TextView tvGrammarPointCount, @NonNull TextView tvGrammarPointsHeader,
      @NonNull TextView tvGrammarPointsHint, @NonNull TextView tvSceneDescription,
      @NonNull TextView tvSceneTitle, @NonNull TextView tvSentencesHeader,
      @NonNull TextView tvWordCount, @NonNull ViewPager2 viewPagerScenes) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnMore = btnMore;
    this.btnSceneChallenge = btnSceneChallenge;
    this.btnShare = btnShare;
    this.cardEditMode = cardEditMode;
    this.cardGrammarPoints = cardGrammarPoints;
    this.cardSceneInfo = cardSceneInfo;
    this.cardSentences = cardSentences;
    this.containerGrammarPoints = containerGrammarPoints;
    this.containerSentences = containerSentences;
    this.etSceneDescription = etSceneDescription;
    this.etSceneTitle = etSceneTitle;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.spinnerCategory = spinnerCategory;
    this.toolbar = toolbar;
    this.tvCategory = tvCategory;
    this.tvGrammarPointCount = tvGrammarPointCount;
    this.tvGrammarPointsHeader = tvGrammarPointsHeader;
    this.tvGrammarPointsHint = tvGrammarPointsHint;
    this.tvSceneDescription = tvSceneDescription;
    this.tvSceneTitle = tvSceneTitle;
    this.tvSentencesHeader = tvSentencesHeader;
    this.tvWordCount = tvWordCount;
    this.viewPagerScenes = viewPagerScenes;
  }

  /**
   * Returns the root stored at construction, the same object on each call.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false): with no parent, the root gets no parent-derived
   * layout params and stays detached.
   */
  @NonNull
  public static ActivitySceneDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it.
   */
  @NonNull
  public static ActivitySceneDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from the parent without
    // attaching; attaching happens below, only when asked for.
    View root = inflater.inflate(R.layout.activity_scene_detail, parent, false);
    if (attachToParent) {
      // The add happens before bind, so the view stays attached to parent even if bind then throws
      // for a missing child.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any inflated tree of this layout; it throws NullPointerException naming the first
   * missing id, or ClassCastException if the root or a child has an unexpected class.
   */
  @NonNull
  public static ActivitySceneDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first one missing ends the lookup.
    int id;
    // The labeled block sends every failed lookup to the single error path after it while id still
    // holds the id that failed; the return inside the block is the only way to succeed.
    missingId: {
      // Lookups run in field-name order from appBar to viewPagerScenes, so when several views are
      // absent the error names the earliest one; for example, with btn_share and toolbar both
      // absent, the message names btn_share.
      id = R.id.app_bar;
      // findChildViewById is generic, so assigning its result to this typed local casts it; a view
      // of another class under this id raises ClassCastException here rather than the missing-view
      // error.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_more;
      AppCompatImageView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btn_scene_challenge;
      MaterialButton btnSceneChallenge = ViewBindings.findChildViewById(rootView, id);
      if (btnSceneChallenge == null) {
        break missingId;
      }

      id = R.id.btn_share;
      AppCompatImageView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.card_edit_mode;
      MaterialCardView cardEditMode = ViewBindings.findChildViewById(rootView, id);
      if (cardEditMode == null) {
        break missingId;
      }

      id = R.id.card_grammar_points;
      MaterialCardView cardGrammarPoints = ViewBindings.findChildViewById(rootView, id);
      if (cardGrammarPoints == null) {
        break missingId;
      }

      id = R.id.card_scene_info;
      MaterialCardView cardSceneInfo = ViewBindings.findChildViewById(rootView, id);
      if (cardSceneInfo == null) {
        break missingId;
      }

      id = R.id.card_sentences;
      MaterialCardView cardSentences = ViewBindings.findChildViewById(rootView, id);
      if (cardSentences == null) {
        break missingId;
      }

      id = R.id.container_grammar_points;
      LinearLayout containerGrammarPoints = ViewBindings.findChildViewById(rootView, id);
      if (containerGrammarPoints == null) {
        break missingId;
      }

      id = R.id.container_sentences;
      LinearLayout containerSentences = ViewBindings.findChildViewById(rootView, id);
      if (containerSentences == null) {
        break missingId;
      }

      id = R.id.et_scene_description;
      TextInputEditText etSceneDescription = ViewBindings.findChildViewById(rootView, id);
      if (etSceneDescription == null) {
        break missingId;
      }

      id = R.id.et_scene_title;
      TextInputEditText etSceneTitle = ViewBindings.findChildViewById(rootView, id);
      if (etSceneTitle == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.spinner_category;
      AutoCompleteTextView spinnerCategory = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCategory == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_category;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tv_grammar_point_count;
      TextView tvGrammarPointCount = ViewBindings.findChildViewById(rootView, id);
      if (tvGrammarPointCount == null) {
        break missingId;
      }

      id = R.id.tv_grammar_points_header;
      TextView tvGrammarPointsHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvGrammarPointsHeader == null) {
        break missingId;
      }

      id = R.id.tv_grammar_points_hint;
      TextView tvGrammarPointsHint = ViewBindings.findChildViewById(rootView, id);
      if (tvGrammarPointsHint == null) {
        break missingId;
      }

      id = R.id.tv_scene_description;
      TextView tvSceneDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneDescription == null) {
        break missingId;
      }

      id = R.id.tv_scene_title;
      TextView tvSceneTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneTitle == null) {
        break missingId;
      }

      id = R.id.tv_sentences_header;
      TextView tvSentencesHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvSentencesHeader == null) {
        break missingId;
      }

      id = R.id.tv_word_count;
      TextView tvWordCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWordCount == null) {
        break missingId;
      }

      id = R.id.view_pager_scenes;
      ViewPager2 viewPagerScenes = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerScenes == null) {
        break missingId;
      }

      // All 25 lookups succeeded; the cast of rootView is where a root that is not a
      // CoordinatorLayout would fail.
      return new ActivitySceneDetailBinding((CoordinatorLayout) rootView, appBar, btnMore,
          btnSceneChallenge, btnShare, cardEditMode, cardGrammarPoints, cardSceneInfo, cardSentences,
          containerGrammarPoints, containerSentences, etSceneDescription, etSceneTitle, progressBar,
          scrollView, spinnerCategory, toolbar, tvCategory, tvGrammarPointCount,
          tvGrammarPointsHeader, tvGrammarPointsHint, tvSceneDescription, tvSceneTitle,
          tvSentencesHeader, tvWordCount, viewPagerScenes);
    }
    // id still holds the lookup that broke out, and getResourceName turns it into its
    // package:type/entry name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
