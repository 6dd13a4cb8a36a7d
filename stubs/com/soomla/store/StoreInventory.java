/*
 * Plain stand-in for the Soomla store and its billing service (not served here; billing is not
 * rebuilt, and this one answers unpaid):
 * keeps the balances of goods and currencies; a balance never goes
 * below zero.
 */
package com.soomla.store;

import java.util.HashMap;
import java.util.Map;

import com.soomla.BusProvider;
import com.soomla.store.data.StoreInfo;
import com.soomla.store.domain.PurchasableVirtualItem;
import com.soomla.store.domain.VirtualItem;
import com.soomla.store.domain.virtualCurrencies.VirtualCurrency;
import com.soomla.store.domain.virtualCurrencies.VirtualCurrencyPack;
import com.soomla.store.events.CurrencyBalanceChangedEvent;
import com.soomla.store.events.GoodBalanceChangedEvent;
import com.soomla.store.exceptions.InsufficientFundsException;
import com.soomla.store.exceptions.VirtualItemNotFoundException;

/**
 * Balances are held in a static in-memory map, so they are lost when the process ends. Soomla
 * itself keeps them in its persistent storage. An item that was never given reads as zero.
 */
public class StoreInventory {
    private static final Map<String, Integer> s_balances = new HashMap<String, Integer>();

    public static int getVirtualItemBalance(String itemId) throws VirtualItemNotFoundException {
        StoreInfo.getVirtualItem(itemId);
        Integer balance = s_balances.get(itemId);
        return balance == null ? 0 : balance;
    }

    /** Giving a pack gives its amount of its currency. */
    public static void giveVirtualItem(String itemId, int amount) throws VirtualItemNotFoundException {
        VirtualItem item = StoreInfo.getVirtualItem(itemId);
        if (item instanceof VirtualCurrencyPack) {
            VirtualCurrencyPack pack = (VirtualCurrencyPack) item;
            giveVirtualItem(pack.getCurrencyItemId(), pack.getCurrencyAmount() * amount);
        } else {
            change(item, amount);
        }
    }

    public static void takeVirtualItem(String itemId, int amount) throws VirtualItemNotFoundException {
        change(StoreInfo.getVirtualItem(itemId), -amount);
    }

    public static void buy(String itemId, String payload) throws VirtualItemNotFoundException, InsufficientFundsException {
        PurchasableVirtualItem item = StoreInfo.getPurchasableItem(itemId);
        item.getPurchaseType().buy(item, payload);
    }

    private static void change(VirtualItem item, int amount) throws VirtualItemNotFoundException {
        int before = getVirtualItemBalance(item.getItemId());
        int balance = Math.max(0, before + amount);
        s_balances.put(item.getItemId(), balance);
        if (item instanceof VirtualCurrency)
            BusProvider.getInstance().post(new CurrencyBalanceChangedEvent(item.getItemId(), balance, balance - before));
        else
            BusProvider.getInstance().post(new GoodBalanceChangedEvent(item.getItemId(), balance, balance - before));
    }
}
