/*
 * Dispatches clicks on the search screen to the back, clear-input, search or clear-history
 * handler, depending on the selector given when the listener was built.
 */
package com.cytavio.torsarex.ui.activity;

import android.view.View;

public final class SearchClickListener implements View.OnClickListener {
    public final SearchActivity activity;
    public final int selector;

    public SearchClickListener(SearchActivity searchActivity, int i) {
        this.selector = i;
        this.activity = searchActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.selector;
        SearchActivity searchActivity = this.activity;
        switch (i) {
            case 0:
                SearchActivity.onBackClick(searchActivity, view);
                return;
            case 1:
                SearchActivity.onClearInputClick(searchActivity, view);
                return;
            case 2:
                SearchActivity.onSearchClick(searchActivity, view);
                return;
            // Selector 3 and any other unmatched value, negatives included, clear the history.
            default:
                SearchActivity.onClearHistoryClick(searchActivity, view);
                return;
        }
    }
}
