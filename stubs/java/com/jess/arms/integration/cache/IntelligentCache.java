// Stands in for MVPArms: a cache that keeps "keep" keys (made by getKeyOfKeep) forever and holds the
// other keys in a least-recently-used map of bounded size.
package com.jess.arms.integration.cache;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class IntelligentCache<V> implements Cache<String, V> {
    private static final String KEY_KEEP = "Keep=";

    private final Map<String, V> keep = new HashMap<>();
    private final Map<String, V> lru;

    public IntelligentCache(final int maxSize) {
        lru = new LinkedHashMap<String, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, V> eldest) {
                return size() > maxSize;
            }
        };
    }

    public static String getKeyOfKeep(String key) {
        return KEY_KEEP + key;
    }

    private static boolean isKeep(String key) {
        return key != null && key.startsWith(KEY_KEEP);
    }

    @Override
    public synchronized V get(String key) {
        return isKeep(key) ? keep.get(key) : lru.get(key);
    }

    @Override
    public synchronized V put(String key, V value) {
        return isKeep(key) ? keep.put(key, value) : lru.put(key, value);
    }

    @Override
    public synchronized V remove(String key) {
        return isKeep(key) ? keep.remove(key) : lru.remove(key);
    }
}
