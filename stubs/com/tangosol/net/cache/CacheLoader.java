/*
* Stand-in for the cache host's type of the same name, which is not
* fetched: it lets the library compile and run without the host.
*/
package com.tangosol.net.cache;

import java.util.Collection;
import java.util.Map;

/**
* A loader that the cache host calls on a cache miss.
*/
public interface CacheLoader
    {
    /**
     * Return the value associated with the specified key, or null.
     *
     * @param oKey  the key whose associated value is to be returned
     *
     * @return the value associated with the key, or null
     */
    public Object load(Object oKey);

    /**
     * Return the values associated with each of the specified keys.
     *
     * @param colKeys  a collection of keys to load
     *
     * @return a Map of keys to associated values, holding only the keys found
     */
    public Map loadAll(Collection colKeys);
    }
