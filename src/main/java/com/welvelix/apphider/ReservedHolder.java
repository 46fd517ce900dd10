/*
 * Empty final class with only a no-argument constructor; it holds no state.
 */
package com.welvelix.apphider;

public final class ReservedHolder
{

    public ReservedHolder()
    {
    }
}
