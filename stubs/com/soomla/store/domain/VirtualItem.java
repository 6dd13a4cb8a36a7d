/*
 * Plain stand-in for the Soomla store and its billing service (not served here; billing is not
 * rebuilt, and this one answers unpaid):
 * an item of the store, known by its id.
 */
package com.soomla.store.domain;

public abstract class VirtualItem {
    private final String m_name;
    private final String m_description;
    private final String m_itemId;

    public VirtualItem(String name, String description, String itemId) {
        m_name = name;
        m_description = description;
        m_itemId = itemId;
    }

    public String getItemId() {
        return m_itemId;
    }
}
