/*
 * Plain stand-in for the Soomla store and its billing service (not served here; billing is not
 * rebuilt, and this one answers unpaid):
 * the goods, currencies and packs that an app sells.
 */
package com.soomla.store;

import com.soomla.store.domain.VirtualCategory;
import com.soomla.store.domain.virtualCurrencies.VirtualCurrency;
import com.soomla.store.domain.virtualCurrencies.VirtualCurrencyPack;
import com.soomla.store.domain.virtualGoods.VirtualGood;

public interface IStoreAssets {
    int getVersion();
    VirtualCurrency[] getCurrencies();
    VirtualGood[] getGoods();
    VirtualCurrencyPack[] getCurrencyPacks();
    VirtualCategory[] getCategories();
}
