/*
 * Plain stand-in for the Soomla store and its billing service (not served here; billing is not
 * rebuilt, and this one answers unpaid):
 * looks up the loaded assets by item id.
 */
package com.soomla.store.data;

import java.util.HashMap;
import java.util.Map;

import com.soomla.store.IStoreAssets;
import com.soomla.store.domain.PurchasableVirtualItem;
import com.soomla.store.domain.VirtualCategory;
import com.soomla.store.domain.VirtualItem;
import com.soomla.store.exceptions.VirtualItemNotFoundException;

/**
 * Items are held in a static map keyed by item id. getPurchasableItem also looks up by item id
 * here, unlike Soomla, where it looks up by market product id.
 */
public class StoreInfo {
    private static final Map<String, VirtualItem> s_items = new HashMap<String, VirtualItem>();
    private static int s_version;
    private static VirtualCategory[] s_categories;

    public static void setStoreAssets(IStoreAssets storeAssets) {
        s_version = storeAssets.getVersion();
        s_items.clear();
        for (VirtualItem item : storeAssets.getCurrencies()) s_items.put(item.getItemId(), item);
        for (VirtualItem item : storeAssets.getGoods()) s_items.put(item.getItemId(), item);
        for (VirtualItem item : storeAssets.getCurrencyPacks()) s_items.put(item.getItemId(), item);
        s_categories = storeAssets.getCategories();
    }

    public static VirtualItem getVirtualItem(String itemId) throws VirtualItemNotFoundException {
        VirtualItem item = s_items.get(itemId);
        if (item == null) throw new VirtualItemNotFoundException("itemId", itemId);
        return item;
    }

    public static PurchasableVirtualItem getPurchasableItem(String itemId) throws VirtualItemNotFoundException {
        VirtualItem item = getVirtualItem(itemId);
        if (!(item instanceof PurchasableVirtualItem)) throw new VirtualItemNotFoundException("itemId", itemId);
        return (PurchasableVirtualItem) item;
    }
}
