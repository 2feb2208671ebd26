/*
 * Stateless checked-change listener that forwards each switch toggle, with the button and its new
 * checked state, to a static handler on the assist settings activity.
 */
package com.cytavio.torsarex.ui.activity;

import android.widget.CompoundButton;

public final class AssistSettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AssistSettingsActivity.onSwitchChanged(compoundButton, isChecked);
    }
}
