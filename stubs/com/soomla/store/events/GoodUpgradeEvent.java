/*
 * Plain stand-in for the Soomla store and its billing service (not served here; billing is not
 * rebuilt, and this one answers unpaid):
 * the store's good upgrade event.
 */
package com.soomla.store.events;

public class GoodUpgradeEvent {
    private final String m_goodItemId;
    private final String m_currentUpgrade;

    public GoodUpgradeEvent(String goodItemId, String currentUpgrade) {
        m_goodItemId = goodItemId;
        m_currentUpgrade = currentUpgrade;
    }

    public String getGoodItemId() {
        return m_goodItemId;
    }

    public String getCurrentUpgrade() {
        return m_currentUpgrade;
    }
}
