/*
 * Plain stand-in for the Soomla store and its billing service (not served here; billing is not
 * rebuilt, and this one answers unpaid):
 * keeps the secret that the store is initialized with.
 */
package com.soomla;

public class Soomla {
    private static String s_secret;

    public static boolean initialize(String secret) {
        if (secret == null || secret.length() == 0) return false;
        s_secret = secret;
        return true;
    }
}
