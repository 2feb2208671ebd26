/*
 * Binds the item_scene_category_dropdown layout, a FrameLayout root with a single TextView child,
 * for callers that inflate it or already hold its root. bind either returns a binding whose
 * tvCategoryName is never null or throws naming the missing id.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytavio.torsarex.R;

public final class ItemSceneCategoryDropdownBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView tvCategoryName;

    private ItemSceneCategoryDropdownBinding(@NonNull FrameLayout rootView,
            @NonNull TextView tvCategoryName) {
        this.rootView = rootView;
        this.tvCategoryName = tvCategoryName;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSceneCategoryDropdownBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSceneCategoryDropdownBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater pick layout params from parent while
        // still returning the layout's own root for bind; addView below does the attaching.
        View root = inflater.inflate(R.layout.item_scene_category_dropdown, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSceneCategoryDropdownBinding bind(@NonNull View rootView) {
        // id holds the first view id that could not be found, for the error message.
        int id;
        missingId: {
            id = R.id.tv_category_name;
            TextView tvCategoryName = ViewBindings.findChildViewById(rootView, id);
            if (tvCategoryName == null) {
                break missingId;
            }

            // The cast requires the layout root to be a FrameLayout; any other root type throws
            // ClassCastException instead of returning.
            return new ItemSceneCategoryDropdownBinding((FrameLayout) rootView, tvCategoryName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as NullPointerException, so callers see the failure at bind
        // time rather than through a null field later.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
