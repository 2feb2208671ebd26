/*
 * Holds plurals resource IDs; the values skip 2131689473, so none can be derived by offset.
 */
package com.cytavio.torsarex;

public final class R$plurals {
    private R$plurals() {}

    public static int grammar_structure_count = 2131689472;

    public static int scene_grammar_point_count = 2131689474;

    public static int similar_expressions_count = 2131689475;
}
