/*
 * Enum of two scene styles, BED and ACCENT, with a cached read-only entries list in declaration
 * order.
 */
package com.cytavio.torsarex.manager;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SceneStyle {
    BED,
    ACCENT;

    /**
     * Built once at class load from values(), so getEntries returns the same list on every call.
     */
    public static final EnumEntries<SceneStyle> entries = EnumEntriesKt.enumEntries((SceneStyle[]) values());

    public static EnumEntries<SceneStyle> getEntries() {
        return entries;
    }
}
