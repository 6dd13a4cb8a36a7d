/*
 * Plain stand-in for the Soomla store and its billing service (not served here; billing is not
 * rebuilt, and this one answers unpaid):
 * the store's market purchase event.
 */
package com.soomla.store.events;

import com.soomla.store.domain.PurchasableVirtualItem;

public class MarketPurchaseEvent {
    public final PurchasableVirtualItem PurchasableVirtualItem;

    public MarketPurchaseEvent(PurchasableVirtualItem purchasableVirtualItem) {
        PurchasableVirtualItem = purchasableVirtualItem;
    }
}
