/*
 * Plain stand-in for the Soomla store and its billing service (not served here; billing is not
 * rebuilt, and this one answers unpaid):
 * the store's good un equipped event.
 */
package com.soomla.store.events;

public class GoodUnEquippedEvent {
    private final String m_goodItemId;

    public GoodUnEquippedEvent(String goodItemId) {
        m_goodItemId = goodItemId;
    }

    public String getGoodItemId() {
        return m_goodItemId;
    }
}
