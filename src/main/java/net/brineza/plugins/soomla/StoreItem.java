/*
 * Connects a native host to the Soomla store library on Android by acting as the store's asset
 * source and as its event listener. The constructor registers the object on the Otto event bus and
 * then initializes Soomla, passing this object as the IStoreAssets. The store then pulls the
 * version, currencies, goods, packs and categories through the overrides, which fetch them from
 * native code. Store events arrive at the @Subscribe handlers, and each is forwarded to native
 * code as a string signature plus a payload. shutdown, also reached through onPluginDestroy, takes
 * the object off the bus.
 */
package net.brineza.plugins.soomla;

import com.soomla.BusProvider;
import com.soomla.Soomla;
import com.soomla.SoomlaApp;
import com.soomla.store.IStoreAssets;
import com.soomla.store.SoomlaStore;
import com.soomla.store.StoreInventory;
import com.soomla.store.billing.google.GooglePlayIabService;
import com.soomla.store.data.StoreInfo;
import com.soomla.store.domain.MarketItem;
import com.soomla.store.domain.PurchasableVirtualItem;
import com.soomla.store.domain.VirtualCategory;
import com.soomla.store.domain.virtualCurrencies.VirtualCurrency;
import com.soomla.store.domain.virtualCurrencies.VirtualCurrencyPack;
import com.soomla.store.domain.virtualGoods.VirtualGood;
import com.soomla.store.events.BillingNotSupportedEvent;
import com.soomla.store.events.BillingSupportedEvent;
import com.soomla.store.events.CurrencyBalanceChangedEvent;
import com.soomla.store.events.GoodBalanceChangedEvent;
import com.soomla.store.events.GoodEquippedEvent;
import com.soomla.store.events.GoodUnEquippedEvent;
import com.soomla.store.events.GoodUpgradeEvent;
import com.soomla.store.events.IabServiceStartedEvent;
import com.soomla.store.events.IabServiceStoppedEvent;
import com.soomla.store.events.ItemPurchaseStartedEvent;
import com.soomla.store.events.ItemPurchasedEvent;
import com.soomla.store.events.MarketItemsRefreshFailedEvent;
import com.soomla.store.events.MarketItemsRefreshFinishedEvent;
import com.soomla.store.events.MarketItemsRefreshStartedEvent;
import com.soomla.store.events.MarketPurchaseCancelledEvent;
import com.soomla.store.events.MarketPurchaseEvent;
import com.soomla.store.events.MarketPurchaseStartedEvent;
import com.soomla.store.events.MarketRefundEvent;
import com.soomla.store.events.RestoreTransactionsFinishedEvent;
import com.soomla.store.events.RestoreTransactionsStartedEvent;
import com.soomla.store.events.SoomlaStoreInitializedEvent;
import com.soomla.store.events.UnexpectedStoreErrorEvent;
import com.soomla.store.exceptions.InsufficientFundsException;
import com.soomla.store.exceptions.VirtualItemNotFoundException;
import com.soomla.store.purchaseTypes.PurchaseWithMarket;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import net.brineza.helper.VPlayApplication;
import net.brineza.plugins.AbstractPluginItem;

public class StoreItem extends AbstractPluginItem
    implements IStoreAssets
{
    /**
     * These are implemented outside Java, and each takes the long handle that identifies the
     * native counterpart of this object.
     */
    public native static String getSecret(long refId);
    public native static String getPublicKey(long refId);
    public native static int getAssetsVersion(long refId);
    public native static VirtualCurrency[] getAssetsCurrencies(long refId);
    public native static VirtualGood[] getAssetsGoods(long refId);
    public native static VirtualCurrencyPack[] getAssetsCurrencyPacks(long refId);
    /**
     * The five event callbacks differ only in payload shape: none, one boolean, one string, two
     * strings, or one string and two ints. The string argument names the event on the native side.
     */
    public native static void eventCallback1(long refId, String sig);
    public native static void eventCallback2(long refId, String sig, boolean param);
    public native static void eventCallback3(long refId, String sig, String param);
    public native static void eventCallback4(long refId, String sig, String param1, String param2);
    public native static void eventCallback5(long refId, String sig, String param1, int param2, int param3);

    /**
     * Set right after bus registration and cleared in shutdown, so the object is unregistered from
     * the bus at most once.
     */
    private boolean m_isRegistered = false;

    public StoreItem ( long refId )
    {
        super(refId);

        log("Init new StoreItem...");

        // Only NullPointerException is caught here, so any other exception escapes the
        // constructor. Because the flag is set before the Soomla calls, shutdown still unregisters
        // if a later step fails.
        try
        {
            // initialize store
            BusProvider.getInstance().register(this);
            m_isRegistered = true;

            SoomlaApp.setExternalContext(VPlayApplication.getContext());

            Soomla.initialize(getSecret(refId));
            // Passing this object as the asset source makes the store call getVersion,
            // getCurrencies, getGoods, getCurrencyPacks and getCategories, each of which calls
            // into native code.
            SoomlaStore.getInstance().initialize(this);

            // The native public key is applied only when the active billing service is the Google
            // Play one. Any other service gets no key from this code.
            if (SoomlaStore.getInstance().getInAppBillingService() instanceof GooglePlayIabService)
                GooglePlayIabService.getInstance().setPublicKey(getPublicKey(refId));
        }
        catch (NullPointerException e)
        {
            log("Exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void shutdown ()
    {
        if (m_isRegistered)
        {
            // The flag is cleared before unregistering, so a repeated call to shutdown or
            // onPluginDestroy does nothing.
            m_isRegistered = false;
            BusProvider.getInstance().unregister(this);
        }
    }

    @Override
    public void onPluginDestroy()
    {
        // Runs the base class teardown first, then leaves the event bus so no further events are
        // forwarded.
        super.onPluginDestroy();
        shutdown();
    }

    // own exposed functions
    public int getItemBalance(String itemId) throws VirtualItemNotFoundException
    {
        return StoreInventory.getVirtualItemBalance(itemId); // throws VirtualItemNotFoundException
    }

    public void restoreTransactions()
    {
        // Gives no result directly. Progress comes back through onRestoreTransactionsStarted and
        // onRestoreTransactionsFinished as restoreAllTransactionsStarted and
        // restoreAllTransactionsFinished.
        SoomlaStore.getInstance().restoreTransactions();
    }

    public void refreshGoodDetails ()
    {
        // Gives no result directly. The outcome comes back through the marketItemsRefreshStarted,
        // marketItemsRefreshFinished or marketItemsRefreshFailed events.
        SoomlaStore.getInstance().refreshMarketItemsDetails();
    }

    /**
     * buy a good with item id. (throws on error or insufficient funds)
     */
    public void buyItemWithItemId(String itemId) throws VirtualItemNotFoundException, InsufficientFundsException {
        // The second argument to buy, a payload, is passed as null.
        StoreInventory.buy(itemId, null); // throws VirtualItemNotFoundException, InsufficientFundsException
    }

    public void giveAmount(String itemId, int amount) throws VirtualItemNotFoundException
    {
        // Changes the balance by amount without any purchase. The resulting balance change is
        // reported back through the balance-changed handlers below.
        StoreInventory.giveVirtualItem(itemId, amount); // throws VirtualItemNotFoundException
    }

    public void takeAmount(String itemId, int amount) throws VirtualItemNotFoundException
    {
        StoreInventory.takeVirtualItem(itemId, amount); // throws VirtualItemNotFoundException
    }

    public MarketItem getMarketItem(String itemId) throws VirtualItemNotFoundException
    {
        PurchasableVirtualItem pvi = StoreInfo.getPurchasableItem(itemId);
        // Only items bought through the market carry a MarketItem. Any other purchase type logs a
        // warning and returns null, so callers must check for null.
        if (pvi.getPurchaseType() instanceof PurchaseWithMarket)
        {
            return ((PurchaseWithMarket)pvi.getPurchaseType()).getMarketItem();
        }
        else
        {
            log("Warning: Purchasetype is not PurchaseWithMarket (" + itemId + ")!");
            return null;
        }
    }

    @Override
    public int getVersion()
    {
        return getAssetsVersion(m_nativeRef);
    }

    @Override
    public VirtualCurrency[] getCurrencies()
    {
        return getAssetsCurrencies(m_nativeRef);
    }

    @Override
    public VirtualGood[] getGoods()
    {
        return getAssetsGoods(m_nativeRef);
    }

    @Override
    public VirtualCurrencyPack[] getCurrencyPacks()
    {
        return getAssetsCurrencyPacks(m_nativeRef);
    }

    @Override
    public VirtualCategory[] getCategories()
    {
        // all goods go into a single category
        VirtualGood[] goods = getGoods();
        // Puts every good's item id into one list, in the order getGoods returns them. For
        // example, goods with ids a and b give one category "General" holding [a, b]. An empty
        // goods array still gives one category, with an empty list.
        ArrayList<String> tmpAllItems = new ArrayList<String>();

        for(int i=0; i<goods.length; i++) {
            tmpAllItems.add(goods[i].getItemId());
        }

        return new VirtualCategory[]{
                new VirtualCategory("General", tmpAllItems)
        };
    }

    // Events
    @Subscribe
    public void onBillingNotSupported ( BillingNotSupportedEvent e )
    {
        log("Java: onBillingNotSupported");
        // Both billing events share the signature "billingSupported", and only the boolean tells
        // them apart: false here, true in onBillingSupported.
        eventCallback2(m_nativeRef, "billingSupported", false);
    }

    @Subscribe
    public void onBillingSupported ( BillingSupportedEvent e )
    {
        log("Java: onBillingSupported");
        eventCallback2(m_nativeRef, "billingSupported", true);
    }

    @Subscribe
    public void onCurrencyBalanceChanged ( CurrencyBalanceChangedEvent e )
    {
        log("Java: onCurrencyBalanceChanged");
        // Forwards the item id, the new balance and the amount added. For example, a currency at 3
        // that receives 5 would arrive as balance 8 with 5 added.
        eventCallback5(m_nativeRef, "currencyBalanceChanged", e.getCurrencyItemId(), e.getBalance(), e.getAmountAdded());
    }

    @Subscribe
    public void onGoodBalanceChanged ( GoodBalanceChangedEvent e )
    {
        log("Java: onGoodBalanceChanged");
        eventCallback5(m_nativeRef, "goodBalanceChanged", e.getGoodItemId(), e.getBalance(), e.getAmountAdded());
    }

    @Subscribe
    public void onVirtualGoodEquipped ( GoodEquippedEvent e )
    {
        log("Java: onVirtualGoodEquipped");
        eventCallback3(m_nativeRef, "goodEquipped", e.getGoodItemId());
    }

    @Subscribe
    public void onVirtualGoodUnequipped ( GoodUnEquippedEvent e )
    {
        log("Java: onVirtualGoodUnequipped");
        eventCallback3(m_nativeRef, "goodUnequipped", e.getGoodItemId());
    }

    @Subscribe
    public void onGoodUpgradeEvent ( GoodUpgradeEvent e )
    {
        log("Java: onGoodUpgradeEvent");
        // The second string is the good's current upgrade, as returned by the event.
        eventCallback4(m_nativeRef, "goodUpgrade", e.getGoodItemId(), e.getCurrentUpgrade());
    }

    @Subscribe
    public void onItemPurchased ( ItemPurchasedEvent e )
    {
        log("Java: onItemPurchased");
        eventCallback3(m_nativeRef, "itemPurchased", e.getItemId());
    }

    @Subscribe
    public void onItemPurchaseStarted ( ItemPurchaseStartedEvent e )
    {
        // This event is only logged and is not forwarded to native code. The same holds for
        // store-initialized and the two IAB service events.
        log("Java: onItemPurchaseStarted");
    }

    @Subscribe
    public void onMarketPurchaseCancelled ( MarketPurchaseCancelledEvent e )
    {
        log("Java: onMarketPurchaseCancelled");
        // The native signature is spelled "storePurchaseCanceled", with one l.
        eventCallback3(m_nativeRef, "storePurchaseCanceled", e.getPurchasableVirtualItem().getItemId());
    }

    @Subscribe
    public void onMarketPurchase ( MarketPurchaseEvent e )
    {
        log("Java: onMarketPurchase");
        // The item comes from the event's public field instead of a getter, unlike the other
        // market events.
        eventCallback3(m_nativeRef, "storePurchased", e.PurchasableVirtualItem.getItemId());
    }

    @Subscribe
    public void onMarketPurchaseStarted ( MarketPurchaseStartedEvent e )
    {
        log("Java: onMarketPurchaseStarted");
        eventCallback3(m_nativeRef, "storePurchaseStarted", e.getPurchasableVirtualItem().getItemId());
    }

    @Subscribe
    public void onRestoreTransactionsFinished ( RestoreTransactionsFinishedEvent e )
    {
        log("Java: onRestoreTransactionsFinished");
        // Passes the event's success flag, so one signature covers both a successful and a failed
        // restore.
        eventCallback2(m_nativeRef, "restoreAllTransactionsFinished", e.isSuccess());
    }

    @Subscribe
    public void onRestoreTransactionsStarted ( RestoreTransactionsStartedEvent e )
    {
        log("Java: onRestoreTransactionsStarted");
        eventCallback1(m_nativeRef, "restoreAllTransactionsStarted");
    }

    @Subscribe
    public void onUnexpectedErrorInStore ( UnexpectedStoreErrorEvent e )
    {
        log("Java: onUnexpectedErrorInStore");
        // Forwards only the signature. No details from the error event reach native code.
        eventCallback1(m_nativeRef, "unexpectedError");
    }

    @Subscribe
    public void onSoomlaStoreInitialized ( SoomlaStoreInitializedEvent e )
    {
        log("Java: onSoomlaStoreInitialized");
    }

    @Subscribe
    public void onMarketRefund ( MarketRefundEvent e )
    {
        log("Java: onMarketRefund");
        eventCallback3(m_nativeRef, "storeRefund", e.getPurchasableVirtualItem().getItemId());
    }

    @Subscribe
    public void onIabServiceStarted ( IabServiceStartedEvent e )
    {
        log("Java: onIabServiceStarted");
    }

    @Subscribe
    public void onIabServiceStopped ( IabServiceStoppedEvent e )
    {
        log("Java: onIabServiceStopped");
    }

    @Subscribe
    public void onMarketItemsRefreshStarted ( MarketItemsRefreshStartedEvent e )
    {
        log("Java: onMarketItemsRefreshStarted");
        eventCallback1(m_nativeRef, "marketItemsRefreshStarted");
    }

    @Subscribe
    public void onMarketItemsRefreshFinished ( MarketItemsRefreshFinishedEvent e )
    {
        log("Java: onMarketItemsRefreshFinishedEvent");
        // Finished always sends true and failed always sends false, each under its own signature,
        // so native code can tell them apart by name alone.
        eventCallback2(m_nativeRef, "marketItemsRefreshFinished", true);
    }

    @Subscribe
    public void onMarketItemsRefreshFailed ( MarketItemsRefreshFailedEvent e )
    {
        log("Java: onMarketItemsRefreshFailed");
        eventCallback2(m_nativeRef, "marketItemsRefreshFailed", false);
    }
}
