/*
 * Holds typed references to the views of the profile layout so callers can reach each one without
 * repeated lookups. A caller gets an instance from one of the two inflate methods, which build the
 * tree from R.layout.fragment_profile and hand it to bind, or calls bind directly on a tree
 * inflated elsewhere. bind looks up each child view by ID in a fixed order and passes them, with
 * the root cast to CoordinatorLayout, to the private constructor. As a result, every public field
 * is set once and is non-null afterwards. If any lookup fails, no instance is built and a
 * NullPointerException names the first missing ID.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.cytavio.torsarex.R;

/**
 * @noinspection ALL
 */
public final class FragmentProfileBinding implements ViewBinding {
    /**
     * Kept private and reached through getRoot; it is the same view that inflate produced or that
     * was passed to bind.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Typed as a LinearLayout rather than a button, so click handling is attached to the whole
     * container.
     */
    @NonNull
    public final LinearLayout btnCheckin;

    @NonNull
    public final AppCompatImageView btnEditProfile;

    /**
     * A TextView, not a Button, so it takes text and click listeners but has no button styling
     * from its type.
     */
    @NonNull
    public final TextView btnMembershipAction;

    @NonNull
    public final AppCompatImageView btnMore;

    @NonNull
    public final MaterialCardView cardMembershipBanner;

    @NonNull
    public final FrameLayout frameAvatar;

    @NonNull
    public final ShapeableImageView ivAvatar;

    @NonNull
    public final ImageView ivAvatarBadge;

    @NonNull
    public final ImageView ivVip;

    @NonNull
    public final ConstraintLayout layoutHero;

    @NonNull
    public final LinearLayout layoutInventory;

    @NonNull
    public final LinearLayout layoutLevelExp;

    @NonNull
    public final LinearLayout layoutReview;

    @NonNull
    public final LinearLayout layoutUserBenefits;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * A child found under the root, not the root itself; the root is the CoordinatorLayout held in
     * rootView.
     */
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Typed as a LinearLayout despite its prefix, so TextView methods such as setText are not
     * available on this field.
     */
    @NonNull
    public final LinearLayout tvCheckedIn;

    @NonNull
    public final TextView tvConsecutiveDays;

    @NonNull
    public final TextView tvCreatedScenes;

    @NonNull
    public final TextView tvExperience;

    @NonNull
    public final TextView tvLevel;

    @NonNull
    public final TextView tvMembershipExpireHint;

    @NonNull
    public final TextView tvMembershipTitle;

    @NonNull
    public final TextView tvReviewBadge;

    @NonNull
    public final TextView tvReviewHint;

    @NonNull
    public final TextView tvStudyDays;

    @NonNull
    public final TextView tvTotalDays;

    @NonNull
    public final TextView tvUsername;

    /**
     * Private, so bind is the only way to build an instance, and bind calls it only after every
     * lookup succeeded; that is what makes the NonNull marks on the fields hold.
     */
    private FragmentProfileBinding(@NonNull CoordinatorLayout rootView,
            @NonNull LinearLayout btnCheckin, @NonNull AppCompatImageView btnEditProfile,
            @NonNull TextView btnMembershipAction, @NonNull AppCompatImageView btnMore,
            @NonNull MaterialCardView cardMembershipBanner, @NonNull FrameLayout frameAvatar,
            @NonNull ShapeableImageView ivAvatar, @NonNull ImageView ivAvatarBadge,
            @NonNull ImageView ivVip, @NonNull ConstraintLayout layoutHero,
            @NonNull LinearLayout layoutInventory, @NonNull LinearLayout layoutLevelExp,
            @NonNull LinearLayout layoutReview, @NonNull LinearLayout layoutUserBenefits,
            @NonNull ProgressBar progressBar, @NonNull SwipeRefreshLayout swipeRefreshLayout,
            @NonNull LinearLayout tvCheckedIn, @NonNull TextView tvConsecutiveDays,
            @NonNull TextView tvCreatedScenes, @NonNull TextView tvExperience,
            @NonNull TextView tvLevel, @NonNull TextView tvMembershipExpireHint,
            @NonNull TextView tvMembershipTitle, @NonNull TextView tvReviewBadge,
            @NonNull TextView tvReviewHint, @NonNull TextView tvStudyDays,
            @NonNull TextView tvTotalDays, @NonNull TextView tvUsername) {
        this.rootView = rootView;
        this.btnCheckin = btnCheckin;
        this.btnEditProfile = btnEditProfile;
        this.btnMembershipAction = btnMembershipAction;
        this.btnMore = btnMore;
        this.cardMembershipBanner = cardMembershipBanner;
        this.frameAvatar = frameAvatar;
        this.ivAvatar = ivAvatar;
        this.ivAvatarBadge = ivAvatarBadge;
        this.ivVip = ivVip;
        this.layoutHero = layoutHero;
        this.layoutInventory = layoutInventory;
        this.layoutLevelExp = layoutLevelExp;
        this.layoutReview = layoutReview;
        this.layoutUserBenefits = layoutUserBenefits;
        this.progressBar = progressBar;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.tvCheckedIn = tvCheckedIn;
        this.tvConsecutiveDays = tvConsecutiveDays;
        this.tvCreatedScenes = tvCreatedScenes;
        this.tvExperience = tvExperience;
        this.tvLevel = tvLevel;
        this.tvMembershipExpireHint = tvMembershipExpireHint;
        this.tvMembershipTitle = tvMembershipTitle;
        this.tvReviewBadge = tvReviewBadge;
        this.tvReviewHint = tvReviewHint;
        this.tvStudyDays = tvStudyDays;
        this.tvTotalDays = tvTotalDays;
        this.tvUsername = tvUsername;
    }

    /**
     * Returns the narrower CoordinatorLayout type instead of plain View, so callers needing
     * layout-specific methods need no cast.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater has nothing to build LayoutParams from, so the root's layout_*
     * attributes from the XML are dropped until the caller adds the view to a parent.
     */
    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes parent but always false here: the inflater uses parent only to build
        // LayoutParams, and since it then returns the layout's own root rather than the parent,
        // bind receives the CoordinatorLayout it expects.
        View root = inflater.inflate(R.layout.fragment_profile, parent, false);
        // Attaching is done by hand after inflation; if attachToParent is true while parent is
        // null, addView throws a NullPointerException before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Precondition: rootView must be a CoordinatorLayout whose descendants carry every ID looked
     * up below, each with the matching view class; otherwise an exception is thrown and nothing is
     * returned.
     */
    @NonNull
    public static FragmentProfileBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Any failed lookup breaks out of this labeled block, skipping the return and falling
        // through to the error path with id still holding the ID that failed.
        missingId: {
            // id is assigned before each lookup so the error path can report it; for example, if
            // btn_checkin is found but btn_edit_profile is not, id equals R.id.btn_edit_profile at
            // the break.
            id = R.id.btn_checkin;
            // findChildViewById searches below rootView, not rootView itself. Its result type is
            // inferred from the variable, so a view with this ID but of another class fails with
            // ClassCastException here rather than returning null.
            LinearLayout btnCheckin = ViewBindings.findChildViewById(rootView, id);
            if (btnCheckin == null) {
                break missingId;
            }

            id = R.id.btn_edit_profile;
            AppCompatImageView btnEditProfile = ViewBindings.findChildViewById(rootView, id);
            if (btnEditProfile == null) {
                break missingId;
            }

            id = R.id.btn_membership_action;
            TextView btnMembershipAction = ViewBindings.findChildViewById(rootView, id);
            if (btnMembershipAction == null) {
                break missingId;
            }

            id = R.id.btn_more;
            AppCompatImageView btnMore = ViewBindings.findChildViewById(rootView, id);
            if (btnMore == null) {
                break missingId;
            }

            id = R.id.card_membership_banner;
            MaterialCardView cardMembershipBanner = ViewBindings.findChildViewById(rootView, id);
            if (cardMembershipBanner == null) {
                break missingId;
            }

            id = R.id.frame_avatar;
            FrameLayout frameAvatar = ViewBindings.findChildViewById(rootView, id);
            if (frameAvatar == null) {
                break missingId;
            }

            id = R.id.iv_avatar;
            ShapeableImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.iv_avatar_badge;
            ImageView ivAvatarBadge = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatarBadge == null) {
                break missingId;
            }

            id = R.id.iv_vip;
            ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
            if (ivVip == null) {
                break missingId;
            }

            id = R.id.layout_hero;
            ConstraintLayout layoutHero = ViewBindings.findChildViewById(rootView, id);
            if (layoutHero == null) {
                break missingId;
            }

            id = R.id.layout_inventory;
            LinearLayout layoutInventory = ViewBindings.findChildViewById(rootView, id);
            if (layoutInventory == null) {
                break missingId;
            }

            id = R.id.layout_level_exp;
            LinearLayout layoutLevelExp = ViewBindings.findChildViewById(rootView, id);
            if (layoutLevelExp == null) {
                break missingId;
            }

            id = R.id.layout_review;
            LinearLayout layoutReview = ViewBindings.findChildViewById(rootView, id);
            if (layoutReview == null) {
                break missingId;
            }

            id = R.id.layout_user_benefits;
            LinearLayout layoutUserBenefits = ViewBindings.findChildViewById(rootView, id);
            if (layoutUserBenefits == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.swipe_refresh_layout;
            SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            id = R.id.tv_checked_in;
            // This lookup expects a LinearLayout under tv_checked_in; a TextView carrying that ID
            // would fail the cast on assignment.
            LinearLayout tvCheckedIn = ViewBindings.findChildViewById(rootView, id);
            if (tvCheckedIn == null) {
                break missingId;
            }

            id = R.id.tv_consecutive_days;
            TextView tvConsecutiveDays = ViewBindings.findChildViewById(rootView, id);
            if (tvConsecutiveDays == null) {
                break missingId;
            }

            id = R.id.tv_created_scenes;
            TextView tvCreatedScenes = ViewBindings.findChildViewById(rootView, id);
            if (tvCreatedScenes == null) {
                break missingId;
            }

            id = R.id.tv_experience;
            TextView tvExperience = ViewBindings.findChildViewById(rootView, id);
            if (tvExperience == null) {
                break missingId;
            }

            id = R.id.tv_level;
            TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
            if (tvLevel == null) {
                break missingId;
            }

            id = R.id.tv_membership_expire_hint;
            TextView tvMembershipExpireHint = ViewBindings.findChildViewById(rootView, id);
            if (tvMembershipExpireHint == null) {
                break missingId;
            }

            id = R.id.tv_membership_title;
            TextView tvMembershipTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvMembershipTitle == null) {
                break missingId;
            }

            id = R.id.tv_review_badge;
            TextView tvReviewBadge = ViewBindings.findChildViewById(rootView, id);
            if (tvReviewBadge == null) {
                break missingId;
            }

            id = R.id.tv_review_hint;
            TextView tvReviewHint = ViewBindings.findChildViewById(rootView, id);
            if (tvReviewHint == null) {
                break missingId;
            }

            id = R.id.tv_study_days;
            TextView tvStudyDays = ViewBindings.findChildViewById(rootView, id);
            if (tvStudyDays == null) {
                break missingId;
            }

            id = R.id.tv_total_days;
            TextView tvTotalDays = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalDays == null) {
                break missingId;
            }

            id = R.id.tv_username;
            TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
            if (tvUsername == null) {
                break missingId;
            }

            // Reached only when every lookup found its view; the cast still throws
            // ClassCastException if the root is not a CoordinatorLayout, even though all children
            // were found.
            return new FragmentProfileBinding((CoordinatorLayout) rootView, btnCheckin,
                    btnEditProfile, btnMembershipAction, btnMore, cardMembershipBanner, frameAvatar,
                    ivAvatar, ivAvatarBadge, ivVip, layoutHero, layoutInventory, layoutLevelExp,
                    layoutReview, layoutUserBenefits, progressBar, swipeRefreshLayout, tvCheckedIn,
                    tvConsecutiveDays, tvCreatedScenes, tvExperience, tvLevel,
                    tvMembershipExpireHint, tvMembershipTitle, tvReviewBadge, tvReviewHint,
                    tvStudyDays, tvTotalDays, tvUsername);
        }
        // Reached only through a break; getResourceName turns the integer ID into its readable
        // package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is a NullPointerException, so callers catching other exception types will
        // not intercept a missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
