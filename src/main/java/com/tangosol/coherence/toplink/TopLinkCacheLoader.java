package com.tangosol.coherence.toplink;

import com.tangosol.net.cache.CacheLoader;
import com.tangosol.util.Base;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import oracle.toplink.essentials.descriptors.ClassDescriptor;
import oracle.toplink.essentials.internal.ejb.cmp3.base.CMP3Policy;
import oracle.toplink.essentials.internal.sessions.AbstractSession;
import oracle.toplink.essentials.mappings.DatabaseMapping;
import oracle.toplink.essentials.queryframework.ReadAllQuery;
import oracle.toplink.essentials.queryframework.ReadObjectQuery;
import oracle.toplink.essentials.sessions.Session;
import oracle.toplink.essentials.sessions.UnitOfWork;
import oracle.toplink.essentials.tools.sessionmanagement.SessionManager;

/**
* Coherence Cache generic persistence implementation
* using Oracle TopLink Essentials.
*
* This <tt>CacheLoader</tt> implementation maps every
* entity to a cache.
*
*/
public class TopLinkCacheLoader
    extends Base
    implements CacheLoader
{
    // ********************************************************************
    // ********************** Constructors ********************************
    // ********************************************************************

    /**
     * Create a TopLinkCacheLoader that maps a cache to the specified
     * entity name using a default session.
     *
     * @param   sEntityName  the TopLink entity name associated with the
     *                       cache assigned to this CacheLoader instance
     */
    public TopLinkCacheLoader(String sEntityName)
        {
        this(sEntityName, null);
        }

    /**
     * Create a TopLinkCacheLoader that maps a cache to the specified
     * entity name using a default session or the session specified
     * by the session name.
     *
     * @param   sEntityName  the TopLink entity name associated with the
     *                       cache assigned to this CacheLoader instance
     * @param   sSessionName the name of the session to use
     *                       (optional; may be null to use the default session)
     */
    public TopLinkCacheLoader(String sEntityName, String sSessionName)
        {
        // All setup happens here, including session lookup and PK analysis, so a misconfigured
        // entity or session fails when the loader is constructed.
        initialize(sEntityName, sSessionName);
        }


    // ********************************************************************
    // ********************* CacheLoader methods **************************
    // ********************************************************************

    /**
     * Load an Object, identified by the passed cache key, from TopLink.
     *
     * @param oKey the cache key
     *
     * @return the loaded Object or null if not found
     */
    public Object load(Object oKey)
        {
        UnitOfWork uow = m_session.acquireUnitOfWork();
        try
            {
            return queryByPk(uow, oKey);
            }
        finally
            {
            // Released in finally, so the unit of work is freed even when the query throws.
            uow.release();
            }
        }

    /**
     * Load a collection of entities, identified by the passed
     * collection of cache keys, from TopLink.
     *
     * @param colKeys a collection of cache keys
     *
     * @return a Map of key-entity pairs
     */
    public Map loadAll(Collection colKeys)
        {
        // One unit of work serves every lookup in the batch and is released once at the end.
        UnitOfWork uow = m_session.acquireUnitOfWork();
        try
            {
            Map mapResult = new HashMap();

            if (m_fUsePkClass)
                {
                // queryByPkCollection only works for a single-field PK,
                // so composite PKs are queried one at a time
                for (Iterator iter = colKeys.iterator(); iter.hasNext(); )
                    {
                    Object oKey   = iter.next();
                    Object oValue = queryByPk(uow, oKey);
                    // A null result means no row exists for that key, so the key is left out of
                    // the map rather than mapped to null.
                    if (oValue != null)
                        {
                        mapResult.put(oKey, oValue);
                        }
                    }
                }
            else
                {
                // each key is taken from the PK attribute of the loaded entity
                // A key with no matching row yields no entity and so no entry. The map holds only
                // what the IN query returned, keyed by each entity's own PK value.
                for (Iterator iter = ((List) queryByPkCollection(uow, colKeys)).iterator();
                        iter.hasNext(); )
                    {
                    Object oValue = iter.next();
                    Object oKey   = m_mappingPk.getAttributeValueFromObject(oValue);
                    mapResult.put(oKey, oValue);
                    }
                }

            return mapResult;
            }
        finally
            {
            uow.release();
            }
        }

    // ********************************************************************
    // *********************** protected operations ***********************
    // ********************************************************************

    /**
     * Perform initialization specific to the entity associated with
     * this cache store (e.g. obtain ClassDescriptor, Mappings).
     *
     * @param sEntityName   the entity name for which to obtain metadata
     * @param sSessionName  the name of the session to use
     *                      (optional; may be null to use default session)
     */
    protected void initialize(String sEntityName, String sSessionName)
        {
        if (sEntityName == null)
            {
            throw new IllegalArgumentException(
                "Entity name must be specified");
            }

        m_sEntityName = sEntityName;

        if (sSessionName == null)
            {
            m_session = SessionManager.getManager().getDefaultSession();
            }
        else
            {
            m_session = SessionManager.getManager().getSession(sSessionName);
            }

        // The entity name is looked up as a descriptor alias. A name with no descriptor fails at
        // once with IllegalArgumentException.
        ClassDescriptor descEntity = m_session.getClassDescriptorForAlias(sEntityName);
        if (descEntity == null)
            {
            throw new IllegalArgumentException("Unable to find ClassDescriptor for entity "
                + sEntityName + ".");
            }

        m_descEntity    = descEntity;
        m_clzEntity     = descEntity.getJavaClass();

        // ensure that we have a PK mapping for this entity
        List listMappings = descEntity.getObjectBuilder().getPrimaryKeyMappings();
        // An entity with no PK mapping cannot be loaded by key, so construction fails here rather
        // than on the first load.
        if (listMappings.size() == 0)
            {
            throw new IllegalStateException("PK not mapped in entity " + sEntityName + ".");
            }

        // Exactly one PK mapping selects the single-field path. m_mappingPk and m_sPkField are set
        // only here, so they stay null for composite keys and must not be read while m_fUsePkClass
        // is true.
        if (listMappings.size() == 1)
            {
            m_mappingPk = (DatabaseMapping) listMappings.get(0);
            m_sPkField = m_mappingPk.getAttributeName();
            }
        else
            {
            m_fUsePkClass = true;
            }
        }

    /**
     * Issue a TopLink Query by PK.
     *
     * @param uow the unit of work to query in (may be null to use the session)
     * @param pk the primary key value
     *
     * @return the entity instance identified by the passed primary key
     */
    protected Object queryByPk(UnitOfWork uow, Object pk)
        {
        Vector vectorPk;
        // A composite key is converted by the entity's CMP3 policy into the PK value vector. A
        // single-field key is used directly as the only element of that vector.
        if (m_fUsePkClass)
            {
            // composite PK
            vectorPk = ((CMP3Policy) m_descEntity.getCMPPolicy()).
                createPkVectorFromKey(pk, (AbstractSession) m_session);
            }
        else
            {
            // single-field PK
            vectorPk = new Vector();
            vectorPk.add(pk);
            }

        ReadObjectQuery query = new ReadObjectQuery(m_clzEntity);
        query.setSelectionKey(vectorPk);

        return uow == null ? m_session.executeQuery(query) : uow.executeQuery(query);
        }

    /**
     * Issue a TopLink Query by-collection-of-PKs.
     *
     * @param uow the unit of work to query in (may be null to use the session)
     * @param colPk a collection of primary keys
     *
     * @return a list of entities whose primary keys are in the passed collection
     */
    protected Object queryByPkCollection(UnitOfWork uow, Collection colPk)
        {
        // Copied into a new Vector for the IN expression, leaving the caller's collection
        // untouched.
        Vector vectorKeys = new Vector(colPk);
        ReadAllQuery query = new ReadAllQuery(m_clzEntity);

        // Builds one IN expression over all keys, so a single query covers the whole collection.
        // This depends on m_sPkField, which is set only for single-field PKs.
        query.setSelectionCriteria(query.getExpressionBuilder().get(this.m_sPkField).in(vectorKeys));

        return uow == null ? m_session.executeQuery(query) : uow.executeQuery(query);
        }

    // ********************************************************************
    // ******************* cached, cloned persistence data ****************
    // ********************************************************************

    /**
     * The TopLink entity name.
     */
    protected String m_sEntityName;

    /**
     * The entity Java class.
     */
    protected Class m_clzEntity;

    /**
     * Specifies whether the entity has a composite primary key.
     */
    protected boolean m_fUsePkClass;

    /**
     * The entity PK mapping, if the entity has a single-field PK.
     */
    protected DatabaseMapping m_mappingPk;

    /**
     * The entity PK field name, if the entity has a single-field PK.
     */
    protected String m_sPkField;

    /**
     * The entity ClassDescriptor.
     */
    protected ClassDescriptor m_descEntity;

    /**
     * Reference to the TopLink session.
     */
    protected Session m_session;
    }
