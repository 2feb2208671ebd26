/*
 * Fills a lookup array once, in the static initializer. Eight of the nine ExerciseType constants
 * get case numbers 1 through 8, and WORD_SPELLING is never assigned, so its slot keeps the default
 * 0.
 */
package com.cytavio.torsarex.viewmodel;

// Maps ExerciseType ordinals to the case numbers used by switch statements over ExerciseType
public abstract class ExerciseTypeSwitchMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // The array is sized by the enum's constant count, so every ordinal is a valid index, and
        // any unset entry stays 0.
        int[] mapping = new int[ExerciseType.values().length];
        // Each assignment sits in its own try, so a NoSuchFieldError for one constant skips only
        // that entry. For example, VOICE_CHOICE at ordinal 3 gets case 1.
        try {
            mapping[ExerciseType.VOICE_CHOICE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ExerciseType.VOICE_ORDER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ExerciseType.SENTENCE_SPEAK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ExerciseType.WORD_DICTATION.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ExerciseType.WORD_PRONOUNCE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ExerciseType.CLOZE_CHOICE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ExerciseType.TRANSLATE_CHOICE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ExerciseType.WORD_ORDER.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
