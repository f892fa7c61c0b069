/*
* Stand-in for the cache host's type of the same name, which is not
* fetched: it lets the library compile and run without the host.
*/
package com.tangosol.util;

/**
* Stand-in for the cache host's base class. None of its members is
* called, so it is empty.
*/
public abstract class Base
    {
    }
