/*
 * Plain stand-in for the Soomla store and its billing service (not served here; billing is not
 * rebuilt, and this one answers unpaid):
 * the store's item purchased event.
 */
package com.soomla.store.events;

public class ItemPurchasedEvent {
    private final String m_itemId;

    public ItemPurchasedEvent(String itemId) {
        m_itemId = itemId;
    }

    public String getItemId() {
        return m_itemId;
    }
}
