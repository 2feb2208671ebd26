/*
 * Gives typed access to the views of one reward entry: the reward icon, its FrameLayout container,
 * the name text and the quantity text, all under a ConstraintLayout root. inflate builds the tree
 * and delegates to bind. bind checks each required child in turn and throws as soon as one is
 * missing, so a returned binding always has all four views. Here each lookup throws inline instead
 * of breaking out of a labeled block, but the message format is the same.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytavio.torsarex.R;

/**
 * item_random_task_reward.xml 布局的 ViewBinding 类。
 * 随机任务奖励中单个奖品的展示布局。
 */
public final class ItemRandomTaskRewardBinding implements ViewBinding {
    /**
     * Kept private and returned by getRoot, typed as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivRewardIcon;

    @NonNull
    public final FrameLayout layoutRewardIcon;

    @NonNull
    public final TextView tvRewardName;

    @NonNull
    public final TextView tvRewardQuantity;

    private ItemRandomTaskRewardBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView ivRewardIcon,
            @NonNull FrameLayout layoutRewardIcon,
            @NonNull TextView tvRewardName,
            @NonNull TextView tvRewardQuantity) {
        this.rootView = rootView;
        this.ivRewardIcon = ivRewardIcon;
        this.layoutRewardIcon = layoutRewardIcon;
        this.tvRewardName = tvRewardName;
        this.tvRewardQuantity = tvRewardQuantity;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRandomTaskRewardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRandomTaskRewardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // During inflation parent supplies only layout params; attaching happens afterwards
        // through addView. This means attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.item_random_task_reward, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRandomTaskRewardBinding bind(@NonNull View rootView) {
        // id is kept in a local so that each throw can resolve the same id to a resource name, of
        // the form package:id/name, for the message.
        int id;

        // 绑定奖励图标
        id = R.id.iv_reward_icon;
        ImageView ivRewardIcon = ViewBindings.findChildViewById(rootView, id);
        if (ivRewardIcon == null) {
            // The first missing view ends bind here, so later lookups never run. For example, with
            // no icon the message names iv_reward_icon, whatever the state of the other three
            // views.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // 绑定奖励图标容器
        id = R.id.layout_reward_icon;
        FrameLayout layoutRewardIcon = ViewBindings.findChildViewById(rootView, id);
        if (layoutRewardIcon == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // 绑定奖励名称
        id = R.id.tv_reward_name;
        TextView tvRewardName = ViewBindings.findChildViewById(rootView, id);
        if (tvRewardName == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // 绑定奖励数量
        id = R.id.tv_reward_quantity;
        TextView tvRewardQuantity = ViewBindings.findChildViewById(rootView, id);
        if (tvRewardQuantity == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // The cast requires the inflated root to be a ConstraintLayout; any other root type throws
        // ClassCastException even after all children were found.
        return new ItemRandomTaskRewardBinding((ConstraintLayout) rootView,
                ivRewardIcon, layoutRewardIcon, tvRewardName, tvRewardQuantity);
    }
}
