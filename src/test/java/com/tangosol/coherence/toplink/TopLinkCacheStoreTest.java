package com.tangosol.coherence.toplink;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/**
* Tests each job of TopLinkCacheLoader and TopLinkCacheStore, built as the
* cache host builds them, on the example's persistence unit. Each test uses
* keys of its own.
*/
public class TopLinkCacheStoreTest
    {
    // ********************************************************************
    // ************************* set up ***********************************
    // ********************************************************************

    /**
     * Open the persistence unit, which registers the session "default".
     */
    @BeforeClass
    public static void openUnit()
        {
        s_factory = Persistence.createEntityManagerFactory("example");
        s_factory.createEntityManager().close();
        }

    /**
     * Close the persistence unit.
     */
    @AfterClass
    public static void closeUnit()
        {
        s_factory.close();
        }

    // ********************************************************************
    // ************************* tests ************************************
    // ********************************************************************

    /**
     * A cache maps to an entity through the default or a named session; a
     * null entity name or one with no descriptor fails at construction.
     */
    @Test
    public void testMapToEntity()
        {
        new TopLinkCacheStore("Person", "default").store(11, new Person(11, "Ann"));
        assertEquals("Person(11, Ann)", String.valueOf(new TopLinkCacheLoader("Person").load(11)));

        for (String sEntityName : new String[] {null, "Nothing"})
            {
            try
                {
                new TopLinkCacheLoader(sEntityName);
                fail("no error for entity " + sEntityName);
                }
            catch (IllegalArgumentException e)
                {
                }
            }
        }

    /**
     * load reads one entity by a single-field or a composite key, or null.
     */
    @Test
    public void testLoad()
        {
        TopLinkCacheStore storePerson = new TopLinkCacheStore("Person");
        TopLinkCacheStore storeLine   = new TopLinkCacheStore("OrderLine");
        storePerson.store(21, new Person(21, "Ann"));
        storeLine.store(new OrderLineKey(2, 1), new OrderLine(2, 1, "pen"));

        assertEquals("Person(21, Ann)", String.valueOf(storePerson.load(21)));
        assertNull(storePerson.load(22));
        assertEquals("OrderLine(2, 1, pen)", String.valueOf(storeLine.load(new OrderLineKey(2, 1))));
        assertNull(storeLine.load(new OrderLineKey(2, 2)));
        }

    /**
     * loadAll maps each key that has a row to its entity, for both key kinds.
     */
    @Test
    public void testLoadAll()
        {
        TopLinkCacheStore storePerson = new TopLinkCacheStore("Person");
        TopLinkCacheStore storeLine   = new TopLinkCacheStore("OrderLine");
        storePerson.store(31, new Person(31, "Ann"));
        storePerson.store(32, new Person(32, "Bob"));
        OrderLineKey key = new OrderLineKey(3, 1);
        storeLine.store(key, new OrderLine(3, 1, "pen"));

        Map mapPerson = storePerson.loadAll(Arrays.asList(31, 32, 33));
        assertEquals(new HashSet(Arrays.asList(31, 32)), mapPerson.keySet());
        assertEquals("Person(32, Bob)", String.valueOf(mapPerson.get(32)));

        Map mapLine = storeLine.loadAll(Arrays.asList(key, new OrderLineKey(3, 2)));
        assertEquals(1, mapLine.size());
        assertEquals("OrderLine(3, 1, pen)", String.valueOf(mapLine.get(key)));
        }

    /**
     * store inserts an entity, and a second store with its id updates it.
     */
    @Test
    public void testStore()
        {
        TopLinkCacheStore store = new TopLinkCacheStore("Person");
        store.store(41, new Person(41, "Ann"));
        store.store(41, new Person(41, "Bea"));

        assertEquals("Person(41, Bea)", String.valueOf(store.load(41)));
        }

    /**
     * storeAll inserts new entities and updates those already there.
     */
    @Test
    public void testStoreAll()
        {
        TopLinkCacheStore store = new TopLinkCacheStore("Person");
        store.store(51, new Person(51, "Ann"));
        Map mapEntries = new HashMap();
        mapEntries.put(51, new Person(51, "Bea"));
        mapEntries.put(52, new Person(52, "Bob"));
        store.storeAll(mapEntries);

        assertEquals("{51=Person(51, Bea), 52=Person(52, Bob)}",
            String.valueOf(store.loadAll(Arrays.asList(51, 52))));
        }

    /**
     * erase deletes one entity by its key.
     */
    @Test
    public void testErase()
        {
        TopLinkCacheStore store = new TopLinkCacheStore("Person");
        store.store(61, new Person(61, "Ann"));
        store.erase(61);

        assertNull(store.load(61));
        }

    /**
     * eraseAll deletes the entities of both key kinds that have a row and
     * skips the keys that have none.
     */
    @Test
    public void testEraseAll()
        {
        TopLinkCacheStore storePerson = new TopLinkCacheStore("Person");
        TopLinkCacheStore storeLine   = new TopLinkCacheStore("OrderLine");
        storePerson.store(71, new Person(71, "Ann"));
        storePerson.store(72, new Person(72, "Bob"));
        OrderLineKey key1 = new OrderLineKey(7, 1);
        OrderLineKey key2 = new OrderLineKey(7, 2);
        storeLine.store(key1, new OrderLine(7, 1, "pen"));
        storeLine.store(key2, new OrderLine(7, 2, "ink"));

        storePerson.eraseAll(Arrays.asList(71, 73));
        storeLine.eraseAll(Arrays.asList(key1, new OrderLineKey(7, 3)));

        assertEquals("[72]", storePerson.loadAll(Arrays.asList(71, 72)).keySet().toString());
        assertEquals("[" + key2 + "]", storeLine.loadAll(Arrays.asList(key1, key2)).keySet().toString());
        }

    // ********************************************************************
    // ************************* data members *****************************
    // ********************************************************************

    /**
     * The factory of the example's persistence unit, kept open while the
     * tests run.
     */
    protected static EntityManagerFactory s_factory;
    }
