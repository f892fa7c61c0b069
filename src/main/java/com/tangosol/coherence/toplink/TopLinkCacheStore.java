package com.tangosol.coherence.toplink;

import com.tangosol.net.cache.CacheStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.toplink.essentials.sessions.UnitOfWork;

/**
* Coherence Cache generic persistence implementation using
* Oracle TopLink Essentials.
*
* This <tt>CacheStore</tt> implementation maps a given cache to
* the specified entity name.
*
*/
public class TopLinkCacheStore
        extends TopLinkCacheLoader
        implements CacheStore
    {
    // ********************************************************************
    // ********************** constructors ********************************
    // ********************************************************************

    /**
     * Create a TopLinkCacheStore that maps a cache to the specified
     * entity name using a default session.
     *
     * @param   sEntityName  the TopLink entity name assigned
     *                       to the cache assigned to this CacheLoader
     */
    public TopLinkCacheStore(String sEntityName)
        {
        super(sEntityName);
        }

    /**
     * Create a TopLinkCacheStore that maps a cache to the specified
     * entity name using a default session or the session specified
     * by the session name.
     *
     * @param   sEntityName  the TopLink entity name associated with the
     *                       cache assigned to this CacheLoader instance
     * @param   sSessionName the name of the session to use
     *                       (optional; may be null to use the default session)
     */
    public TopLinkCacheStore(String sEntityName, String sSessionName)
        {
        super(sEntityName, sSessionName);
        }


    // ********************* CacheStore methods ***************************

    /**
     * Store a (new or modified) cache entry into the TopLink-managed
     * data store.
     *
     * @param oKey The cache entry key
     * @param oValue The cache entry value (the value to write)
     */
    public void store(Object oKey, Object oValue)
        {
        UnitOfWork uow = m_session.acquireUnitOfWork();
        try
            {
            // Merges the cache value into the unit of work as a new or changed object. oKey is not
            // used, so the entity's own PK decides which row is written.
            uow.mergeClone(oValue);
            uow.commit();
            }
        finally
            {
            // Released in finally, so the unit of work is freed whether or not the merge or commit
            // throws.
            uow.release();
            }
        }

    /**
     * Store a collection of (new or modified) cache entries into TopLink.
     *
     * @param mapEntries a Map of entries to store
     */
    public void storeAll(Map mapEntries)
        {
        UnitOfWork uow= m_session.acquireUnitOfWork();
        try
            {
            // Only the values are merged, all in one unit of work, so the whole batch is written
            // by a single commit and the map keys play no part.
            for (Iterator iter = mapEntries.values().iterator();
                 iter.hasNext();)
                {
                uow.mergeClone(iter.next());
                }
            uow.commit();
            }
        finally
            {
            uow.release();
            }
        }

    /**
     * Remove a cache entry identified by a cache key from the
     * corresponding TopLink entity.
     *
     * @param oKey the cache key.
     */
    public void erase(Object oKey)
        {
        UnitOfWork uow = m_session.acquireUnitOfWork();
        try
            {
            // The entity is read through the same unit of work that deletes it, so the delete
            // applies to the instance this unit of work tracks.
            uow.deleteObject(queryByPk(uow, oKey));
            uow.commit();
            }
        finally
            {
            uow.release();
            }
        }

    /**
     * Erase a collection of entities from a TopLink entity.
     *
     * @param colKeys a collection of cache keys for the entities to remove
     */
    public void eraseAll(Collection colKeys)
        {
        UnitOfWork uow = m_session.acquireUnitOfWork();
        try
            {
            List listValues;

            // by-collection-of-PK querying only works
            // for single valued PKs, so for composite PKs
            // we need to iterate and query by-PK
            if (m_fUsePkClass)
                {
                listValues = new ArrayList(colKeys.size());
                for (Iterator iter = colKeys.iterator(); iter.hasNext(); )
                    {
                    Object oValue = queryByPk(uow, iter.next());
                    // Keys with no matching row are skipped, so they cause no delete.
                    if (oValue != null)
                        {
                        listValues.add(oValue);
                        }
                    }
                }
            else
                {
                listValues = (List) queryByPkCollection(uow, colKeys);
                }
            // All deletes share one unit of work and are written by the single commit that
            // follows.
            for (Iterator iter = listValues.iterator(); iter.hasNext();)
                {
                uow.deleteObject(iter.next());
                }
            uow.commit();
            }
        finally
            {
            uow.release();
            }
        }
    }
