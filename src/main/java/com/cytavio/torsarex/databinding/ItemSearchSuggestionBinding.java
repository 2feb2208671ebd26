/*
 * Binds the item_search_suggestion layout, a LinearLayout root with a single TextView,
 * tvSuggestion, so callers can reach it without searching the tree. inflate builds the layout and
 * calls bind, which resolves the TextView by id and throws if it is absent.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytavio.torsarex.R;

public final class ItemSearchSuggestionBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvSuggestion;

    private ItemSearchSuggestionBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvSuggestion) {
        this.rootView = rootView;
        this.tvSuggestion = tvSuggestion;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSearchSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSearchSuggestionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is passed as false so the inflater returns the layout root instead of parent.
        // addView below attaches it only on request, and then parent must not be null.
        View root = inflater.inflate(R.layout.item_search_suggestion, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSearchSuggestionBinding bind(@NonNull View rootView) {
        // id holds the first view id that could not be found, for the error message.
        int id;
        missingId: {
            id = R.id.tv_suggestion;
            TextView tvSuggestion = ViewBindings.findChildViewById(rootView, id);
            if (tvSuggestion == null) {
                break missingId;
            }

            return new ItemSearchSuggestionBinding((LinearLayout) rootView, tvSuggestion);
        }
        // Reached only through break missingId, so id is always tv_suggestion here, the single
        // lookup in this binding.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
