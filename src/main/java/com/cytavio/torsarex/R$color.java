/*
 * Gives each color name an int key and groups the names only by prefix, such as chat_, home_,
 * shop_ and md_theme_. The class has no behaviour. It is final and has a private constructor, so
 * it serves only as a holder of static fields that callers read as R$color.name. Fields are
 * declared in name order, and their values rise strictly down the list, from 2131034141 to
 * 2131035275, so no two names share a value. Nothing enforces that order or that uniqueness at run
 * time, because the fields are not final and any code may reassign one.
 */
package com.cytavio.torsarex;

/**
 * Declared final, so no subclass can add or hide fields; callers reach each key through the class
 * name, e.g. R$color.chat_primary yields 2131034202.
 */
public final class R$color {
    /**
     * Private and empty: every member is static, so an instance would carry no state, and blocking
     * construction keeps callers on the static form.
     */
    private R$color() {}
    /**
     * The first five keys share the app_action_menu_ prefix and run 2131034141 to 2131034145.
     * Because order is alphabetical, the gradient pair lands as surface_end 2131034144 before
     * surface_start 2131034145, so value order is not gradient order.
     */
    public static int app_action_menu_icon_bg = 2131034141; /* 应用能力菜单图标背景色。 */
    public static int app_action_menu_item_pressed = 2131034142; /* 应用能力菜单项按下底色。 */
    public static int app_action_menu_shadow = 2131034143; /* 应用能力菜单浮层阴影色。 */
    public static int app_action_menu_surface_end = 2131034144; /* 应用能力菜单渐变底色终点。 */
    public static int app_action_menu_surface_start = 2131034145; /* 应用能力菜单渐变底色起点。 */
    /**
     * This is the only field whose name begins with bg_, which is why it sorts between the app_
     * entries and black rather than near the other background keys.
     */
    public static int bg_ai_confirm_button = 2131034150;
    /**
     * black and blue, like gray, green, orange, red, white and the other unprefixed names later
     * on, carry bare color words. Nothing in this class ties the word black to its value
     * 2131034151, so the word in a name is a label only.
     */
    public static int black = 2131034151;
    public static int blue = 2131034152;
    /**
     * Four bottom_nav_ keys occupy 2131034153 through 2131034156 with no other names between them;
     * item_tint comes first only because of alphabetical order.
     */
    public static int bottom_nav_item_tint = 2131034153; /* 底部导航图标与文字统一点击态颜色。 */
    public static int bottom_nav_ripple = 2131034154; /* 底部导航按下水波纹颜色。 */
    public static int bottom_nav_selected = 2131034155; /* 底部导航选中态颜色。 */
    public static int bottom_nav_unselected = 2131034156; /* 底部导航未选中态颜色。 */
    /**
     * Three card_ keys, back, definition and word, sit at 2131034167 to 2131034169. Unlike most
     * groups here they carry no descriptive comment, so the names are their only documentation.
     */
    public static int card_back_color = 2131034167;
    public static int card_definition_color = 2131034168;
    public static int card_word_color = 2131034169;
    /**
     * Twelve chapter_ability_ keys span 2131034174 to 2131034185 with each value one above the
     * last. The surface_center, surface_end and surface_start trio sorts as center, end, start, so
     * reading them in declaration order gives center first, not start.
     */
    public static int chapter_ability_chip_bg = 2131034174; /* Chapter Ability Map 当前难度切换背景。 */
    public static int chapter_ability_chip_text = 2131034175; /* Chapter Ability Map 当前难度切换文字。 */
    public static int chapter_ability_difficulty_bg = 2131034176; /* 难度说明浮层背景。 */
    public static int chapter_ability_difficulty_text = 2131034177; /* 难度说明浮层文字。 */
    public static int chapter_ability_item_bg = 2131034178; /* 能力节点卡片背景。 */
    public static int chapter_ability_item_stroke = 2131034179; /* 能力节点卡片描边。 */
    public static int chapter_ability_step_bg = 2131034180;
    public static int chapter_ability_surface_center = 2131034181; /* 沉浸式章节能力图背景中部渐变色。 */
    public static int chapter_ability_surface_end = 2131034182; /* 沉浸式章节能力图背景终点渐变色。 */
    public static int chapter_ability_surface_start = 2131034183; /* 沉浸式章节能力图背景起点渐变色。 */
    public static int chapter_ability_surface_stroke = 2131034184; /* 沉浸式章节能力图页边背景描边。 */
    public static int chapter_ability_timeline = 2131034185; /* 沉浸式章节能力图时间线颜色。 */
    /**
     * The title bar background and its _pressed form are independent fields one value apart,
     * 2131034186 and 2131034187; reassigning one leaves the other unchanged.
     */
    public static int chapter_select_title_bg = 2131034186; /* chapter_select_title_bg : 章节选择页标题栏背景。 */
    public static int chapter_select_title_bg_pressed = 2131034187; /* chapter_select_title_bg_pressed : 章节标题栏按下态背景。 */
    public static int chapter_select_title_stroke = 2131034188; /* chapter_select_title_stroke : 标题栏细描边颜色。 */
    /**
     * The chat_ group holds 31 names from chat_ai_bubble 2131034189 to chat_warning_text
     * 2131034219, and each value is exactly one above the previous.
     */
    public static int chat_ai_bubble = 2131034189; /* Chat AI 普通气泡背景。 */
    public static int chat_body_text = 2131034190; /* Chat 气泡正文。 */
    public static int chat_cancel_subtext = 2131034191; /* Chat 录音取消提示。 */
    public static int chat_cancel_text = 2131034192; /* Chat 录音取消文案。 */
    /**
     * The five chat_guide_ keys run 2131034193 to 2131034197: card, description, highlight, mask
     * and title.
     */
    public static int chat_guide_card = 2131034193; /* Chat 新手引导卡片背景。 */
    public static int chat_guide_description = 2131034194; /* Chat 新手引导描述。 */
    public static int chat_guide_highlight = 2131034195; /* Chat 新手引导目标高亮背景。 */
    public static int chat_guide_mask = 2131034196; /* Chat 新手引导遮罩。 */
    public static int chat_guide_title = 2131034197; /* Chat 新手引导标题。 */
    public static int chat_hint_text = 2131034198; /* Chat 提示文字色。 */
    public static int chat_input_hint = 2131034199; /* Chat 输入框提示。 */
    public static int chat_popup_bg = 2131034200; /* Chat 弹窗背景。 */
    public static int chat_popup_mask = 2131034201; /* Chat 弹窗遮罩。 */
    public static int chat_primary = 2131034202; /* Chat 主色。 */
    public static int chat_primary_dark = 2131034203; /* Chat 主色深色。 */
    public static int chat_primary_ripple = 2131034204; /* Chat 主色水波纹。 */
    public static int chat_primary_soft = 2131034205; /* Chat 主色浅色。 */
    /**
     * Six chat_recording_ keys run 2131034206 to 2131034211. The chat_cancel_ keys sit far earlier
     * at 2131034191 and 2131034192 only because of name order.
     */
    public static int chat_recording_hint = 2131034206; /* Chat 录音提示。 */
    public static int chat_recording_mask = 2131034207; /* Chat 录音浮层遮罩。 */
    public static int chat_recording_panel = 2131034208; /* Chat 录音面板背景。 */
    public static int chat_recording_panel_stroke = 2131034209; /* Chat 录音面板描边。 */
    public static int chat_recording_tag_text = 2131034210; /* Chat 录音标签文字。 */
    public static int chat_recording_title = 2131034211; /* Chat 录音标题。 */
    public static int chat_secondary_text = 2131034212; /* Chat 次要文本。 */
    public static int chat_surface_divider = 2131034213;
    public static int chat_surface_stroke = 2131034214; /* Chat 页面与气泡描边。 */
    public static int chat_surface_stroke_soft = 2131034215; /* Chat 弱描边。 */
    public static int chat_tip_text = 2131034216; /* Chat 普通提示。 */
    public static int chat_title_text = 2131034217; /* Chat 标题栏标题。 */
    public static int chat_user_bubble = 2131034218; /* Chat 用户气泡背景。 */
    public static int chat_warning_text = 2131034219; /* Chat 警告文字。 */
    /**
     * These three keys use camelCase where most fields use snake_case, so they must be written
     * exactly as declared. colorPrimaryDark sorts before color_sentence_memory_fail because
     * uppercase letters order below the underscore.
     */
    public static int colorAccent = 2131034220;
    public static int colorPrimary = 2131034221;
    public static int colorPrimaryDark = 2131034222;
    /**
     * The color_sentence_memory_ keys form a group separate from the sentence_memory_ keys further
     * down. The color_ prefix places them here at 2131034223 to 2131034226, while the others start
     * at 2131035178.
     */
    public static int color_sentence_memory_fail = 2131034223; /* Sentence Memory 错误态颜色。 */
    public static int color_sentence_memory_summary_correct = 2131034224;
    public static int color_sentence_memory_summary_duration = 2131034225;
    public static int color_sentence_memory_summary_wrong = 2131034226;
    /**
     * Thirteen common_expression_ keys run 2131034227 to 2131034239. The page background has its
     * own start, center, end trio, while hero has only start and end, and speaker has a bg and a
     * pressed key.
     */
    public static int common_expression_card_bg = 2131034227;
    public static int common_expression_card_stroke = 2131034228;
    public static int common_expression_chinese = 2131034229;
    public static int common_expression_english = 2131034230;
    public static int common_expression_hero_end = 2131034231;
    public static int common_expression_hero_start = 2131034232;
    public static int common_expression_index_bg = 2131034233;
    public static int common_expression_index_text = 2131034234;
    public static int common_expression_page_center = 2131034235;
    public static int common_expression_page_end = 2131034236;
    public static int common_expression_page_start = 2131034237;
    public static int common_expression_speaker_bg = 2131034238;
    public static int common_expression_speaker_pressed = 2131034239;
    /**
     * dark_gray pairs by name with gray and light_gray, but name order scatters the three to
     * 2131034240, 2131034312 and 2131034391.
     */
    public static int dark_gray = 2131034240;
    /**
     * Seven folder_content_ keys are here. The tab_ entries hold gradient and text keys, and the
     * tabs_ entries hold fill and stroke keys. tab_ sorts first because the underscore orders
     * below the letter s.
     */
    public static int folder_content_tab_end = 2131034285; /* 文件夹Tab渐变色终点。 */
    public static int folder_content_tab_start = 2131034286; /* 文件夹Tab渐变色起点。 */
    public static int folder_content_tab_text = 2131034287; /* folder_content_tab_text : 文件夹Tab文字颜色。 */
    public static int folder_content_tab_text_default = 2131034288; /* 文件夹Tab默认文字颜色。 */
    public static int folder_content_tab_text_selected = 2131034289; /* 文件夹Tab选中文字颜色。 */
    public static int folder_content_tabs_fill = 2131034290; /* 文件夹Tab栏填充色。 */
    public static int folder_content_tabs_stroke = 2131034291; /* 文件夹Tab栏描边色。 */
    /**
     * The game_ keys fill one unbroken block of 18 values, 2131034294 to 2131034311, covering
     * loading, overlay, primary and title names. loading has its own start, center, end background
     * trio.
     */
    public static int game_loading_background_center = 2131034294;
    public static int game_loading_background_end = 2131034295;
    public static int game_loading_background_start = 2131034296;
    public static int game_loading_hint = 2131034297;
    public static int game_loading_icon_background = 2131034298;
    public static int game_loading_icon_stroke = 2131034299;
    public static int game_loading_track = 2131034300;
    /**
     * overlay_soft and overlay_strong are two separate keys, 2131034301 and 2131034302, not one
     * key with a strength setting.
     */
    public static int game_overlay_soft = 2131034301;
    public static int game_overlay_strong = 2131034302;
    public static int game_primary = 2131034303;
    /**
     * The title uses a gradient trio plus panel_highlight, panel_shadow, shadow, stroke and text
     * keys. panel_shadow 2131034308 and title_shadow 2131034309 are different fields one value
     * apart.
     */
    public static int game_title_gradient_center = 2131034304;
    public static int game_title_gradient_end = 2131034305;
    public static int game_title_gradient_start = 2131034306;
    public static int game_title_panel_highlight = 2131034307;
    public static int game_title_panel_shadow = 2131034308;
    public static int game_title_shadow = 2131034309;
    public static int game_title_stroke = 2131034310;
    public static int game_title_text = 2131034311;
    public static int gray = 2131034312;
    public static int green = 2131034313;
    /**
     * Thirty-eight home_ keys run unbroken from home_avatar_badge 2131034316 to
     * home_top_action_stroke 2131034353. They are grouped by the second word of each name: avatar,
     * checkin, chip, divider, frost, icon, member, primary, text and top.
     */
    public static int home_avatar_badge = 2131034316; /* home_avatar_badge : 首页等级角标底色。 */
    public static int home_avatar_badge_stroke = 2131034317; /* 首页等级角标描边。 */
    /**
     * The checkin gradient has start, center and end keys plus a shadow key, declared center, end,
     * start, shadow in name order.
     */
    public static int home_checkin_gradient_center = 2131034318;
    public static int home_checkin_gradient_end = 2131034319;
    public static int home_checkin_gradient_start = 2131034320;
    public static int home_checkin_shadow = 2131034321;
    public static int home_chip_gradient_end = 2131034322;
    public static int home_chip_gradient_start = 2131034323;
    public static int home_chip_stroke = 2131034324;
    public static int home_divider = 2131034325;
    public static int home_divider_soft = 2131034326;
    /**
     * The frost set has fill_end and fill_start for a two-stop fill, with separate shadow and
     * stroke keys between and after them.
     */
    public static int home_frost_fill_end = 2131034327; /* home_frost_fill_end : 磨砂型浮层渐变终点。 */
    public static int home_frost_fill_start = 2131034328; /* home_frost_fill_start : 磨砂型浮层渐变起点。 */
    public static int home_frost_shadow = 2131034329;
    public static int home_frost_stroke = 2131034330; /* home_frost_stroke : 磨砂型浮层描边。 */
    public static int home_icon_muted = 2131034331;
    /**
     * home_member_button_ has two end keys, end and end_soft, besides start and stroke. The
     * home_member_ names without button_ form a separate set with a gradient trio, highlight,
     * shadow and stroke.
     */
    public static int home_member_button_end = 2131034332; /* 会员入口按钮渐变实色终点。 */
    public static int home_member_button_end_soft = 2131034333; /* 会员入口按钮渐变半透明终点。 */
    public static int home_member_button_start = 2131034334; /* 会员入口按钮渐变起点。 */
    public static int home_member_button_stroke = 2131034335; /* 会员入口按钮描边。 */
    public static int home_member_gradient_center = 2131034336; /* home_member_gradient_center : 会员入口渐变中部色。 */
    public static int home_member_gradient_end = 2131034337;
    public static int home_member_gradient_start = 2131034338;
    public static int home_member_highlight = 2131034339;
    public static int home_member_shadow = 2131034340;
    public static int home_member_stroke = 2131034341;
    /**
     * There are three primary shades and six text_ levels. The text names body, caption, primary,
     * secondary, support and tertiary sort alphabetically, not by any rank the names might
     * suggest.
     */
    public static int home_primary = 2131034342;
    public static int home_primary_soft = 2131034343;
    public static int home_primary_strong = 2131034344;
    public static int home_text_body = 2131034345;
    public static int home_text_caption = 2131034346;
    public static int home_text_primary = 2131034347;
    public static int home_text_secondary = 2131034348;
    public static int home_text_support = 2131034349;
    public static int home_text_tertiary = 2131034350;
    public static int home_top_action_gradient_end = 2131034351; /* home_top_action_gradient_end : 首页顶部动作胶囊渐变终点。 */
    public static int home_top_action_gradient_start = 2131034352;
    public static int home_top_action_stroke = 2131034353;
    /**
     * Thirty-three image_writing_ keys run from 2131034354 to 2131034386. The detail_, frost_,
     * icon_, record_ and review_ entries form subgroups by their third word.
     */
    public static int image_writing_assist_icon = 2131034354;
    public static int image_writing_assist_stroke = 2131034355;
    public static int image_writing_assist_surface = 2131034356;
    public static int image_writing_card = 2131034357;
    public static int image_writing_chip = 2131034358;
    public static int image_writing_detail_badge_stroke = 2131034359;
    public static int image_writing_detail_divider = 2131034360;
    public static int image_writing_detail_icon_surface = 2131034361;
    public static int image_writing_frost_end = 2131034362;
    public static int image_writing_frost_start = 2131034363;
    public static int image_writing_frost_stroke = 2131034364;
    public static int image_writing_guide_stroke = 2131034365; /* 图片中文复述引导字描边色 */
    public static int image_writing_icon_selected_surface = 2131034366;
    public static int image_writing_icon_surface = 2131034367;
    public static int image_writing_input_divider = 2131034368;
    public static int image_writing_next_text = 2131034369;
    public static int image_writing_page = 2131034370;
    public static int image_writing_primary = 2131034371;
    public static int image_writing_progress_track = 2131034372;
    public static int image_writing_recommendation_sheet = 2131034373;
    public static int image_writing_record_red = 2131034374;
    public static int image_writing_record_ring = 2131034375;
    public static int image_writing_replay_surface = 2131034376;
    public static int image_writing_review_input_stroke = 2131034377; /* 图片中文复述输入框边框色 */
    /**
     * review_speed_selected_text and review_speed_text differ only by selected_ and are separate
     * keys, 2131034378 and 2131034379.
     */
    public static int image_writing_review_speed_selected_text = 2131034378;
    public static int image_writing_review_speed_text = 2131034379;
    public static int image_writing_review_track = 2131034380;
    public static int image_writing_secondary = 2131034381;
    public static int image_writing_selected_stroke = 2131034382;
    public static int image_writing_story_subtitle = 2131034383;
    public static int image_writing_surface = 2131034384;
    public static int image_writing_surface_soft = 2131034385;
    public static int image_writing_title = 2131034386;
    /**
     * The base key library_quota_hint_icon has no suffix, and its accent, bg and highlight
     * variants follow directly at 2131034388 to 2131034390.
     */
    public static int library_quota_hint_icon = 2131034387;
    public static int library_quota_hint_icon_accent = 2131034388; /* 图标强调色。 */
    public static int library_quota_hint_icon_bg = 2131034389; /* 图标弱色背景。 */
    public static int library_quota_hint_icon_highlight = 2131034390; /* 图标强色高亮。 */
    public static int light_gray = 2131034391;
    /**
     * Thirty-five md_theme_dark_ keys, 2131034988 to 2131035022, use camelCase suffixes such as
     * onPrimaryContainer and surfaceContainerHighest. Each of these suffixes also appears under
     * md_theme_light_.
     */
    public static int md_theme_dark_background = 2131034988; /* --- Dark Theme Colors --- */
    public static int md_theme_dark_error = 2131034989;
    public static int md_theme_dark_errorContainer = 2131034990;
    public static int md_theme_dark_inverseOnSurface = 2131034991;
    public static int md_theme_dark_inversePrimary = 2131034992;
    public static int md_theme_dark_inverseSurface = 2131034993;
    public static int md_theme_dark_onBackground = 2131034994;
    public static int md_theme_dark_onError = 2131034995;
    public static int md_theme_dark_onErrorContainer = 2131034996;
    public static int md_theme_dark_onPrimary = 2131034997;
    public static int md_theme_dark_onPrimaryContainer = 2131034998;
    public static int md_theme_dark_onSecondary = 2131034999;
    public static int md_theme_dark_onSecondaryContainer = 2131035000;
    public static int md_theme_dark_onSurface = 2131035001;
    public static int md_theme_dark_onSurfaceVariant = 2131035002;
    public static int md_theme_dark_onTertiary = 2131035003;
    public static int md_theme_dark_onTertiaryContainer = 2131035004;
    public static int md_theme_dark_outline = 2131035005;
    public static int md_theme_dark_outlineVariant = 2131035006;
    public static int md_theme_dark_primary = 2131035007;
    public static int md_theme_dark_primaryContainer = 2131035008;
    public static int md_theme_dark_scrim = 2131035009;
    public static int md_theme_dark_secondary = 2131035010;
    public static int md_theme_dark_secondaryContainer = 2131035011;
    public static int md_theme_dark_surface = 2131035012;
    public static int md_theme_dark_surfaceBright = 2131035013;
    public static int md_theme_dark_surfaceContainer = 2131035014;
    public static int md_theme_dark_surfaceContainerHigh = 2131035015;
    public static int md_theme_dark_surfaceContainerHighest = 2131035016;
    public static int md_theme_dark_surfaceContainerLow = 2131035017;
    public static int md_theme_dark_surfaceContainerLowest = 2131035018;
    public static int md_theme_dark_surfaceDim = 2131035019;
    public static int md_theme_dark_surfaceVariant = 2131035020;
    public static int md_theme_dark_tertiary = 2131035021;
    public static int md_theme_dark_tertiaryContainer = 2131035022;
    /**
     * Each light key sits exactly 35 above its dark twin; e.g. md_theme_light_background
     * 2131035023 against md_theme_dark_background 2131034988. The offset holds because both lists
     * have the same 35 suffixes in the same order, and adding or removing a suffix on one side
     * alone would shift it.
     */
    public static int md_theme_light_background = 2131035023; /* --- Light Theme Colors --- */
    public static int md_theme_light_error = 2131035024;
    public static int md_theme_light_errorContainer = 2131035025;
    public static int md_theme_light_inverseOnSurface = 2131035026;
    public static int md_theme_light_inversePrimary = 2131035027;
    public static int md_theme_light_inverseSurface = 2131035028;
    public static int md_theme_light_onBackground = 2131035029;
    public static int md_theme_light_onError = 2131035030;
    public static int md_theme_light_onErrorContainer = 2131035031;
    public static int md_theme_light_onPrimary = 2131035032;
    public static int md_theme_light_onPrimaryContainer = 2131035033;
    public static int md_theme_light_onSecondary = 2131035034;
    public static int md_theme_light_onSecondaryContainer = 2131035035;
    public static int md_theme_light_onSurface = 2131035036;
    public static int md_theme_light_onSurfaceVariant = 2131035037;
    public static int md_theme_light_onTertiary = 2131035038;
    public static int md_theme_light_onTertiaryContainer = 2131035039;
    public static int md_theme_light_outline = 2131035040;
    public static int md_theme_light_outlineVariant = 2131035041;
    public static int md_theme_light_primary = 2131035042;
    public static int md_theme_light_primaryContainer = 2131035043;
    public static int md_theme_light_scrim = 2131035044;
    public static int md_theme_light_secondary = 2131035045;
    public static int md_theme_light_secondaryContainer = 2131035046;
    public static int md_theme_light_surface = 2131035047;
    public static int md_theme_light_surfaceBright = 2131035048;
    public static int md_theme_light_surfaceContainer = 2131035049;
    public static int md_theme_light_surfaceContainerHigh = 2131035050;
    public static int md_theme_light_surfaceContainerHighest = 2131035051;
    public static int md_theme_light_surfaceContainerLow = 2131035052;
    public static int md_theme_light_surfaceContainerLowest = 2131035053;
    public static int md_theme_light_surfaceDim = 2131035054;
    public static int md_theme_light_surfaceVariant = 2131035055;
    public static int md_theme_light_tertiary = 2131035056;
    public static int md_theme_light_tertiaryContainer = 2131035057;
    public static int orange = 2131035115;
    /**
     * Five punchcard_ keys sit at 2131035124 to 2131035128. Besides the calendar and card_stroke
     * keys, the share_ entries cover hint text, overlay mask and page background.
     */
    public static int punchcard_calendar_background = 2131035124; /* 打卡日历区域背景色。 */
    public static int punchcard_card_stroke = 2131035125;
    public static int punchcard_share_hint_text = 2131035126;
    public static int punchcard_share_overlay_mask = 2131035127; /* 打卡分享海报遮罩底色。 */
    public static int punchcard_share_page_background = 2131035128; /* 打卡分享页背景色。 */
    /**
     * Twenty-two purchase_membership_ keys run 2131035129 to 2131035150. The selected and
     * unselected states each have their own bg and stroke pair, four keys in total, and hero and
     * page each have a start, center, end trio.
     */
    public static int purchase_membership_accent_orange = 2131035129;
    public static int purchase_membership_accent_orange_soft = 2131035130; /* 会员购买弱橙色强调色。 */
    public static int purchase_membership_bottom_bar = 2131035131;
    public static int purchase_membership_card_bg = 2131035132;
    public static int purchase_membership_card_stroke = 2131035133;
    public static int purchase_membership_hero_center = 2131035134;
    public static int purchase_membership_hero_end = 2131035135;
    public static int purchase_membership_hero_start = 2131035136;
    public static int purchase_membership_overlay = 2131035137;
    public static int purchase_membership_page_center = 2131035138;
    public static int purchase_membership_page_end = 2131035139;
    public static int purchase_membership_page_start = 2131035140;
    public static int purchase_membership_price_red = 2131035141;
    public static int purchase_membership_primary = 2131035142;
    public static int purchase_membership_primary_soft = 2131035143;
    public static int purchase_membership_selected_bg = 2131035144;
    public static int purchase_membership_selected_stroke = 2131035145;
    public static int purchase_membership_text_caption = 2131035146;
    public static int purchase_membership_text_primary = 2131035147;
    public static int purchase_membership_text_secondary = 2131035148;
    public static int purchase_membership_unselected_bg = 2131035149;
    public static int purchase_membership_unselected_stroke = 2131035150;
    /**
     * Item and quantity each have a bg and a stroke key, together 2131035151 to 2131035154.
     */
    public static int random_task_reward_item_bg = 2131035151; /* 随机任务奖励项背景色。 */
    public static int random_task_reward_item_stroke = 2131035152;
    public static int random_task_reward_quantity_bg = 2131035153;
    public static int random_task_reward_quantity_stroke = 2131035154; /* 随机任务奖励数量描边色。 */
    public static int red = 2131035155;
    public static int review_navigation_badge = 2131035156; /* 复习入口角标。 */
    /**
     * Ten scene_description_ keys, then three scene_grammar_ keys, run 2131035159 to 2131035171.
     * folder and header each carry a separate _stroke key.
     */
    public static int scene_description_accent = 2131035159;
    public static int scene_description_background = 2131035160;
    public static int scene_description_bottom = 2131035161;
    public static int scene_description_folder = 2131035162;
    public static int scene_description_folder_stroke = 2131035163;
    public static int scene_description_header = 2131035164;
    public static int scene_description_header_stroke = 2131035165;
    public static int scene_description_subtitle = 2131035166;
    public static int scene_description_success = 2131035167;
    public static int scene_description_title = 2131035168;
    public static int scene_grammar_card_bg = 2131035169;
    public static int scene_grammar_card_stroke = 2131035170;
    public static int scene_grammar_index_bg = 2131035171;
    /**
     * seed and semi_transparent_black sit at 2131035176 and 2131035177. seed carries no prefix or
     * comment, so its name is all this class gives about it.
     */
    public static int seed = 2131035176;
    public static int semi_transparent_black = 2131035177;
    /**
     * Twenty-nine sentence_memory_ keys run 2131035178 to 2131035206. The accent keys come in
     * blue, orange and pink, and error, primary and success each have a soft variant.
     */
    public static int sentence_memory_accent_blue = 2131035178; /* 句子记忆蓝色强调色。 */
    public static int sentence_memory_accent_orange = 2131035179;
    public static int sentence_memory_accent_pink = 2131035180;
    public static int sentence_memory_bg_center = 2131035181;
    public static int sentence_memory_bg_end = 2131035182;
    public static int sentence_memory_bg_start = 2131035183;
    public static int sentence_memory_disabled_bg = 2131035184;
    public static int sentence_memory_disabled_text = 2131035185;
    public static int sentence_memory_error = 2131035186;
    public static int sentence_memory_error_soft = 2131035187;
    public static int sentence_memory_primary = 2131035188;
    public static int sentence_memory_primary_light = 2131035189;
    public static int sentence_memory_primary_soft = 2131035190; /* 句子记忆主色浅色。 */
    public static int sentence_memory_progress_track = 2131035191;
    /**
     * These four keys cover a two-stop gradient in normal and pressed form: end, end_pressed,
     * start, start_pressed at 2131035192 to 2131035195, so each pressed key is one above its
     * normal one.
     */
    public static int sentence_memory_punchcard_end = 2131035192;
    public static int sentence_memory_punchcard_end_pressed = 2131035193;
    public static int sentence_memory_punchcard_start = 2131035194;
    public static int sentence_memory_punchcard_start_pressed = 2131035195;
    public static int sentence_memory_recording_mask = 2131035196;
    public static int sentence_memory_recording_panel = 2131035197;
    public static int sentence_memory_success = 2131035198;
    public static int sentence_memory_success_soft = 2131035199;
    public static int sentence_memory_surface = 2131035200;
    public static int sentence_memory_surface_soft = 2131035201;
    public static int sentence_memory_surface_stroke = 2131035202;
    public static int sentence_memory_text_caption = 2131035203;
    public static int sentence_memory_text_primary = 2131035204;
    public static int sentence_memory_text_secondary = 2131035205;
    public static int sentence_memory_wave = 2131035206;
    /**
     * Thirty-two shop_ keys run 2131035207 to 2131035238. amount, hero, icon, price and
     * quantity_button each have a _stroke key beside their fill keys, and page has a start,
     * center, end trio declared center first.
     */
    public static int shop_amount_bg = 2131035207;
    public static int shop_amount_stroke = 2131035208;
    public static int shop_amount_text = 2131035209;
    public static int shop_description_bg = 2131035210; /* 商店说明背景色。 */
    public static int shop_hero_end = 2131035211;
    public static int shop_hero_start = 2131035212;
    public static int shop_hero_stroke = 2131035213;
    public static int shop_icon_end = 2131035214;
    public static int shop_icon_start = 2131035215;
    public static int shop_icon_stroke = 2131035216;
    public static int shop_loading_bg = 2131035217;
    public static int shop_page_center = 2131035218;
    public static int shop_page_end = 2131035219;
    public static int shop_page_start = 2131035220; /* 商店页面渐变起点色。 */
    public static int shop_popup_shadow = 2131035221; /* 商店面板环绕投影色。 */
    public static int shop_popup_surface = 2131035222; /* shop_popup_surface : 商店道具详情面板底色。 */
    public static int shop_price_alert_text = 2131035223;
    public static int shop_price_bg = 2131035224;
    public static int shop_price_stroke = 2131035225;
    public static int shop_price_text = 2131035226;
    /**
     * The primary button gets a start and end pair, 2131035228 and 2131035227, declared end first,
     * while the secondary button has a single bg key.
     */
    public static int shop_primary_button_end = 2131035227;
    public static int shop_primary_button_start = 2131035228;
    public static int shop_quantity_button_bg = 2131035229;
    public static int shop_quantity_button_stroke = 2131035230;
    public static int shop_quantity_panel_bg = 2131035231;
    public static int shop_secondary_button_bg = 2131035232;
    public static int shop_selected_stroke = 2131035233;
    /**
     * Five sold_out_ keys cover badge bg and stroke, card bg, icon mask and text, 2131035234 to
     * 2131035238.
     */
    public static int shop_sold_out_badge_bg = 2131035234;
    public static int shop_sold_out_badge_stroke = 2131035235;
    public static int shop_sold_out_card_bg = 2131035236;
    public static int shop_sold_out_icon_mask = 2131035237; /* 商店售空图标遮罩。 */
    public static int shop_sold_out_text = 2131035238; /* 商店售空文字。 */
    /**
     * transparent and white, like black near the top, carry no screen prefix. Being public and
     * unprefixed, they are shared names rather than owned by one group.
     */
    public static int transparent = 2131035247;
    public static int white = 2131035248;
    /**
     * Four word_annotation_tip_ keys, for bg, icon, stroke and text, run 2131035249 to 2131035252.
     */
    public static int word_annotation_tip_bg = 2131035249;
    public static int word_annotation_tip_icon = 2131035250;
    public static int word_annotation_tip_stroke = 2131035251;
    public static int word_annotation_tip_text = 2131035252;
    /**
     * Seventeen word_detail_ keys run 2131035253 to 2131035269. action and close each have a bg
     * key and a _pressed key one higher, and header and surface carry gradient stops in name
     * order.
     */
    public static int word_detail_action_bg = 2131035253;
    public static int word_detail_action_pressed = 2131035254;
    public static int word_detail_chip_bg = 2131035255;
    public static int word_detail_chip_stroke = 2131035256;
    public static int word_detail_close_bg = 2131035257;
    public static int word_detail_close_pressed = 2131035258;
    public static int word_detail_header_center = 2131035259;
    public static int word_detail_header_end = 2131035260;
    public static int word_detail_header_start = 2131035261;
    public static int word_detail_panel_bg = 2131035262;
    public static int word_detail_panel_stroke = 2131035263;
    public static int word_detail_shadow = 2131035264;
    public static int word_detail_status_bg = 2131035265;
    public static int word_detail_status_track = 2131035266;
    public static int word_detail_surface_end = 2131035267;
    public static int word_detail_surface_start = 2131035268;
    public static int word_detail_surface_stroke = 2131035269;
    /**
     * The last six keys, the word_memory_ group, end at 2131035275, the highest value in the
     * class. annotation and info_card each pair a fill or bg key with a stroke key.
     */
    public static int word_memory_annotation_fill = 2131035270;
    public static int word_memory_annotation_stroke = 2131035271;
    public static int word_memory_exit_icon_bg = 2131035272; /* 单词记忆退出按钮图标底色。 */
    public static int word_memory_exit_secondary_bg = 2131035273; /* 单词记忆退出按钮次要操作表面色。 */
    public static int word_memory_info_card_bg = 2131035274;
    public static int word_memory_info_card_stroke = 2131035275;
}
