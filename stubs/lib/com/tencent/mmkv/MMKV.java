/*
 * Stand-in for Tencent's MMKV key-value store: its AAR loads an Android-only native library that
 * can't run on the JVM. Only the members the app calls. Each store ID keeps its values in memory,
 * per root directory: initialize() with a new context (a new Robolectric test) starts empty stores.
 */
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MMKV {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static final Map<String, Map<String, Object>> stores = new ConcurrentHashMap<>();
    private static volatile String rootDir;

    private final String mmapID;

    private MMKV(String mmapID) {
        this.mmapID = mmapID;
    }

    public static String initialize(Context context) {
        rootDir = new File(context.getFilesDir(), "mmkv").getAbsolutePath();
        return rootDir;
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default", SINGLE_PROCESS_MODE);
    }

    public static MMKV mmkvWithID(String mmapID, int mode) {
        if (rootDir == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        return new MMKV(mmapID);
    }

    // looked up on each call, so an instance kept across initialize() reads the current root
    private Map<String, Object> values() {
        return stores.computeIfAbsent(rootDir + "/" + mmapID, k -> new ConcurrentHashMap<>());
    }

    public boolean encode(String key, String value) {
        if (value == null) values().remove(key);
        else values().put(key, value);
        return true;
    }

    public boolean encode(String key, boolean value) {
        values().put(key, value);
        return true;
    }

    public boolean encode(String key, int value) {
        values().put(key, value);
        return true;
    }

    public boolean encode(String key, long value) {
        values().put(key, value);
        return true;
    }

    public String decodeString(String key, String defaultValue) {
        Object v = values().get(key);
        return v instanceof String ? (String) v : defaultValue;
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        Object v = values().get(key);
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    public int decodeInt(String key, int defaultValue) {
        Object v = values().get(key);
        return v instanceof Number ? ((Number) v).intValue() : defaultValue;
    }

    public long decodeLong(String key, long defaultValue) {
        Object v = values().get(key);
        return v instanceof Number ? ((Number) v).longValue() : defaultValue;
    }

    public boolean containsKey(String key) {
        return values().containsKey(key);
    }

    public MMKV remove(String key) {
        values().remove(key);
        return this;
    }

    public void clearAll() {
        values().clear();
    }
}
