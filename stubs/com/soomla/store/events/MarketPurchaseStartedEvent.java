/*
 * Plain stand-in for the Soomla store and its billing service (not served here; billing is not
 * rebuilt, and this one answers unpaid):
 * the store's market purchase started event.
 */
package com.soomla.store.events;

import com.soomla.store.domain.PurchasableVirtualItem;

public class MarketPurchaseStartedEvent {
    private final PurchasableVirtualItem m_purchasableVirtualItem;

    public MarketPurchaseStartedEvent(PurchasableVirtualItem purchasableVirtualItem) {
        m_purchasableVirtualItem = purchasableVirtualItem;
    }

    public PurchasableVirtualItem getPurchasableVirtualItem() {
        return m_purchasableVirtualItem;
    }
}
