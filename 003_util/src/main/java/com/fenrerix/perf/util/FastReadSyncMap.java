package com.fenrerix.perf.util;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A map for many readers and few writers. Reads go to the current map without
 * any lock; writes are synchronized, change a copy and then publish it, so a
 * reader never sees a half-done change.
 */
public class FastReadSyncMap extends AbstractMap {

    /**
     * Volatile so a lock-free reader sees the latest published map; each copy is fully built
     * before it is assigned.
     */
    private volatile Map map;

    /**
     * The given map is used as it is at first, not copied.
     */
    public FastReadSyncMap(Map map) {
        this.map = map;
    }

    public Object get(Object key) {
        return map.get(key);
    }

    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    public int size() {
        return map.size();
    }

    public Set entrySet() {
        // Read-only view, so callers cannot change the published map through the entries.
        return Collections.unmodifiableMap(map).entrySet();
    }

    public synchronized Object put(Object key, Object value) {
        // Every write copies the whole map, so a write costs time in proportion to its size.
        final Map copy = new HashMap(map);
        final Object old = copy.put(key, value);
        map = copy;
        return old;
    }

    public synchronized Object remove(Object key) {
        final Map copy = new HashMap(map);
        final Object old = copy.remove(key);
        map = copy;
        return old;
    }

    public synchronized void clear() {
        // A new map replaces the old one, so a reader still holding the old map is not affected.
        map = new HashMap();
    }
}
