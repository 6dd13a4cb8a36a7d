/*
 * Plain stand-in for the Google Mobile Ads service (not served here; an ad service is not rebuilt):
 * loads on the main looper like the ad views; show opens a loaded ad, which is then used up.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener m_listener;
    private String m_adUnitId = "";
    private boolean m_loaded = false;

    public InterstitialAd(Context context) {}

    public void setAdListener(AdListener listener) { m_listener = listener; }
    public void setAdUnitId(String adUnitId) { m_adUnitId = adUnitId; }
    public boolean isLoaded() { return m_loaded; }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                m_loaded = m_adUnitId != null && m_adUnitId.length() > 0;
                if (m_listener == null) return;
                if (m_loaded) m_listener.onAdLoaded();
                else m_listener.onAdFailedToLoad(1);
            }
        });
    }

    public void show() {
        if (!m_loaded) return;
        m_loaded = false;
        // Here onAdClosed never follows, unlike the SDK on dismissal.
        if (m_listener != null) m_listener.onAdOpened();
    }
}
