/*
 * Least-recently-used cache from string keys to byte arrays, holding at most 20 entries. The map
 * runs in access order, so a hit through get or getOrDefault moves that entry to the newest end.
 * After each insertion, removeEldestEntry drops the entry unused longest once the size passes the
 * limit. The Object-typed overrides check the argument type and forward to String- or byte[]-typed
 * overloads; for any other type they return false, null or the default without touching the map.
 */
package com.cytavio.torsarex.repository;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class LruByteCache extends LinkedHashMap<String, byte[]> {
    /**
     * Upper bound on cached entries: an insert that makes the size 21 evicts the least recently
     * accessed entry, bringing the size back to 20.
     */
    private final int maxEntries = 20;

    public LruByteCache() {
        // access-order map, so the least recently used entry is evicted first
        super(16, 0.75f, true);
    }

    @Override
    public boolean removeEldestEntry(Map.Entry<String, byte[]> eldest) {
        // LinkedHashMap calls this after each put and removes the eldest entry when it returns
        // true. Example: with 20 entries, putting a new key gives size 21, and since 21 > 20 the
        // key accessed longest ago is removed.
        return size() > this.maxEntries;
    }

    @Override
    public boolean containsKey(Object obj) {
        if (obj instanceof String) {
            return containsKey((String) obj);
        }
        return false;
    }

    /**
     * A containsKey check is not an access in LinkedHashMap, so it leaves the eviction order
     * unchanged.
     */
    public boolean containsKey(String str) {
        return super.containsKey(str);
    }

    @Override
    public boolean containsValue(Object obj) {
        if (obj instanceof byte[]) {
            return containsValue((byte[]) obj);
        }
        return false;
    }

    /**
     * Arrays are compared with equals, which for byte[] is reference identity, so a different
     * array with equal contents is not found.
     */
    public boolean containsValue(byte[] value) {
        return super.containsValue(value);
    }

    @Override
    public final Set<Map.Entry<String, byte[]>> entrySet() {
        return getEntries();
    }

    public Set<Map.Entry<String, byte[]>> getEntries() {
        return super.entrySet();
    }

    @Override
    public final Set<String> keySet() {
        return getKeys();
    }

    public Set<String> getKeys() {
        return super.keySet();
    }

    @Override
    public final int size() {
        return getSize();
    }

    public int getSize() {
        return super.size();
    }

    @Override
    public final Collection<byte[]> values() {
        return getValues();
    }

    public Collection<byte[]> getValues() {
        return super.values();
    }

    @Override
    public byte[] get(Object obj) {
        // A non-String key returns null without reading the map, so it neither finds nor reorders
        // anything.
        if (obj instanceof String) {
            return get((String) obj);
        }
        return null;
    }

    @Override
    public byte[] getOrDefault(Object obj, byte[] defaultValue) {
        if (!(obj instanceof String)) {
            return defaultValue;
        }
        return getOrDefault((String) obj, defaultValue);
    }

    /**
     * In access-order mode a hit moves this key to the most recently used end, which keeps it from
     * being the next one evicted.
     */
    public byte[] get(String str) {
        return (byte[]) super.get(str);
    }

    public byte[] getOrDefault(String str, byte[] defaultValue) {
        // As with get, a hit here counts as an access and reorders the entry. A miss returns
        // defaultValue, which is not stored.
        return (byte[]) super.getOrDefault((Object) str, defaultValue);
    }

    @Override
    public boolean remove(Object obj, Object obj2) {
        // Removes only when both argument types match and the key currently maps to that same
        // array.
        if ((obj instanceof String) && (obj2 instanceof byte[])) {
            return remove((String) obj, (byte[]) obj2);
        }
        return false;
    }

    public boolean remove(String str, byte[] value) {
        return super.remove((Object) str, (Object) value);
    }

    @Override
    public byte[] remove(Object obj) {
        if (obj instanceof String) {
            return remove((String) obj);
        }
        return null;
    }

    public byte[] remove(String str) {
        return (byte[]) super.remove((Object) str);
    }
}
