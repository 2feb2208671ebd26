/*
 * Holds three XML resource IDs, consecutive in name order from 2131951616.
 */
package com.cytavio.torsarex;

public final class R$xml {
    private R$xml() {}

    public static int backup_rules = 2131951616;

    public static int data_extraction_rules = 2131951617;

    public static int file_paths = 2131951618;
}
