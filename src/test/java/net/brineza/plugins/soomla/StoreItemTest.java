/*
 * Builds a store whose keys and assets come from Natives answers. It then checks that balance
 * changes, purchases and store bus events reach the native side as callbacks. Setup empties both
 * balances and clears the recorded calls, so each test sees only its own calls and starts from
 * zero.
 */
package net.brineza.plugins.soomla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.soomla.BusProvider;
import com.soomla.store.domain.MarketItem;
import com.soomla.store.domain.virtualCurrencies.VirtualCurrency;
import com.soomla.store.domain.virtualCurrencies.VirtualCurrencyPack;
import com.soomla.store.domain.virtualGoods.VirtualGood;
import com.soomla.store.events.*;
import com.soomla.store.exceptions.VirtualItemNotFoundException;
import com.soomla.store.purchaseTypes.PurchaseWithMarket;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import net.brineza.HostTest;
import net.brineza.Natives;

public class StoreItemTest extends HostTest {
    /**
     * Market product behind the sword, priced 0.99; getMarketItem must return this same instance.
     */
    private final MarketItem swordProduct = new MarketItem("game.sword", 0.99);
    private final VirtualGood sword = new VirtualGood("Sword", "", "sword", new PurchaseWithMarket(swordProduct));
    private StoreItem store;

    @Before
    public void createStore() throws Exception {
        Natives.answers.put("getSecret", "secret");
        Natives.answers.put("getPublicKey", "public-key");
        Natives.answers.put("getAssetsVersion", 2);
        // One currency, one good bought through the market and no currency packs; the good ends up
        // in a single General category.
        Natives.answers.put("getAssetsCurrencies", new VirtualCurrency[] { new VirtualCurrency("Coins", "", "coins") });
        Natives.answers.put("getAssetsGoods", new VirtualGood[] { sword });
        Natives.answers.put("getAssetsCurrencyPacks", new VirtualCurrencyPack[0]);
        store = new StoreItem(1);
        // Construction reads the secret, the assets and the public key, checked here in any order.
        assertTrue(Natives.calls.containsAll(Arrays.asList("getSecret(1)", "getAssetsVersion(1)", "getAssetsCurrencies(1)",
                "getAssetsGoods(1)", "getAssetsCurrencyPacks(1)", "getPublicKey(1)")));
        assertEquals("General [sword]", store.getCategories()[0].getName() + " " + store.getCategories()[0].getGoodsItemIds());
        // Taking far more than is held leaves both balances at 0, since a take stops at zero (see
        // the sword check in the next test).
        store.takeAmount("coins", 1000);
        store.takeAmount("sword", 1000);
        Natives.calls.clear();
    }

    @Test
    public void balancesChangeAndAnswerTheNativeSide() throws Exception {
        store.giveAmount("coins", 10);
        store.takeAmount("coins", 3);
        store.giveAmount("sword", 2);
        store.takeAmount("sword", 5);
        assertEquals(7, store.getItemBalance("coins"));
        // Each change reports the item, the new balance, then the change. Taking 5 swords from 2
        // stops at 0 and reports -2, the amount actually removed.
        assertEquals("[currencyBalanceChanged(1, coins, 10, 10), currencyBalanceChanged(1, coins, 7, -3), "
                + "goodBalanceChanged(1, sword, 2, 2), goodBalanceChanged(1, sword, 0, -2)]", Natives.callbacks());
        // An unknown item id must throw VirtualItemNotFoundException, and the AssertionError fails
        // the test if it does not.
        try {
            store.giveAmount("shield", 1);
            throw new AssertionError();
        } catch (VirtualItemNotFoundException expected) {
        }
    }

    @Test
    public void unpaidPurchaseStartsAndIsCancelled() throws Exception {
        // Nothing completes the market payment, so the purchase starts, is cancelled and leaves
        // the balance at 0.
        store.buyItemWithItemId("sword");
        assertEquals(0, store.getItemBalance("sword"));
        assertSame(swordProduct, store.getMarketItem("sword"));
        // Restore and refresh each report a start and then a finish with true.
        store.restoreTransactions();
        store.refreshGoodDetails();
        assertEquals("[storePurchaseStarted(1, sword), storePurchaseCanceled(1, sword), restoreAllTransactionsStarted(1), "
                + "restoreAllTransactionsFinished(1, true), marketItemsRefreshStarted(1), marketItemsRefreshFinished(1, true)]", Natives.callbacks());
    }

    @Test
    public void storeEventsReachTheNativeSide() {
        // Twelve events are posted but ten callbacks are expected: ItemPurchaseStartedEvent and
        // IabServiceStartedEvent report nothing. Both billing events map to billingSupported, with
        // true or false.
        Object[] events = { new BillingSupportedEvent(), new BillingNotSupportedEvent(), new GoodEquippedEvent("sword"),
                new GoodUnEquippedEvent("sword"), new GoodUpgradeEvent("sword", "sword-2"), new ItemPurchasedEvent("sword"),
                new ItemPurchaseStartedEvent(), new MarketPurchaseEvent(sword), new MarketRefundEvent(sword),
                new UnexpectedStoreErrorEvent(), new MarketItemsRefreshFailedEvent(), new IabServiceStartedEvent() };
        for (Object event : events) BusProvider.getInstance().post(event);
        assertEquals("[billingSupported(1, true), billingSupported(1, false), goodEquipped(1, sword), goodUnequipped(1, sword), "
                + "goodUpgrade(1, sword, sword-2), itemPurchased(1, sword), storePurchased(1, sword), storeRefund(1, sword), "
                + "unexpectedError(1), marketItemsRefreshFailed(1, false)]", Natives.callbacks());
    }

    @Test
    public void noEventsAfterShutdownOrDestroy() throws Exception {
        // Shutting down twice, or after onPluginDestroy, must not throw. Afterwards a balance
        // change still succeeds, but neither store reports it.
        StoreItem other = new StoreItem(2);
        store.shutdown();
        store.shutdown();
        other.onPluginDestroy();
        other.shutdown();
        store.giveAmount("coins", 1);
        assertEquals("[]", Natives.callbacks());
    }
}
