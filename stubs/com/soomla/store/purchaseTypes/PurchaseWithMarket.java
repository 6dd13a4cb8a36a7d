/*
 * Plain stand-in for the Soomla store and its billing service (not served here; billing is not
 * rebuilt, and this one answers unpaid):
 * an item bought through the market.
 */
package com.soomla.store.purchaseTypes;

import com.soomla.store.SoomlaStore;
import com.soomla.store.domain.MarketItem;
import com.soomla.store.domain.PurchasableVirtualItem;

public class PurchaseWithMarket extends PurchaseType {
    private final MarketItem m_marketItem;

    public PurchaseWithMarket(MarketItem marketItem) {
        m_marketItem = marketItem;
    }

    public MarketItem getMarketItem() {
        return m_marketItem;
    }

    @Override
    public void buy(PurchasableVirtualItem item, String payload) {
        SoomlaStore.getInstance().buyWithMarket(item, payload);
    }
}
