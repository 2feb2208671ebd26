/*
 * Gives one static, raw-typed ConcurrentHashMap shared across the process through the class,
 * alongside a singleton instance.
 */
package com.cytavio.torsarex.util;

import java.util.concurrent.ConcurrentHashMap;

public final class SharedCacheHolder {

    public static final SharedCacheHolder INSTANCE = new SharedCacheHolder();

    public static final ConcurrentHashMap cache = new ConcurrentHashMap<>();

}
