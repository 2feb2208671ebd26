/*
 * Holds layout resource IDs as public static int fields grouped by name prefix: activity_,
 * dialog_, fragment_, item_, layout_, popup_, skeleton_ and view_. The fields run in alphabetical
 * order by full name, and the values rise in that same order. Most neighbouring values differ by
 * exactly one, but there are jumps between some groups. The fields are not final, so they are read
 * at run time and any code can reassign them, which would change the value every reader sees;
 * treat them as read-only. The final class and private constructor keep anyone from extending or
 * instantiating it.
 */
package com.cytavio.torsarex;

public final class R$layout {
    /**
     * Private, so the class is never instantiated; every member is static and is used through the
     * class name.
     */
    private R$layout() {}

    /**
     * The 45 activity_ IDs run without gaps from 2131427356 here to 2131427400 at
     * activity_word_memory, one per name in alphabetical order.
     */
    public static int activity_account_management = 2131427356;

    public static int activity_assist_settings = 2131427357;

    public static int activity_auth = 2131427358;

    public static int activity_camera = 2131427359;

    public static int activity_category_detail = 2131427360;

    public static int activity_change_password = 2131427361;

    public static int activity_chat_summary = 2131427362;

    public static int activity_common_expressions = 2131427363;

    public static int activity_delete_account = 2131427364;

    public static int activity_edit_profile = 2131427365;

    public static int activity_email_verification = 2131427366;

    public static int activity_folder_scenes = 2131427367;

    public static int activity_image_writing_check = 2131427368;

    public static int activity_image_writing_create = 2131427369;

    public static int activity_image_writing_detail = 2131427370;

    public static int activity_image_writing_dictation = 2131427371;

    public static int activity_image_writing_editor = 2131427372;

    public static int activity_image_writing_listening = 2131427373;

    public static int activity_image_writing_review_result = 2131427374;

    public static int activity_image_writing_speaking = 2131427375;

    public static int activity_image_writing_text_editor = 2131427376;

    public static int activity_inventory = 2131427377;

    public static int activity_main = 2131427378;

    public static int activity_password_reset = 2131427379;

    public static int activity_privacy_policy = 2131427380;

    public static int activity_profile_more = 2131427381;

    public static int activity_punchcard_calendar = 2131427382;

    public static int activity_punchcard_share = 2131427383;

    public static int activity_purchase_membership = 2131427384;

    public static int activity_question_type_settings = 2131427385;

    public static int activity_review_list = 2131427386;

    public static int activity_scene_description = 2131427387;

    public static int activity_scene_detail = 2131427388;

    public static int activity_search = 2131427389;

    public static int activity_sentences_memory = 2131427390;

    public static int activity_settings = 2131427391;

    public static int activity_shop = 2131427392;

    public static int activity_splash = 2131427393;

    public static int activity_text_chat = 2131427394;

    public static int activity_user_benefits = 2131427395;

    public static int activity_voice_chat = 2131427396;

    public static int activity_welcome = 2131427397;

    public static int activity_word_annotation = 2131427398;

    public static int activity_word_game = 2131427399;

    public static int activity_word_memory = 2131427400;

    /**
     * The dialog_ IDs start 17 above activity_word_memory (2131427400 + 17 = 2131427417), so an ID
     * in one group cannot be reached from another by counting names; always refer to a layout by
     * its field.
     */
    public static int dialog_ai_examples = 2131427417;

    public static int dialog_app_update = 2131427418;

    /**
     * dialog_app_update_progress sorts directly after dialog_app_update and takes the next value,
     * 2131427418 + 1 = 2131427419, because the order follows the full name character by character.
     */
    public static int dialog_app_update_progress = 2131427419;

    public static int dialog_chapter_ability = 2131427420;

    public static int dialog_chapter_select = 2131427421;

    public static int dialog_chat_type = 2131427422;

    public static int dialog_checkin_reward = 2131427423;

    public static int dialog_completion_memory = 2131427424;

    public static int dialog_create_folder = 2131427425;

    public static int dialog_delete_folder = 2131427426;

    public static int dialog_edit_folder = 2131427427;

    public static int dialog_fullscreen_celebration = 2131427428;

    public static int dialog_grammar_structure = 2131427429;

    public static int dialog_input_word = 2131427430;

    public static int dialog_inventory_item = 2131427431;

    public static int dialog_message_transcript = 2131427432;

    public static int dialog_random_task_reward = 2131427433;

    public static int dialog_review_history = 2131427434;

    public static int dialog_scene_record = 2131427435;

    public static int dialog_select_folder = 2131427436;

    public static int dialog_similar_expressions = 2131427437;

    public static int dialog_task_review_loading = 2131427438;

    public static int dialog_word_detail = 2131427439;

    public static int dialog_word_input = 2131427440;

    public static int dialog_word_memory_exit = 2131427441;

    public static int dialog_word_memory_input = 2131427442;

    /**
     * The five fragment_ IDs carry straight on from dialog_word_memory_input: 2131427442 + 1 =
     * 2131427443, through to 2131427447.
     */
    public static int fragment_game = 2131427443;

    public static int fragment_library = 2131427444;

    public static int fragment_profile = 2131427445;

    public static int fragment_recommend = 2131427446;

    public static int fragment_welcome_page = 2131427447;

    /**
     * The item_ IDs jump by three after fragment_welcome_page (2131427447 to 2131427450), then run
     * without gaps through item_word_search_result at 2131427504.
     */
    public static int item_app_action_menu = 2131427450;

    public static int item_category = 2131427451;

    public static int item_chapter_ability = 2131427452;

    public static int item_chat_end_footer = 2131427453;

    public static int item_chat_summary_point = 2131427454;

    public static int item_chat_summary_section = 2131427455;

    public static int item_common_expression = 2131427456;

    /**
     * The eleven item_exercise_ IDs form a consecutive block inside the item_ run, from 2131427457
     * to 2131427466, in the same alphabetical order as their names.
     */
    public static int item_exercise_cloze_choice = 2131427457;

    public static int item_exercise_placeholder = 2131427458;

    public static int item_exercise_sentence_speak = 2131427459;

    public static int item_exercise_translate_choice = 2131427460;

    public static int item_exercise_voice_choice = 2131427461;

    public static int item_exercise_voice_order = 2131427462;

    public static int item_exercise_word_dictation = 2131427463;

    public static int item_exercise_word_order = 2131427464;

    public static int item_exercise_word_pronounce = 2131427465;

    public static int item_exercise_word_spelling = 2131427466;

    public static int item_folder = 2131427467;

    public static int item_folder_scene = 2131427468;

    public static int item_folder_selection = 2131427469;

    public static int item_game_chapter = 2131427470;

    public static int item_game_mode = 2131427471;

    public static int item_grammar_group_header = 2131427472;

    public static int item_grammar_part = 2131427473;

    public static int item_grammar_sentence_map = 2131427474;

    public static int item_image_writing = 2131427475;

    public static int item_image_writing_recommendation = 2131427476;

    public static int item_image_writing_speaking_result = 2131427477;

    public static int item_inventory = 2131427478;

    public static int item_load_more = 2131427479;

    public static int item_order_letter_chip = 2131427480;

    public static int item_punchcard_share_card = 2131427481;

    public static int item_random_task_reward = 2131427482;

    public static int item_review_history = 2131427483;

    public static int item_review_level = 2131427484;

    public static int item_reward = 2131427485;

    public static int item_scene = 2131427486;

    public static int item_scene_category_dropdown = 2131427487;

    public static int item_scene_detail = 2131427488;

    public static int item_scene_grammar_point = 2131427489;

    public static int item_search_history = 2131427490;

    public static int item_search_suggestion = 2131427491;

    public static int item_select_folder = 2131427492;

    public static int item_shop = 2131427493;

    public static int item_similar_expression = 2131427494;

    public static int item_text_ai = 2131427495;

    public static int item_text_user = 2131427496;

    public static int item_user_benefit = 2131427497;

    public static int item_voice_ai = 2131427498;

    public static int item_voice_user = 2131427499;

    public static int item_word_card = 2131427500;

    public static int item_word_choice = 2131427501;

    public static int item_word_definition = 2131427502;

    public static int item_word_memory_annotation = 2131427503;

    public static int item_word_search_result = 2131427504;

    /**
     * The two layout_ IDs follow the item_ run directly, continuing from 2131427504 to 2131427505
     * and 2131427506.
     */
    public static int layout_app_action_menu_popup = 2131427505;

    public static int layout_image_writing_recommendations = 2131427506;

    /**
     * The popup_ IDs jump by 58 after layout_image_writing_recommendations (2131427506 + 58 =
     * 2131427564), the largest gap in the class.
     */
    public static int popup_analyse_options = 2131427564;

    public static int popup_shop_exchange = 2131427565;

    /**
     * skeleton_scene_item is four above popup_shop_exchange (2131427565 + 4 = 2131427569), another
     * place where neighbouring names do not have neighbouring values.
     */
    public static int skeleton_scene_item = 2131427569;

    /**
     * The view_ IDs resume three higher at 2131427572 and end at 2131427573, the largest value in
     * the class.
     */
    public static int view_analysis_loading_panel = 2131427572;

    public static int view_fullscreen_loading = 2131427573;
}
