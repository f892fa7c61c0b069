package com.tangosol.coherence.toplink;

import java.io.Serializable;

/**
* The primary key class of {@link OrderLine}, and the cache key of its cache.
*/
public class OrderLineKey
        implements Serializable
    {
    /**
     * Create an OrderLineKey; required by JPA.
     */
    public OrderLineKey()
        {
        }

    /**
     * Create an OrderLineKey.
     *
     * @param nOrder  the order number
     * @param nLine   the line number within the order
     */
    public OrderLineKey(int nOrder, int nLine)
        {
        m_nOrder = nOrder;
        m_nLine  = nLine;
        }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object o)
        {
        return o instanceof OrderLineKey
            && ((OrderLineKey) o).m_nOrder == m_nOrder
            && ((OrderLineKey) o).m_nLine  == m_nLine;
        }

    /**
     * {@inheritDoc}
     */
    public int hashCode()
        {
        return 31 * m_nOrder + m_nLine;
        }

    /**
     * {@inheritDoc}
     */
    public String toString()
        {
        return "(" + m_nOrder + ", " + m_nLine + ")";
        }

    /**
     * The order number.
     */
    public int m_nOrder;

    /**
     * The line number within the order.
     */
    public int m_nLine;
    }
