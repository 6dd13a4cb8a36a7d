/*
 * Plain stand-in for the Soomla store and its billing service (not served here; billing is not
 * rebuilt, and this one answers unpaid):
 * the store's restore transactions finished event.
 */
package com.soomla.store.events;

public class RestoreTransactionsFinishedEvent {
    private final boolean m_success;

    public RestoreTransactionsFinishedEvent(boolean success) {
        m_success = success;
    }

    public boolean isSuccess() {
        return m_success;
    }
}
