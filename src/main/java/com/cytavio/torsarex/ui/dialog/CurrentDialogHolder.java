/*
 * Process-wide static slot for a weak reference. It starts null and does not keep its referent
 * from being garbage collected.
 */
package com.cytavio.torsarex.ui.dialog;

import java.lang.ref.WeakReference;

public abstract class CurrentDialogHolder {
        public static WeakReference currentDialogRef;

    }
