/*
 * Holds mipmap resource IDs as public, non-final static ints. The twelve values run consecutively
 * in name order from 2131623936 to 2131623947, and the private constructor keeps the class from
 * being instantiated.
 */
package com.cytavio.torsarex;

public final class R$mipmap {
    private R$mipmap() {}

    public static int bg_default_game_background = 2131623936;

    public static int bg_folder_scenes = 2131623937;

    public static int bg_image_writing = 2131623938;

    public static int bg_library = 2131623939;

    public static int bg_login = 2131623940;

    public static int bg_no_animal = 2131623941;

    public static int bg_page_path = 2131623942;

    public static int bg_profile = 2131623943;

    public static int ic_launcher = 2131623944;

    public static int ic_launcher_round = 2131623945;

    public static int ic_torsarex = 2131623946;

    public static int icon_scene_treasure_chest = 2131623947;
}
