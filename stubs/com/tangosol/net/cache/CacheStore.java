/*
* Stand-in for the cache host's type of the same name, which is not
* fetched: it lets the library compile and run without the host.
*/
package com.tangosol.net.cache;

import java.util.Collection;
import java.util.Map;

/**
* A loader that the cache host also calls on a write and on a removal.
*/
public interface CacheStore
        extends CacheLoader
    {
    /**
     * Store the specified value under the specified key.
     *
     * @param oKey    the key
     * @param oValue  the value to store
     */
    public void store(Object oKey, Object oValue);

    /**
     * Store the specified values under the specified keys.
     *
     * @param mapEntries  a Map of keys to values to store
     */
    public void storeAll(Map mapEntries);

    /**
     * Remove the specified key from the store.
     *
     * @param oKey  the key whose value is to be removed
     */
    public void erase(Object oKey);

    /**
     * Remove the specified keys from the store.
     *
     * @param colKeys  the keys whose values are to be removed
     */
    public void eraseAll(Collection colKeys);
    }
