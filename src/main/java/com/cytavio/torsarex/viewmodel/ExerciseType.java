/*
 * Enumerates nine exercise kinds. Each carries a numeric id from 1 to 9 that follows declaration
 * order, so each id equals the ordinal plus one.
 */
package com.cytavio.torsarex.viewmodel;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ExerciseType {
    CLOZE_CHOICE(1),
    TRANSLATE_CHOICE(2),
    WORD_ORDER(3),
    VOICE_CHOICE(4),
    VOICE_ORDER(5),
    WORD_PRONOUNCE(6),
    SENTENCE_SPEAK(7),
    WORD_SPELLING(8),
    WORD_DICTATION(9);

    /**
     * Entry list built once from values() and returned by getEntries.
     */
    public static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int id;

    public static EnumEntries<ExerciseType> getEntries() {
        return $ENTRIES;
    }

    ExerciseType(int id) {
        this.id = id;
    }

    public final int getId() {
        return this.id;
    }
}
