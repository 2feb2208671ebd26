/*
 * Holds menu resource IDs, numbered consecutively in name order from 2131558400 to 2131558403.
 */
package com.cytavio.torsarex;

public final class R$menu {
    private R$menu() {}

    public static int bottom_navigation_menu = 2131558400;

    public static int menu_folder_scenes = 2131558401;

    public static int menu_library_add = 2131558402;

    public static int menu_scene_detail_more = 2131558403;
}
