/*
 * Turns the view tree of R.layout.activity_purchase_membership into one object with a typed field
 * per view. The two inflate methods build the tree from the layout, optionally adding it to a
 * caller's parent, and then hand its root to bind. bind looks up each required child by ID and
 * passes them all to the private constructor. Code that already has an inflated root can call bind
 * directly. The call ends in one of two ways: a binding with every field set, or a
 * NullPointerException that names the first ID not found. A partly filled binding is never
 * returned.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.cytavio.torsarex.R;

/**
 * Holds only final view references, so one instance stays tied to the single view tree it was
 * bound from. Binding a freshly inflated tree needs a new instance from bind or inflate, not a
 * reuse of an old one.
 */
public final class ActivityPurchaseMembershipBinding implements ViewBinding {
    /**
     * Kept private and typed as ConstraintLayout because bind casts the root to that type. Callers
     * reach it only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public field below is non-null once construction finishes, because bind returns before
     * the constructor if any lookup yields null. Callers can therefore use these fields without
     * null checks.
     */
    @NonNull
    public final FrameLayout bottomBar;

    @NonNull
    public final MaterialButton btnPurchase;

    @NonNull
    public final ConstraintLayout cardBenefitChat;

    @NonNull
    public final ConstraintLayout cardBenefitEnergy;

    @NonNull
    public final ConstraintLayout cardBenefitExample;

    @NonNull
    public final ConstraintLayout cardBenefitHiddenTask;

    @NonNull
    public final ConstraintLayout cardBenefitPractice;

    @NonNull
    public final ConstraintLayout cardBenefitReward;

    @NonNull
    public final ConstraintLayout cardBenefitScene;

    /**
     * The field is named in camelCase, while the ID it is looked up by in bind is
     * R.id.cl_imageWritingBenefit. Renaming the ID in the layout means updating that lookup as
     * well.
     */
    @NonNull
    public final ConstraintLayout clImageWritingBenefit;

    @NonNull
    public final LinearLayout founderPricePanel;

    @NonNull
    public final LinearLayout heroPanel;

    @NonNull
    public final FrameLayout loadingOverlay;

    @NonNull
    public final LinearLayout planContainer;

    @NonNull
    public final NestedScrollView scrollContent;

    @NonNull
    public final LinearLayout tipPanel;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final TextView tvBenefitChatIndex;

    @NonNull
    public final TextView tvBenefitChatTitle;

    @NonNull
    public final TextView tvBenefitEnergyIndex;

    @NonNull
    public final TextView tvBenefitEnergyTitle;

    @NonNull
    public final TextView tvBenefitExampleIndex;

    @NonNull
    public final TextView tvBenefitExampleTitle;

    @NonNull
    public final TextView tvBenefitHiddenTaskIndex;

    @NonNull
    public final TextView tvBenefitHiddenTaskTitle;

    @NonNull
    public final TextView tvBenefitPracticeIndex;

    @NonNull
    public final TextView tvBenefitPracticeTitle;

    @NonNull
    public final TextView tvBenefitRewardIndex;

    @NonNull
    public final TextView tvBenefitRewardTitle;

    @NonNull
    public final TextView tvBenefitSceneIndex;

    @NonNull
    public final TextView tvBenefitSceneTitle;

    @NonNull
    public final TextView tvFounderPriceDetail;

    @NonNull
    public final TextView tvFounderPriceTitle;

    @NonNull
    public final TextView tvImageWritingBenefitIndex;

    @NonNull
    public final TextView tvImageWritingBenefitTitle;

    /**
     * Looked up in bind by R.id.tv_purchaseTipOne, not by an ID spelled like the field.
     */
    @NonNull
    public final TextView tvPurchaseTipOne;

    /**
     * Looked up in bind by R.id.tv_purchaseTitle.
     */
    @NonNull
    public final TextView tvPurchaseTitle;

    /**
     * Looked up in bind by R.id.tv_vipTitle.
     */
    @NonNull
    public final TextView tvVipTitle;

    /**
     * Private, so bind is the only way to get an instance, and only after every lookup has
     * succeeded. Many parameters share a type, for example 25 TextViews in a row. Swapping two
     * arguments here or in the call in bind would still compile but wire the wrong views, so the
     * order must match that call exactly.
     */
    private ActivityPurchaseMembershipBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout bottomBar, @NonNull MaterialButton btnPurchase,
            @NonNull ConstraintLayout cardBenefitChat, @NonNull ConstraintLayout cardBenefitEnergy,
            @NonNull ConstraintLayout cardBenefitExample,
            @NonNull ConstraintLayout cardBenefitHiddenTask,
            @NonNull ConstraintLayout cardBenefitPractice,
            @NonNull ConstraintLayout cardBenefitReward,
            @NonNull ConstraintLayout cardBenefitScene,
            @NonNull ConstraintLayout clImageWritingBenefit,
            @NonNull LinearLayout founderPricePanel, @NonNull LinearLayout heroPanel,
            @NonNull FrameLayout loadingOverlay, @NonNull LinearLayout planContainer,
            @NonNull NestedScrollView scrollContent, @NonNull LinearLayout tipPanel,
            @NonNull MaterialToolbar toolbar, @NonNull TextView tvBenefitChatIndex,
            @NonNull TextView tvBenefitChatTitle, @NonNull TextView tvBenefitEnergyIndex,
            @NonNull TextView tvBenefitEnergyTitle, @NonNull TextView tvBenefitExampleIndex,
            @NonNull TextView tvBenefitExampleTitle, @NonNull TextView tvBenefitHiddenTaskIndex,
            @NonNull TextView tvBenefitHiddenTaskTitle, @NonNull TextView tvBenefitPracticeIndex,
            @NonNull TextView tvBenefitPracticeTitle, @NonNull TextView tvBenefitRewardIndex,
            @NonNull TextView tvBenefitRewardTitle, @NonNull TextView tvBenefitSceneIndex,
            @NonNull TextView tvBenefitSceneTitle, @NonNull TextView tvFounderPriceDetail,
            @NonNull TextView tvFounderPriceTitle, @NonNull TextView tvImageWritingBenefitIndex,
            @NonNull TextView tvImageWritingBenefitTitle, @NonNull TextView tvPurchaseTipOne,
            @NonNull TextView tvPurchaseTitle, @NonNull TextView tvVipTitle) {
        this.rootView = rootView;
        this.bottomBar = bottomBar;
        this.btnPurchase = btnPurchase;
        this.cardBenefitChat = cardBenefitChat;
        this.cardBenefitEnergy = cardBenefitEnergy;
        this.cardBenefitExample = cardBenefitExample;
        this.cardBenefitHiddenTask = cardBenefitHiddenTask;
        this.cardBenefitPractice = cardBenefitPractice;
        this.cardBenefitReward = cardBenefitReward;
        this.cardBenefitScene = cardBenefitScene;
        this.clImageWritingBenefit = clImageWritingBenefit;
        this.founderPricePanel = founderPricePanel;
        this.heroPanel = heroPanel;
        this.loadingOverlay = loadingOverlay;
        this.planContainer = planContainer;
        this.scrollContent = scrollContent;
        this.tipPanel = tipPanel;
        this.toolbar = toolbar;
        this.tvBenefitChatIndex = tvBenefitChatIndex;
        this.tvBenefitChatTitle = tvBenefitChatTitle;
        this.tvBenefitEnergyIndex = tvBenefitEnergyIndex;
        this.tvBenefitEnergyTitle = tvBenefitEnergyTitle;
        this.tvBenefitExampleIndex = tvBenefitExampleIndex;
        this.tvBenefitExampleTitle = tvBenefitExampleTitle;
        this.tvBenefitHiddenTaskIndex = tvBenefitHiddenTaskIndex;
        this.tvBenefitHiddenTaskTitle = tvBenefitHiddenTaskTitle;
        this.tvBenefitPracticeIndex = tvBenefitPracticeIndex;
        this.tvBenefitPracticeTitle = tvBenefitPracticeTitle;
        this.tvBenefitRewardIndex = tvBenefitRewardIndex;
        this.tvBenefitRewardTitle = tvBenefitRewardTitle;
        this.tvBenefitSceneIndex = tvBenefitSceneIndex;
        this.tvBenefitSceneTitle = tvBenefitSceneTitle;
        this.tvFounderPriceDetail = tvFounderPriceDetail;
        this.tvFounderPriceTitle = tvFounderPriceTitle;
        this.tvImageWritingBenefitIndex = tvImageWritingBenefitIndex;
        this.tvImageWritingBenefitTitle = tvImageWritingBenefitTitle;
        this.tvPurchaseTipOne = tvPurchaseTipOne;
        this.tvPurchaseTitle = tvPurchaseTitle;
        this.tvVipTitle = tvVipTitle;
    }

    /**
     * Returns the same root view that was passed to bind. After inflate, that is the view the
     * inflater created.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching. The root's own layout params are therefore
     * not resolved against any container, and the caller must place getRoot() into a hierarchy
     * itself.
     */
    @NonNull
    public static ActivityPurchaseMembershipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent may be null only when attachToParent is false.
     */
    @NonNull
    public static ActivityPurchaseMembershipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false to the inflater, even when the caller asked to attach. A non-null
        // parent still makes the inflater create layout params for the root that suit that
        // parent's type. The attach step is then done separately below.
        View root = inflater.inflate(R.layout.activity_purchase_membership, parent, false);
        // If attachToParent is true and parent is null, addView throws a NullPointerException.
        // That happens before any lookup runs.
        if (attachToParent) {
            parent.addView(root);
        }
        // The lookups run the same way whether or not the root was attached. A missing view still
        // throws, even after the root has already been added to the parent.
        return bind(root);
    }

    /**
     * Accepts any view already inflated from this layout. Besides the required children, the root
     * must be a ConstraintLayout. Otherwise the cast at the end throws ClassCastException, but
     * only after every lookup has passed.
     */
    @NonNull
    public static ActivityPurchaseMembershipBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one is reported by its ID.
        int id;
        // Each break jumps out of this block to the error code after it. The only normal way out
        // is the return at its end, so reaching the code after the block always means some lookup
        // failed.
        missingId: {
            // The ID is stored before each lookup so that, when a break happens, id still holds
            // the failing one. For example, if toolbar is absent, id equals R.id.toolbar at the
            // break and the message names toolbar. Setting id after the check would report the
            // previous view instead.
            id = R.id.bottomBar;
            FrameLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            id = R.id.btnPurchase;
            MaterialButton btnPurchase = ViewBindings.findChildViewById(rootView, id);
            if (btnPurchase == null) {
                break missingId;
            }

            id = R.id.cardBenefitChat;
            ConstraintLayout cardBenefitChat = ViewBindings.findChildViewById(rootView, id);
            if (cardBenefitChat == null) {
                break missingId;
            }

            id = R.id.cardBenefitEnergy;
            ConstraintLayout cardBenefitEnergy = ViewBindings.findChildViewById(rootView, id);
            if (cardBenefitEnergy == null) {
                break missingId;
            }

            id = R.id.cardBenefitExample;
            ConstraintLayout cardBenefitExample = ViewBindings.findChildViewById(rootView, id);
            if (cardBenefitExample == null) {
                break missingId;
            }

            id = R.id.cardBenefitHiddenTask;
            ConstraintLayout cardBenefitHiddenTask = ViewBindings.findChildViewById(rootView, id);
            if (cardBenefitHiddenTask == null) {
                break missingId;
            }

            id = R.id.cardBenefitPractice;
            ConstraintLayout cardBenefitPractice = ViewBindings.findChildViewById(rootView, id);
            if (cardBenefitPractice == null) {
                break missingId;
            }

            id = R.id.cardBenefitReward;
            ConstraintLayout cardBenefitReward = ViewBindings.findChildViewById(rootView, id);
            if (cardBenefitReward == null) {
                break missingId;
            }

            id = R.id.cardBenefitScene;
            ConstraintLayout cardBenefitScene = ViewBindings.findChildViewById(rootView, id);
            if (cardBenefitScene == null) {
                break missingId;
            }

            // The resource name here uses an underscore prefix, unlike the camelCase field it
            // fills.
            id = R.id.cl_imageWritingBenefit;
            ConstraintLayout clImageWritingBenefit = ViewBindings.findChildViewById(rootView, id);
            if (clImageWritingBenefit == null) {
                break missingId;
            }

            id = R.id.founderPricePanel;
            LinearLayout founderPricePanel = ViewBindings.findChildViewById(rootView, id);
            if (founderPricePanel == null) {
                break missingId;
            }

            id = R.id.heroPanel;
            LinearLayout heroPanel = ViewBindings.findChildViewById(rootView, id);
            if (heroPanel == null) {
                break missingId;
            }

            id = R.id.loadingOverlay;
            FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
            if (loadingOverlay == null) {
                break missingId;
            }

            id = R.id.planContainer;
            LinearLayout planContainer = ViewBindings.findChildViewById(rootView, id);
            if (planContainer == null) {
                break missingId;
            }

            id = R.id.scrollContent;
            NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
            if (scrollContent == null) {
                break missingId;
            }

            id = R.id.tipPanel;
            LinearLayout tipPanel = ViewBindings.findChildViewById(rootView, id);
            if (tipPanel == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvBenefitChatIndex;
            TextView tvBenefitChatIndex = ViewBindings.findChildViewById(rootView, id);
            if (tvBenefitChatIndex == null) {
                break missingId;
            }

            id = R.id.tvBenefitChatTitle;
            TextView tvBenefitChatTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvBenefitChatTitle == null) {
                break missingId;
            }

            id = R.id.tvBenefitEnergyIndex;
            TextView tvBenefitEnergyIndex = ViewBindings.findChildViewById(rootView, id);
            if (tvBenefitEnergyIndex == null) {
                break missingId;
            }

            id = R.id.tvBenefitEnergyTitle;
            TextView tvBenefitEnergyTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvBenefitEnergyTitle == null) {
                break missingId;
            }

            id = R.id.tvBenefitExampleIndex;
            TextView tvBenefitExampleIndex = ViewBindings.findChildViewById(rootView, id);
            if (tvBenefitExampleIndex == null) {
                break missingId;
            }

            id = R.id.tvBenefitExampleTitle;
            TextView tvBenefitExampleTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvBenefitExampleTitle == null) {
                break missingId;
            }

            id = R.id.tvBenefitHiddenTaskIndex;
            TextView tvBenefitHiddenTaskIndex = ViewBindings.findChildViewById(rootView, id);
            if (tvBenefitHiddenTaskIndex == null) {
                break missingId;
            }

            id = R.id.tvBenefitHiddenTaskTitle;
            TextView tvBenefitHiddenTaskTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvBenefitHiddenTaskTitle == null) {
                break missingId;
            }

            id = R.id.tvBenefitPracticeIndex;
            TextView tvBenefitPracticeIndex = ViewBindings.findChildViewById(rootView, id);
            if (tvBenefitPracticeIndex == null) {
                break missingId;
            }

            id = R.id.tvBenefitPracticeTitle;
            TextView tvBenefitPracticeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvBenefitPracticeTitle == null) {
                break missingId;
            }

            id = R.id.tvBenefitRewardIndex;
            TextView tvBenefitRewardIndex = ViewBindings.findChildViewById(rootView, id);
            if (tvBenefitRewardIndex == null) {
                break missingId;
            }

            id = R.id.tvBenefitRewardTitle;
            TextView tvBenefitRewardTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvBenefitRewardTitle == null) {
                break missingId;
            }

            id = R.id.tvBenefitSceneIndex;
            TextView tvBenefitSceneIndex = ViewBindings.findChildViewById(rootView, id);
            if (tvBenefitSceneIndex == null) {
                break missingId;
            }

            id = R.id.tvBenefitSceneTitle;
            TextView tvBenefitSceneTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvBenefitSceneTitle == null) {
                break missingId;
            }

            id = R.id.tvFounderPriceDetail;
            TextView tvFounderPriceDetail = ViewBindings.findChildViewById(rootView, id);
            if (tvFounderPriceDetail == null) {
                break missingId;
            }

            id = R.id.tvFounderPriceTitle;
            TextView tvFounderPriceTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvFounderPriceTitle == null) {
                break missingId;
            }

            id = R.id.tvImageWritingBenefitIndex;
            TextView tvImageWritingBenefitIndex = ViewBindings.findChildViewById(rootView, id);
            if (tvImageWritingBenefitIndex == null) {
                break missingId;
            }

            id = R.id.tvImageWritingBenefitTitle;
            TextView tvImageWritingBenefitTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvImageWritingBenefitTitle == null) {
                break missingId;
            }

            // These last three IDs use a tv_ prefix with an underscore, while their fields are
            // named in plain camelCase.
            id = R.id.tv_purchaseTipOne;
            TextView tvPurchaseTipOne = ViewBindings.findChildViewById(rootView, id);
            if (tvPurchaseTipOne == null) {
                break missingId;
            }

            id = R.id.tv_purchaseTitle;
            TextView tvPurchaseTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPurchaseTitle == null) {
                break missingId;
            }

            id = R.id.tv_vipTitle;
            TextView tvVipTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvVipTitle == null) {
                break missingId;
            }

            // The arguments are passed by position, in the same order as the constructor's
            // parameters. A view added to the layout must be inserted at the same place in both
            // lists.
            return new ActivityPurchaseMembershipBinding((ConstraintLayout) rootView, bottomBar,
                    btnPurchase, cardBenefitChat, cardBenefitEnergy, cardBenefitExample,
                    cardBenefitHiddenTask, cardBenefitPractice, cardBenefitReward, cardBenefitScene,
                    clImageWritingBenefit, founderPricePanel, heroPanel, loadingOverlay,
                    planContainer, scrollContent, tipPanel, toolbar, tvBenefitChatIndex,
                    tvBenefitChatTitle, tvBenefitEnergyIndex, tvBenefitEnergyTitle,
                    tvBenefitExampleIndex, tvBenefitExampleTitle, tvBenefitHiddenTaskIndex,
                    tvBenefitHiddenTaskTitle, tvBenefitPracticeIndex, tvBenefitPracticeTitle,
                    tvBenefitRewardIndex, tvBenefitRewardTitle, tvBenefitSceneIndex,
                    tvBenefitSceneTitle, tvFounderPriceDetail, tvFounderPriceTitle,
                    tvImageWritingBenefitIndex, tvImageWritingBenefitTitle, tvPurchaseTipOne,
                    tvPurchaseTitle, tvVipTitle);
        }
        // getResourceName returns the full package:type/entry form. A missing tipPanel, for
        // example, produces "Missing required view with ID: com.cytavio.torsarex:id/tipPanel".
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here, rather than returning null, means callers never receive a binding with
        // absent views. The failure also surfaces at bind time rather than at first use of a
        // field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
