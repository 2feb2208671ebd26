/*
 * A checked-change listener that passes the toggled button and its new state to one of two static
 * activity handlers, chosen by the int given at construction.
 */
package com.cytavio.torsarex.ui.activity;

import android.widget.CompoundButton;

public final class BaseCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final BaseActivity activity;

    public BaseCheckedChangeListener(BaseActivity baseActivity, int i) {
        this.type = i;
        this.activity = baseActivity;
    }

    /**
     * Type 0 expects a DeleteAccountActivity, and every other value casts to SettingsActivity. A
     * mismatched pairing therefore fails with ClassCastException on the first toggle.
     */
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = this.type;
        BaseActivity baseActivity = this.activity;
        switch (i) {
            case 0:
                DeleteAccountActivity.onAcknowledgeChecked((DeleteAccountActivity) baseActivity, compoundButton, z);
                return;
            default:
                SettingsActivity.onGameAmbientSoundToggled((SettingsActivity) baseActivity, compoundButton, z);
                return;
        }
    }
}
