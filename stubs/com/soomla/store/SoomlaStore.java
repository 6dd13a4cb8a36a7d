/*
 * Plain stand-in for the Soomla store and its billing service (not served here; billing is not
 * rebuilt, and this one answers unpaid):
 * loads the assets, and answers restore, refresh and market purchases as a
 * billing service whose user never pays.
 */
package com.soomla.store;

import com.soomla.BusProvider;
import com.soomla.store.billing.google.GooglePlayIabService;
import com.soomla.store.data.StoreInfo;
import com.soomla.store.domain.PurchasableVirtualItem;
import com.soomla.store.events.MarketItemsRefreshFinishedEvent;
import com.soomla.store.events.MarketItemsRefreshStartedEvent;
import com.soomla.store.events.MarketPurchaseCancelledEvent;
import com.soomla.store.events.MarketPurchaseStartedEvent;
import com.soomla.store.events.RestoreTransactionsFinishedEvent;
import com.soomla.store.events.RestoreTransactionsStartedEvent;
import com.soomla.store.events.SoomlaStoreInitializedEvent;

public class SoomlaStore {
    private static final SoomlaStore s_instance = new SoomlaStore();

    public static SoomlaStore getInstance() {
        return s_instance;
    }

    public boolean initialize(IStoreAssets storeAssets) {
        StoreInfo.setStoreAssets(storeAssets);
        BusProvider.getInstance().post(new SoomlaStoreInitializedEvent());
        return true;
    }

    public GooglePlayIabService getInAppBillingService() {
        return GooglePlayIabService.getInstance();
    }

    /** Nothing was ever paid, so there is nothing to restore. */
    public void restoreTransactions() {
        BusProvider.getInstance().post(new RestoreTransactionsStartedEvent());
        BusProvider.getInstance().post(new RestoreTransactionsFinishedEvent(true));
    }

    public void refreshMarketItemsDetails() {
        BusProvider.getInstance().post(new MarketItemsRefreshStartedEvent());
        BusProvider.getInstance().post(new MarketItemsRefreshFinishedEvent());
    }

    /** The purchase starts, and the user leaves it unpaid. */
    public void buyWithMarket(PurchasableVirtualItem item, String payload) {
        // Both events reach subscribers before this returns, unlike Soomla, which waits on the
        // Google Play purchase flow.
        BusProvider.getInstance().post(new MarketPurchaseStartedEvent(item));
        BusProvider.getInstance().post(new MarketPurchaseCancelledEvent(item));
    }
}
