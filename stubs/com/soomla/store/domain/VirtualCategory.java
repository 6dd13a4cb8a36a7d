/*
 * Plain stand-in for the Soomla store and its billing service (not served here; billing is not
 * rebuilt, and this one answers unpaid):
 * a named group of goods.
 */
package com.soomla.store.domain;

import java.util.List;

public class VirtualCategory {
    private final String m_name;
    private final List<String> m_goodsItemIds;

    public VirtualCategory(String name, List<String> goodsItemIds) {
        m_name = name;
        m_goodsItemIds = goodsItemIds;
    }

    public String getName() {
        return m_name;
    }

    public List<String> getGoodsItemIds() {
        return m_goodsItemIds;
    }
}
