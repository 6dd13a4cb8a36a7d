/*
 * Plain stand-in for the Soomla store and its billing service (not served here; billing is not
 * rebuilt, and this one answers unpaid):
 * the store's unexpected store error event.
 */
package com.soomla.store.events;

public class UnexpectedStoreErrorEvent {
}
