/*
 * Plain stand-in for the Soomla store and its billing service (not served here; billing is not
 * rebuilt, and this one answers unpaid):
 * no item has the id that was asked for.
 */
package com.soomla.store.exceptions;

public class VirtualItemNotFoundException extends Exception {
    public VirtualItemNotFoundException(String lookupBy, String lookupVal) {
        super("No virtual item has " + lookupBy + " " + lookupVal);
    }
}
