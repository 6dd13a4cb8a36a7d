/*
 * Plain stand-in for the Google Mobile Ads service (not served here; an ad service is not rebuilt):
 * an ad view loads on the main looper (loaded when it has an ad unit id, failed with code 1 when
 * that is empty) and measures to its ad size in pixels.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class BaseAdView extends View {
    private AdListener m_listener;
    private String m_adUnitId = "";
    private AdSize m_adSize;

    public BaseAdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener listener) { m_listener = listener; }
    public void setAdUnitId(String adUnitId) { m_adUnitId = adUnitId; }
    public void setAdSize(AdSize adSize) { m_adSize = adSize; }
    public void pause() {}
    public void resume() {}

    /** A destroyed view answers no more. */
    public void destroy() { m_listener = null; }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (m_listener == null) return;
                if (m_adUnitId != null && m_adUnitId.length() > 0) m_listener.onAdLoaded();
                else m_listener.onAdFailedToLoad(1);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any non-empty ad unit id loads here without a request, unlike the SDK, which fetches an
        // ad.
        if (m_adSize == null) setMeasuredDimension(0, 0);
        else setMeasuredDimension(m_adSize.getWidthInPixels(getContext()), m_adSize.getHeightInPixels(getContext()));
    }
}
