package com.cytavio.torsarex;

/**
 * Non-final fields, so values are read at run time and cannot be switch labels.
 */
public final class R$anim {
    private R$anim() {}
    public static int slide_in_right = 2130772016; /* Animation sliding in from the right. */
    public static int slide_out_left = 2130772017; /* Animation sliding out to the left. */
}
