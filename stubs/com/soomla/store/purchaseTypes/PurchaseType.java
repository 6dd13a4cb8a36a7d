/*
 * Plain stand-in for the Soomla store and its billing service (not served here; billing is not
 * rebuilt, and this one answers unpaid):
 * how an item is bought.
 */
package com.soomla.store.purchaseTypes;

import com.soomla.store.domain.PurchasableVirtualItem;
import com.soomla.store.exceptions.InsufficientFundsException;

public abstract class PurchaseType {
    public abstract void buy(PurchasableVirtualItem item, String payload) throws InsufficientFundsException;
}
