/*
 * Binds the views of the category-detail layout to typed fields. inflate inflates the layout,
 * attaches it to a parent only on request, and passes the root to bind. bind looks up each
 * required child by ID and builds the binding through the private constructor. bind throws a
 * NullPointerException naming the first child ID it cannot find, so a layout edit that drops or
 * renames one of the five views fails at bind time instead of later. Callers reach the views
 * through the public final fields and reach the ConstraintLayout root through getRoot.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.cytavio.torsarex.R;

/**
 * Binds R.layout.activity_category_detail: a category's scene list under its toolbar.
 */
public final class ActivityCategoryDetailBinding implements ViewBinding {
    /**
     * The top element of activity_category_detail must remain a ConstraintLayout, because bind
     * casts the root to it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Looked up under R.id.layout_empty. bind requires it, so removing it from the layout makes
     * every bind throw, and the same holds for the four fields below.
     */
    @NonNull
    public final LinearLayout layoutEmpty;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView recyclerViewScenes;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final MaterialToolbar toolbar;

    private ActivityCategoryDetailBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout layoutEmpty, @NonNull ProgressBar progressBar,
            @NonNull RecyclerView recyclerViewScenes,
            @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.layoutEmpty = layoutEmpty;
        this.progressBar = progressBar;
        this.recyclerViewScenes = recyclerViewScenes;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCategoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating without a parent, so the inflated root gets no layout params
        // from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCategoryDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false and adds the root by hand, so bind gets the same root
        // view either way. When attachToParent is true, parent must be non-null or addView fails
        // with a NullPointerException.
        View root = inflater.inflate(R.layout.activity_category_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCategoryDetailBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is set before each lookup, so a break leaves id holding the ID of the view that was
        // not found. The order of the lookups decides which ID is reported when several views are
        // missing; with both the progress bar and the toolbar absent, progress_bar is named.
        missingId: {
            id = R.id.layout_empty;
            LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
            if (layoutEmpty == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.recycler_view_scenes;
            RecyclerView recyclerViewScenes = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewScenes == null) {
                break missingId;
            }

            id = R.id.swipe_refresh_layout;
            SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Reached only when all five lookups succeed; the views are passed in field order.
            return new ActivityCategoryDetailBinding((ConstraintLayout) rootView, layoutEmpty,
                    progressBar, recyclerViewScenes, swipeRefreshLayout, toolbar);
        }
        // getResourceName turns the numeric ID into its full package:type/name form for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
