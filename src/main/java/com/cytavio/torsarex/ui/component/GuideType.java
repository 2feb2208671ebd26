/*
 * Lists the feature guides in a fixed declaration order, which sets the ordinals that
 * GuideSwitchMap turns into branch numbers. Each constant carries the string key returned by
 * getStorageKey. ENTRIES exposes all constants as a Kotlin EnumEntries list.
 */
package com.cytavio.torsarex.ui.component;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * 功能引导类型——每个引导有独立的存储 key，记录是否已展示。
 */
public enum GuideType {
    /**
     * Reordering or inserting constants changes the ordinals, and GuideSwitchMap then assigns
     * different slots.
     */
    VOICE_RECORD("chat_guide_voice_record_seen"),
    AI_MESSAGE_ACTION("chat_guide_ai_message_action_seen"),
    USER_MESSAGE_ACTION("chat_guide_user_message_action_seen"),
    TASK_CARD("chat_guide_task_card_seen"),
    TASK_REVIEW("chat_guide_task_review_seen"),
    SENTENCE_QUESTION_TYPE("sentence_question_type_guide_seen"),
    GAME_CHAPTER_SELECTION("game_guide_chapter_selection_seen"),
    GAME_PUNCHCARD_CALENDAR("game_guide_punchcard_calendar_seen"),
    GAME_ENERGY("game_guide_energy_seen"),
    GAME_SHOP("game_guide_shop_seen"),
    GAME_COMMON_EXPRESSIONS("game_guide_common_expressions_seen"),
    GAME_CHAPTER_ABILITY("game_guide_chapter_ability_seen"),
    GAME_CHAPTER_DRAG_SOURCE("game_guide_chapter_drag_source_seen"),
    GAME_CHAPTER_DROP_TARGET("game_guide_chapter_drop_target_seen");

    /**
     * Built once during class initialization from values(), so getEntries returns the same list on
     * every call, in declaration order.
     */
    public static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * All the keys shown are distinct. A new constant that reused a key would share the same
     * stored flag.
     */
    private final String storageKey;

    GuideType(String storageKey) {
        this.storageKey = storageKey;
    }

    public static EnumEntries<GuideType> getEntries() {
        return ENTRIES;
    }

    public final String getStorageKey() {
        return storageKey;
    }
}
