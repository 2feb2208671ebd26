/*
 * Enum of two content kinds, ANIMAL and EXCLUSIVE, with a cached read-only entries list in
 * declaration order.
 */
package com.cytavio.torsarex.manager;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ContentType {
    ANIMAL,
    EXCLUSIVE;

    /**
     * Built once at class load from values(), so getEntries returns the same list on every call.
     */
    public static final EnumEntries<ContentType> entries = EnumEntriesKt.enumEntries((ContentType[]) values());

    public static EnumEntries<ContentType> getEntries() {
        return entries;
    }
}
