/*
 * Plain stand-in for the Soomla store and its billing service (not served here; billing is not
 * rebuilt, and this one answers unpaid):
 * the product of a market purchase.
 */
package com.soomla.store.domain;

public class MarketItem {
    private final String m_productId;
    private final double m_price;

    public MarketItem(String productId, double price) {
        m_productId = productId;
        m_price = price;
    }
}
