/*
 * Plain stand-in for the Google Mobile Ads service (not served here; an ad service is not rebuilt):
 * loads on the main looper (loaded for an ad unit id, failed with code 1 for an empty one); show
 * opens a loaded video and starts it. The reward and the close come from the user watching it.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener m_listener;
    private boolean m_loaded = false;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) { m_listener = listener; }
    public boolean isLoaded() { return m_loaded; }
    public void resume(Context context) {}
    public void pause(Context context) {}

    /** A destroyed ad answers no more. */
    public void destroy(Context context) {
        m_listener = null;
        m_loaded = false;
    }

    public void loadAd(final String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (m_listener == null) return;
                m_loaded = adUnitId != null && adUnitId.length() > 0;
                if (m_loaded) m_listener.onRewardedVideoAdLoaded();
                else m_listener.onRewardedVideoAdFailedToLoad(1);
            }
        });
    }

    public void show() {
        if (!m_loaded || m_listener == null) return;
        m_loaded = false;
        m_listener.onRewardedVideoAdOpened();
        // Here no reward, completion or close follows, unlike the SDK after the video plays.
        m_listener.onRewardedVideoStarted();
    }
}
