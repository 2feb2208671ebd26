/*
 * One object that can act as a swipe-refresh listener, an activity result callback, a window
 * insets listener, a bottom navigation listener or a splash keep-on-screen condition, with each
 * method forwarding to a static handler on a concrete activity. The int given to the constructor
 * picks the handler in the methods that have several. onNavigationItemSelected and
 * shouldKeepOnScreen ignore it because each has one target. Every handler casts the stored
 * BaseActivity to the class it expects, so the selector and the activity must be chosen together
 * when the object is built.
 */
package com.cytavio.torsarex.ui.activity;

import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationBarView;

public final class BaseActivityCallbacks implements SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback, OnApplyWindowInsetsListener, NavigationBarView.OnItemSelectedListener, SplashScreen.KeepOnScreenCondition {
    /**
     * Codes are shared across the interfaces: 2, 4 and 7 matter to onActivityResult, 3 to
     * onApplyWindowInsets, and 0, 1 and 8 to onRefresh. Any other code reaches that method's
     * default branch.
     */
    public final int type;
    public final BaseActivity activity;

    public BaseActivityCallbacks(BaseActivity baseActivity, int i) {
        this.type = i;
        this.activity = baseActivity;
    }

    /**
     * The result is cast per branch: to ActivityResult for code 2 and the default, and to Boolean
     * for codes 4 and 7. A result of any other class throws ClassCastException.
     */
    @Override
    public final void onActivityResult(Object obj) {
        int i = this.type;
        BaseActivity baseActivity = this.activity;
        switch (i) {
            case 2:
                ImageWritingDetailActivity.registerResultReceiver$lambda$4((ImageWritingDetailActivity) baseActivity, (ActivityResult) obj);
                return;
            case 4:
                ImageWritingSpeakingActivity.recordPermissionLauncher$lambda$5((ImageWritingSpeakingActivity) baseActivity, (Boolean) obj);
                return;
            case 7:
                PunchcardShareActivity.registerResultCallbacks$lambda$3((PunchcardShareActivity) baseActivity, (Boolean) obj);
                return;
            default:
                VoiceChatActivity.registerSummaryResultLauncher$lambda$0((VoiceChatActivity) baseActivity, (ActivityResult) obj);
                return;
        }
    }

    /**
     * Code 3 goes to the guided editor, and every other code, 0 included, goes to the text editor
     * handler. The handler's returned insets go straight back to the framework.
     */
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        int i = this.type;
        BaseActivity baseActivity = this.activity;
        switch (i) {
            case 3:
                return ImageWritingGuidedEditorActivity.setupWindowInsets$lambda$2((ImageWritingGuidedEditorActivity) baseActivity, view, windowInsetsCompat);
            default:
                return ImageWritingTextEditorActivity.setupKeyboardAdaptation$lambda$15((ImageWritingTextEditorActivity) baseActivity, view, windowInsetsCompat);
        }
    }

    /**
     * Ignores type, so any instance used here must wrap a MainActivity. The returned boolean tells
     * the navigation bar whether to show the item as selected.
     */
    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        BaseActivity baseActivity = this.activity;
        return MainActivity.onCreate$lambda$5((MainActivity) baseActivity, menuItem);
    }

    /**
     * Only 0, 1 and 8 are explicit. For example, code 2, which onActivityResult treats as an
     * image-writing result, lands in the UserBenefitsActivity branch here.
     */
    @Override
    public final void onRefresh() {
        int i = this.type;
        BaseActivity baseActivity = this.activity;
        switch (i) {
            case 0:
                CategoryDetailActivity.onSwipeRefresh((CategoryDetailActivity) baseActivity);
                return;
            case 1:
                FolderScenesActivity.setupListeners$lambda$40((FolderScenesActivity) baseActivity);
                return;
            case 8:
                ReviewListActivity.registerEventListeners$lambda$19((ReviewListActivity) baseActivity);
                return;
            default:
                UserBenefitsActivity.setupListeners$lambda$13((UserBenefitsActivity) baseActivity);
                return;
        }
    }

    /**
     * Also ignores type. The SplashScreen API keeps the splash visible for as long as this returns
     * true.
     */
    @Override
    public final boolean shouldKeepOnScreen() {
        BaseActivity baseActivity = this.activity;
        return SplashActivity.keepSplashOnScreen((SplashActivity) baseActivity);
    }
}
