/*
 * Plain stand-in for the Soomla store and its billing service (not served here; billing is not
 * rebuilt, and this one answers unpaid):
 * the store's market refund event.
 */
package com.soomla.store.events;

import com.soomla.store.domain.PurchasableVirtualItem;

public class MarketRefundEvent {
    private final PurchasableVirtualItem m_purchasableVirtualItem;

    public MarketRefundEvent(PurchasableVirtualItem purchasableVirtualItem) {
        m_purchasableVirtualItem = purchasableVirtualItem;
    }

    public PurchasableVirtualItem getPurchasableVirtualItem() {
        return m_purchasableVirtualItem;
    }
}
