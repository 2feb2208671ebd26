/*
 * Gives typed access to the 15 child views of the search layout and to its ConstraintLayout root.
 * Both inflate overloads inflate the layout and hand it to bind, which resolves each child by id
 * and only then calls the private constructor. A missing child makes bind throw
 * NullPointerException naming that id, so no binding ever exists with a null field.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.cytavio.torsarex.R;

/**
 * Fields are final and set once, so a binding stays tied to the tree it was built from; a
 * re-inflated layout needs a new binding from bind.
 */
public final class ActivitySearchBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; bind casts the passed view to ConstraintLayout, so the
   * layout's top-level element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnClear;

  @NonNull
  public final MaterialButton btnClearHistory;

  @NonNull
  public final MaterialButton btnSearch;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout layoutEmptyResults;

  @NonNull
  public final LinearLayout layoutSearchBar;

  @NonNull
  public final LinearLayout layoutSearchHistory;

  @NonNull
  public final LinearLayout layoutSearchResults;

  @NonNull
  public final LinearLayout layoutSearchSuggestions;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvSearchHistory;

  @NonNull
  public final RecyclerView rvSearchResults;

  @NonNull
  public final RecyclerView rvSearchSuggestions;

  @NonNull
  public final TextView tvResultCount;

  /**
   * Only stores the root and the 15 views in field order; the null checks happen earlier in bind.
   */
  private ActivitySearchBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnBack,
      @NonNull ImageButton btnClear, @NonNull MaterialButton btnClearHistory,
      @NonNull MaterialButton btnSearch, @NonNull EditText etSearch,
      @NonNull LinearLayout layoutEmptyResults, @NonNull LinearLayout layoutSearchBar,
      @NonNull LinearLayout layoutSearchHistory, @NonNull LinearLayout layoutSearchResults,
      @NonNull LinearLayout layoutSearchSuggestions, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvSearchHistory, @NonNull RecyclerView rvSearchResults,
      @NonNull RecyclerView rvSearchSuggestions, @NonNull TextView tvResultCount) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnClear = btnClear;
    this.btnClearHistory = btnClearHistory;
    this.btnSearch = btnSearch;
    this.etSearch = etSearch;
    this.layoutEmptyResults = layoutEmptyResults;
    this.layoutSearchBar = layoutSearchBar;
    this.layoutSearchHistory = layoutSearchHistory;
    this.layoutSearchResults = layoutSearchResults;
    this.layoutSearchSuggestions = layoutSearchSuggestions;
    this.progressBar = progressBar;
    this.rvSearchHistory = rvSearchHistory;
    this.rvSearchResults = rvSearchResults;
    this.rvSearchSuggestions = rvSearchSuggestions;
    this.tvResultCount = tvResultCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false), so the root has no parent and no parent-derived layout
   * params.
   */
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because it is dereferenced for addView.
   */
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can derive layout params, but attaching is held back
    // and done explicitly below.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    // Attaching comes before bind, so a failure in bind still leaves the new view inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any inflated tree of this layout and fails with NullPointerException on the first
   * missing id, or with ClassCastException if a view has another class.
   */
  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first one missing ends the lookup.
    int id;
    // Any break skips the return and lands on the error path with id set to the failed lookup.
    missingId: {
      // Lookups follow field-name order, btnBack through tvResultCount; if rv_search_history and
      // tv_result_count are both absent, only rv_search_history is reported.
      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_clear;
      ImageButton btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_clear_history;
      MaterialButton btnClearHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnClearHistory == null) {
        break missingId;
      }

      id = R.id.btn_search;
      MaterialButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.layout_empty_results;
      LinearLayout layoutEmptyResults = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyResults == null) {
        break missingId;
      }

      id = R.id.layout_search_bar;
      LinearLayout layoutSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchBar == null) {
        break missingId;
      }

      id = R.id.layout_search_history;
      LinearLayout layoutSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchHistory == null) {
        break missingId;
      }

      id = R.id.layout_search_results;
      LinearLayout layoutSearchResults = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchResults == null) {
        break missingId;
      }

      id = R.id.layout_search_suggestions;
      LinearLayout layoutSearchSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchSuggestions == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_search_history;
      RecyclerView rvSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchHistory == null) {
        break missingId;
      }

      id = R.id.rv_search_results;
      RecyclerView rvSearchResults = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchResults == null) {
        break missingId;
      }

      id = R.id.rv_search_suggestions;
      RecyclerView rvSearchSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchSuggestions == null) {
        break missingId;
      }

      id = R.id.tv_result_count;
      TextView tvResultCount = ViewBindings.findChildViewById(rootView, id);
      if (tvResultCount == null) {
        break missingId;
      }

      // Reached only when all 15 lookups found a view; the root cast here requires a
      // ConstraintLayout.
      return new ActivitySearchBinding((ConstraintLayout) rootView, btnBack, btnClear,
          btnClearHistory, btnSearch, etSearch, layoutEmptyResults, layoutSearchBar,
          layoutSearchHistory, layoutSearchResults, layoutSearchSuggestions, progressBar,
          rvSearchHistory, rvSearchResults, rvSearchSuggestions, tvResultCount);
    }
    // getResourceName expands the failing id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
