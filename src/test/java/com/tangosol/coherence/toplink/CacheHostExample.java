package com.tangosol.coherence.toplink;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

/**
* Plays the cache host's part: opens the example's persistence unit, which
* registers the TopLink session "default", builds a store for each cache as
* the host would, and calls each of its operations, printing what comes back.
*/
public class CacheHostExample
    {
    /**
     * Run the example.
     *
     * @param asArg  not used
     */
    public static void main(String[] asArg)
        {
        // the first EntityManager deploys the unit and registers its session;
        // the factory stays open while the stores are in use, as closing it
        // logs out that session
        EntityManagerFactory factory = Persistence.createEntityManagerFactory("example");
        factory.createEntityManager().close();
        try
            {
            TopLinkCacheStore storePerson = new TopLinkCacheStore("Person");
            Map mapPerson = new HashMap();
            mapPerson.put(1, new Person(1, "Ann"));
            mapPerson.put(2, new Person(2, "Bob"));
            mapPerson.put(3, new Person(3, "Cid"));
            storePerson.storeAll(mapPerson);
            storePerson.store(2, new Person(2, "Bea"));
            System.out.println("Person load(2)          = " + storePerson.load(2));
            System.out.println("Person load(9)          = " + storePerson.load(9));
            System.out.println("Person loadAll(1, 2, 9) = " + storePerson.loadAll(Arrays.asList(1, 2, 9)));
            storePerson.erase(1);
            storePerson.eraseAll(Arrays.asList(2, 9));
            System.out.println("Person after erase(1), eraseAll(2, 9): loadAll(1, 2, 3) = "
                + storePerson.loadAll(Arrays.asList(1, 2, 3)));

            TopLinkCacheStore storeLine = new TopLinkCacheStore("OrderLine", "default");
            OrderLineKey      key1      = new OrderLineKey(7, 1);
            OrderLineKey      key2      = new OrderLineKey(7, 2);
            OrderLineKey      key3      = new OrderLineKey(8, 1);
            OrderLineKey      keyNone   = new OrderLineKey(9, 9);
            Map mapLine = new HashMap();
            mapLine.put(key1, new OrderLine(7, 1, "pen"));
            mapLine.put(key2, new OrderLine(7, 2, "ink"));
            mapLine.put(key3, new OrderLine(8, 1, "pad"));
            storeLine.storeAll(mapLine);
            storeLine.store(key2, new OrderLine(7, 2, "nib"));
            System.out.println("OrderLine load" + key2 + "   = " + storeLine.load(key2));
            System.out.println("OrderLine load" + keyNone + "   = " + storeLine.load(keyNone));
            System.out.println("OrderLine loadAll       = "
                + storeLine.loadAll(Arrays.asList(key1, key2, keyNone)));
            storeLine.erase(key1);
            storeLine.eraseAll(Arrays.asList(key2, keyNone));
            System.out.println("OrderLine after erase" + key1 + ", eraseAll" + key2 + keyNone
                + ": loadAll = " + storeLine.loadAll(Arrays.asList(key1, key2, key3)));
            }
        finally
            {
            factory.close();
            }
        }
    }
