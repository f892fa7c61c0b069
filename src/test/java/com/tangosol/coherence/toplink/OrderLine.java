package com.tangosol.coherence.toplink;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;

/**
* The example's entity with a composite primary key, {@link OrderLineKey}.
*/
@Entity
@IdClass(OrderLineKey.class)
public class OrderLine
    {
    /**
     * Create an OrderLine; required by JPA.
     */
    public OrderLine()
        {
        }

    /**
     * Create an OrderLine.
     *
     * @param nOrder    the order number
     * @param nLine     the line number within the order
     * @param sProduct  the product ordered
     */
    public OrderLine(int nOrder, int nLine, String sProduct)
        {
        m_nOrder   = nOrder;
        m_nLine    = nLine;
        m_sProduct = sProduct;
        }

    /**
     * {@inheritDoc}
     */
    public String toString()
        {
        return "OrderLine(" + m_nOrder + ", " + m_nLine + ", " + m_sProduct + ")";
        }

    /**
     * The order number, the first part of the primary key.
     */
    @Id
    protected int m_nOrder;

    /**
     * The line number, the second part of the primary key.
     */
    @Id
    protected int m_nLine;

    /**
     * The product ordered.
     */
    protected String m_sProduct;
    }
