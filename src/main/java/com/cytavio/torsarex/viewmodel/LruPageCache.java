/*
 * Least-recently-used cache of game page responses that holds at most 20 entries.
 */
package com.cytavio.torsarex.viewmodel;

import com.cytavio.torsarex.network.dto.GamePageResponse;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 页缓存 - LRU 20。key=(chapterId, sequence)。
 */
public final class LruPageCache extends LinkedHashMap<PageKey, GamePageResponse> {
    private final int maxEntries;

    public LruPageCache() {
        // The true access-order flag makes get and put move an entry to the end, so the eldest
        // entry is always the least recently used.
        super(16, 0.75F, true);
        this.maxEntries = 20;
    }

    @Override
    public boolean removeEldestEntry(Map.Entry<PageKey, GamePageResponse> eldest) {
        // This runs after each insert, so adding a 21st entry evicts the least recently used one
        // and the size stays at 20.
        return size() > maxEntries;
    }
}
