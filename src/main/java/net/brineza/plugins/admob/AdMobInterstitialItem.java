/*
 * Loads and shows a full-screen AdMob interstitial for native code identified by m_nativeRef,
 * reporting ad events back through the static native methods. loadInterstitial runs on the UI
 * thread. On first use it creates the InterstitialAd with its listener and ad unit, then calls
 * doLoadAd. doLoadAd sends a new request or, when an ad is already loaded, reports it as received
 * at once. showInterstitialIfLoaded shows an ad only if one is loaded, and onPluginDestroy drops
 * the ad so the next load creates a fresh one.
 */
package net.brineza.plugins.admob;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import net.brineza.helper.Utils;

public class AdMobInterstitialItem extends AdMobItem {
    private InterstitialAd m_interstitialAd;

    public AdMobInterstitialItem(long nativeRef) {
        super(nativeRef);
    }

    public void loadInterstitial() {
        log("loadInterstitial() called");

        Utils.getQtActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Created lazily and then reused, so the listener and ad unit id are set once per
                // ad object.
                if (m_interstitialAd == null)
                    createInterstitial();
                doLoadAd();
            }
        });
    }

    @Override
    public void onPluginDestroy() {
        super.onPluginDestroy();
        m_interstitialAd = null;
    }

    private void createInterstitial() {
        log("Load interstitial...");
        m_interstitialAd = new InterstitialAd(Utils.getQtActivity());
        m_interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                log("Interstitial loaded");
                interstitialReceived(m_nativeRef);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                log("Interstitial failed: " + errorCode);
                interstitialFailedToReceive(m_nativeRef);
            }

            @Override
            public void onAdOpened() {
                interstitialOpened(m_nativeRef);
            }

            @Override
            public void onAdClosed() {
                interstitialClosed(m_nativeRef);
            }

            @Override
            public void onAdLeftApplication() {
                interstitialLeftApplication(m_nativeRef);
            }
        });
        // The ad unit id is set before any load, because doLoadAd only ever runs after
        // createInterstitial when the field was null.
        m_interstitialAd.setAdUnitId(getAdUnitId(m_nativeRef));
    }

    public void showInterstitialIfLoaded() {
        Utils.getQtActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing when no ad is ready; no native callback is made in that case.
                if (m_interstitialAd != null && m_interstitialAd.isLoaded()) {
                    m_interstitialAd.show();
                }
            }
        });
    }

    private void doLoadAd() {
        if (m_interstitialAd != null) {
            // An ad that is already loaded is not requested again. Instead native code is told it
            // is ready, so two calls to loadInterstitial yield interstitialReceived without a
            // second request.
            if (!m_interstitialAd.isLoaded()) {
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                // A fixed test device id is always added, followed by any ids supplied by native
                // code.
                adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
                String[] testDevices = getTestDeviceIds(m_nativeRef);
                for (String deviceId : testDevices)
                    adRequestBuilder.addTestDevice(deviceId);

                // The families and child-directed settings come from native code and are applied
                // to each request.
                if (isDesignedForFamilies(m_nativeRef)) {
                    log("Designed for families...");
                    Bundle extras = new Bundle();
                    extras.putBoolean("is_designed_for_families", true);
                    adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                }

                if (isChildDirectedTreatment(m_nativeRef)) {
                    log("Tag for child directed treatment...");
                    adRequestBuilder.tagForChildDirectedTreatment(true);
                }

                m_interstitialAd.loadAd(adRequestBuilder.build());
            }
            else {
                interstitialReceived(m_nativeRef);
            }
        }
    }

    /**
     * Callbacks implemented in native code; each receives m_nativeRef and fires from the listener
     * or from doLoadAd.
     */
    public static native void interstitialReceived(long AdMobInterstitialItemRef);
    public static native void interstitialFailedToReceive(long AdMobInterstitialItemRef);
    public static native void interstitialOpened(long AdMobInterstitialItemRef);
    public static native void interstitialClosed(long AdMobInterstitialItemRef);
    public static native void interstitialLeftApplication(long AdMobInterstitialItemRef);
}
