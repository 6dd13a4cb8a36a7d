/*
 * Plain stand-in for the Soomla store and its billing service (not served here; billing is not
 * rebuilt, and this one answers unpaid):
 * the Google Play billing service, which keeps the app's public key.
 */
package com.soomla.store.billing.google;

public class GooglePlayIabService {
    private static final GooglePlayIabService s_instance = new GooglePlayIabService();
    private String m_publicKey;

    public static GooglePlayIabService getInstance() {
        return s_instance;
    }

    public void setPublicKey(String publicKey) {
        m_publicKey = publicKey;
    }
}
