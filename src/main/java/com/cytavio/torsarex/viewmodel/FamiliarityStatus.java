/*
 * Enumerates four familiarity states that carry no data, with the entry list built once and
 * exposed through getEntries.
 */
package com.cytavio.torsarex.viewmodel;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FamiliarityStatus {
    PENDING,
    COMPLETED,
    UNKNOWN,
    UNFAMILIAR;

    public static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<FamiliarityStatus> getEntries() {
        return $ENTRIES;
    }
}
