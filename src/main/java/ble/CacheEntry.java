package ble;

/**
 * A value of the SDK's LruCache that holds a resource: released when the cache evicts it.
 */
public interface CacheEntry {
    void release();
}
