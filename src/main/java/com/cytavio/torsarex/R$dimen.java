package com.cytavio.torsarex;

/**
 * Dimension IDs, distinct and rising in name order. The jump from 2131099806 to 2131100192 shows
 * they cannot be computed from a neighbour.
 */
public final class R$dimen {
    private R$dimen() {}
    public static int image_writing_check_editor_end_padding = 2131099802; /* 图片中文复述检查编辑态发送按钮 end padding */
    public static int image_writing_editor_end_padding = 2131099803; /* 图片中文复述输入态发送按钮 end padding */
    public static int image_writing_guide_segment_height = 2131099804; /* 图片中文复述引导字条高度 */
    public static int image_writing_guide_segment_spacing = 2131099805; /* 图片中文复述引导字条间距 */
    public static int image_writing_swipe_back_distance = 2131099806; /* 图片中文复述左滑返回触發距離 */
    public static int main_bottom_nav_bottom_margin = 2131100192; /* Bottom margin of the main bottom navigation. */
    public static int main_bottom_nav_content_inset = 2131100193; /* Content inset of the main bottom navigation. */
    public static int main_bottom_nav_height = 2131100194; /* Height of the main bottom navigation. */
    public static int main_bottom_nav_horizontal_margin = 2131100195; /* Horizontal margin of the main bottom navigation. */
    public static int random_task_reward_list_max_height = 2131100445;
    /**
     * The dropdown sizes each row by item height and caps the whole list with the max height.
     */
    public static int scene_category_dropdown_item_height = 2131100446; /* 场景分类滚轮选项高度。 */
    public static int scene_category_dropdown_max_height = 2131100447; /* 场景分类下拉菜单最大高度。 */
    public static int scene_category_dropdown_offset = 2131100448; /* 场景分类下拉菜单偏移。 */
    public static int scene_category_input_horizontal_padding = 2131100449; /* 场景分类输入框左右内边距。 */
    public static int scene_detail_image_corner_radius = 2131100450;
}
