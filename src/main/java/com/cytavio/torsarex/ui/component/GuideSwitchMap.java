/*
 * Builds, once at class load, a table indexed by GuideType ordinal that gives each listed constant
 * a branch number starting at 1. Switch code reads the branch number from this table instead of
 * using ordinals directly, so the branches depend only on the entries written here.
 */
package com.cytavio.torsarex.ui.component;

// Maps each guide type to the branch index used by switch statements over it.
public abstract class GuideSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized from values().length, so every ordinal has a slot. Any constant with no assignment
        // keeps the default 0.
        int[] mapping = new int[GuideType.values().length];
        // Each assignment has its own try block. If a constant is missing at runtime, the
        // NoSuchFieldError skips only that entry and the others are still filled.
        try {
            mapping[GuideType.VOICE_RECORD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[GuideType.AI_MESSAGE_ACTION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[GuideType.USER_MESSAGE_ACTION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[GuideType.TASK_CARD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[GuideType.TASK_REVIEW.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[GuideType.SENTENCE_QUESTION_TYPE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[GuideType.GAME_CHAPTER_SELECTION.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[GuideType.GAME_PUNCHCARD_CALENDAR.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[GuideType.GAME_ENERGY.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            // With the current declaration order, GAME_SHOP has ordinal 9 and gets slot mapping[9]
            // = 10. Each value is ordinal plus one.
            mapping[GuideType.GAME_SHOP.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[GuideType.GAME_COMMON_EXPRESSIONS.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[GuideType.GAME_CHAPTER_ABILITY.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[GuideType.GAME_CHAPTER_DRAG_SOURCE.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[GuideType.GAME_CHAPTER_DROP_TARGET.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        // The static field is assigned only after all entries are written.
        $EnumSwitchMapping$0 = mapping;
    }
}
