package com.tangosol.coherence.toplink;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
* The example's entity with a single-field primary key.
*/
@Entity
public class Person
    {
    /**
     * Create a Person; required by JPA.
     */
    public Person()
        {
        }

    /**
     * Create a Person.
     *
     * @param nId    the primary key
     * @param sName  the name
     */
    public Person(int nId, String sName)
        {
        m_nId   = nId;
        m_sName = sName;
        }

    /**
     * {@inheritDoc}
     */
    public String toString()
        {
        return "Person(" + m_nId + ", " + m_sName + ")";
        }

    /**
     * The primary key.
     */
    @Id
    protected int m_nId;

    /**
     * The name.
     */
    protected String m_sName;
    }
