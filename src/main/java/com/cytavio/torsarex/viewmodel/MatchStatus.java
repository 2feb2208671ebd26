/*
 * Enumerates three match outcomes with no attached data; getEntries returns the entry list built
 * once from values().
 */
package com.cytavio.torsarex.viewmodel;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MatchStatus {
    MATCHED,
    MISMATCHED,
    TIMEOUT;

    public static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<MatchStatus> getEntries() {
        return $ENTRIES;
    }
}
