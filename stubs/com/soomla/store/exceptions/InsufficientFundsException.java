/*
 * Plain stand-in for the Soomla store and its billing service (not served here; billing is not
 * rebuilt, and this one answers unpaid):
 * the balance does not pay for an item.
 */
package com.soomla.store.exceptions;

public class InsufficientFundsException extends Exception {
}
