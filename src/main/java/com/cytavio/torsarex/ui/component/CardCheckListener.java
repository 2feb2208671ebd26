/*
 * Callback interface that reports a card view together with the checked state it now has.
 */
package com.cytavio.torsarex.ui.component;

import com.google.android.material.card.MaterialCardView;

public interface CardCheckListener {
        void onCardChecked(MaterialCardView card, boolean checkedState);
    }
