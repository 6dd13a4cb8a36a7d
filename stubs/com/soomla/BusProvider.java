/*
 * Plain stand-in for the Soomla store and its billing service (not served here; billing is not
 * rebuilt, and this one answers unpaid):
 * the one event bus of the store.
 */
package com.soomla;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class BusProvider {
    private static final Bus s_bus = new Bus(ThreadEnforcer.ANY);

    public static Bus getInstance() {
        return s_bus;
    }
}
