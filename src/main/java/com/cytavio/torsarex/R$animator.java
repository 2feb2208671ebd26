/*
 * Holds three mutable static int keys named for animators; outside code cannot instantiate it.
 */
package com.cytavio.torsarex;

public final class R$animator {
    private R$animator() {}
    public static int card_flip_in = 2130837504;
    public static int card_flip_out = 2130837505;
    public static int check_draw_progress = 2130837506;
}
