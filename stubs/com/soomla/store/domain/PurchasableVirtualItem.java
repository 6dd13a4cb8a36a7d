/*
 * Plain stand-in for the Soomla store and its billing service (not served here; billing is not
 * rebuilt, and this one answers unpaid):
 * an item that is bought in the way its purchase type says.
 */
package com.soomla.store.domain;

import com.soomla.store.purchaseTypes.PurchaseType;

public abstract class PurchasableVirtualItem extends VirtualItem {
    private final PurchaseType m_purchaseType;

    public PurchasableVirtualItem(String name, String description, String itemId, PurchaseType purchaseType) {
        super(name, description, itemId);
        m_purchaseType = purchaseType;
    }

    public PurchaseType getPurchaseType() {
        return m_purchaseType;
    }
}
