/*
 * Holds typed references to the views of the inventory item layout: the icon, its container, the
 * name text and the quantity text. Either inflate overload creates the view tree and passes it to
 * bind. bind finds each required child by id and then either builds the holder or throws, naming
 * the first view it could not find. An instance never changes once built, and its root is the card
 * view itself.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.cytavio.torsarex.R;

/**
 * Binding class for item_inventory.xml
 * 物品单元格布局
 */
public final class ItemInventoryBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;
    /**
     * Public view fields are assigned once, in the private constructor. Only bind calls that
     * constructor, and only after every lookup returned non-null, so no field of a built instance
     * is null.
     */
    @NonNull
    public final ImageView ivItemIcon;
    @NonNull
    public final FrameLayout layoutItemIcon;
    @NonNull
    public final TextView tvItemName;
    @NonNull
    public final TextView tvItemQuantity;

    private ItemInventoryBinding(@NonNull MaterialCardView rootView,
            @NonNull ImageView ivItemIcon,
            @NonNull FrameLayout layoutItemIcon,
            @NonNull TextView tvItemName,
            @NonNull TextView tvItemQuantity) {
        this.rootView = rootView;
        this.ivItemIcon = ivItemIcon;
        this.layoutItemIcon = layoutItemIcon;
        this.tvItemName = tvItemName;
        this.tvItemQuantity = tvItemQuantity;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemInventoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInventoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater give the root layout params
        // from parent, while the actual attaching is left to the explicit addView below. This
        // means attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.item_inventory, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemInventoryBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before the lookup, so a break leaves id holding the first
        // missing view. For example, if the name text is absent, the lookups stop there and the
        // message names tv_item_name, even if the quantity text is missing too.
        missingId:
        {
            id = R.id.iv_item_icon;
            ImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivItemIcon == null) {
                break missingId;
            }

            id = R.id.layout_item_icon;
            FrameLayout layoutItemIcon = ViewBindings.findChildViewById(rootView, id);
            if (layoutItemIcon == null) {
                break missingId;
            }

            id = R.id.tv_item_name;
            TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
            if (tvItemName == null) {
                break missingId;
            }

            id = R.id.tv_item_quantity;
            TextView tvItemQuantity = ViewBindings.findChildViewById(rootView, id);
            if (tvItemQuantity == null) {
                break missingId;
            }

            // The cast assumes the layout root is a MaterialCardView; any other root type throws
            // ClassCastException here, even after all four children were found.
            return new ItemInventoryBinding((MaterialCardView) rootView, ivItemIcon,
                    layoutItemIcon, tvItemName, tvItemQuantity);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
