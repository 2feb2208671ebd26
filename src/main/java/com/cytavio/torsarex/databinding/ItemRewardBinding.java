/*
 * Binds the views of the item_reward layout to typed fields. inflate creates the layout and hands
 * its root to bind. bind looks up three TextViews by id and either builds an instance or throws.
 * Instances are built only through bind, so every field is non-null once an instance exists, and
 * the root is a LinearLayout.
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

public final class ItemRewardBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvItemName;

    @NonNull
    public final TextView tvItemNum;

    @NonNull
    public final TextView tvSourceDescription;

    private ItemRewardBinding(@NonNull LinearLayout rootView, @NonNull TextView tvItemName,
            @NonNull TextView tvItemNum, @NonNull TextView tvSourceDescription) {
        this.rootView = rootView;
        this.tvItemName = tvItemName;
        this.tvItemNum = tvItemNum;
        this.tvSourceDescription = tvSourceDescription;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRewardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRewardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is given parent only so it can build layout params for the new root.
        // Attaching is left false because inflating with attach true returns the parent instead of
        // the layout root, and bind would then search the wrong view.
        View root = inflater.inflate(R.layout.item_reward, parent, false);
        // When attachToParent is true, parent must not be null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRewardBinding bind(@NonNull View rootView) {
        // id holds the first view id that could not be found, for the error message.
        int id;
        missingId: {
            id = R.id.tvItemName;
            TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
            if (tvItemName == null) {
                break missingId;
            }

            id = R.id.tvItemNum;
            TextView tvItemNum = ViewBindings.findChildViewById(rootView, id);
            if (tvItemNum == null) {
                break missingId;
            }

            id = R.id.tvSourceDescription;
            TextView tvSourceDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvSourceDescription == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new ItemRewardBinding((LinearLayout) rootView, tvItemName, tvItemNum,
                    tvSourceDescription);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
