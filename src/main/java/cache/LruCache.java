/*
 * LinkedHashMap in access order that holds at most 7 entries. It evicts the least recently used
 * entry and first calls release on it when its value is a CacheEntry.
 */
package cache;

import ble.CacheEntry;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruCache extends LinkedHashMap {
    public final int maxSize;

    public final boolean removeEldestEntry(Map.Entry entry) {
        if (this.size() > this.maxSize && entry.getValue() instanceof CacheEntry) {
            ((CacheEntry) entry.getValue()).release();
        }
        return this.size() > this.maxSize;
    }

    public final String toString() {
        final StringBuilder lruString = new StringBuilder();
        for (Map.Entry entry : (java.util.Set<Map.Entry>) this.entrySet()) {
            lruString.append(String.format("%s:%s ", entry.getKey(), entry.getValue()));
        }
        return lruString.toString();
    }

    public LruCache() {
        // The initial capacity ceil(7/0.75)+1 = 11 holds 7 entries at load factor 0.75.
        super((int) Math.ceil(7 / 0.75) + 1, 0.75f, true);
        this.maxSize = 7;
    }
}
