/*
 * Shows an AdMob banner as a view laid over the Qt activity's content, driven by native code
 * through m_nativeRef and reporting back through the static native callbacks. View work is posted
 * to the UI thread. setVisible starts requestAd, which builds a fresh AdView with a listener and
 * loads an ad; the view joins the content only after a successful load. updateBannerPosition
 * stores coordinates so a later load can reapply them, and bannerChanged or a configuration change
 * rebuilds the view when the wanted AdSize differs. A reference of 0 stops visibility changes and
 * loads.
 */
package net.brineza.plugins.admob;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import net.brineza.helper.Utils;

public class AdMobBannerItem extends AdMobItem {
    /**
     * Size codes returned by the native getBannerSize; getAdSize maps each one to an AdSize, and
     * any other value yields null, which makes requestAd return without loading.
     */
    private static final int Standard320x50    = 1;
    private static final int MediumRect300x250 = 2;
    private static final int Large468x60       = 3;
    private static final int LeaderBoard728x90 = 4;
    private static final int Smart             = 5;

    /**
     * AdSize of the current view, compared by reference with getAdSize's result to decide whether
     * the banner must be rebuilt.
     */
    private AdSize m_lastAdSize;
    private AdView m_adView;
    /**
     * Last requested position, kept even while no view exists so onAdLoaded can place a newly
     * attached banner there.
     */
    private int m_x;
    private int m_y;

    public AdMobBannerItem(long nativeRef) {
        super(nativeRef);
    }

    @Override
    public void onPluginResume() {
        if (m_adView != null) {
            m_adView.resume();
        }
    }

    @Override
    public void onPluginPause() {
        if (m_adView != null) {
            m_adView.pause();
        }
    }

    @Override
    public void onPluginDestroy() {
        super.onPluginDestroy();

        Utils.getQtActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_adView != null) {
                    // The parent is captured before pausing and destroying so the view can still
                    // be detached from it afterwards.
                    FrameLayout parent = (FrameLayout)m_adView.getParent();
                    m_adView.pause();
                    m_adView.destroy();
                    if (parent != null) {
                        parent.removeView(m_adView);
                    }
                    m_adView = null;
                }
            }
        });
    }

    @Override
    public void onPluginConfigurationChanged(Configuration newConfiguration) {
        log("Configuration changed, reload banner");
        // A smart banner's size depends on the screen, so only it is rebuilt; clearing
        // m_lastAdSize guarantees that bannerChanged sees a mismatch and calls requestAd.
        if (m_adView != null && m_lastAdSize == AdSize.SMART_BANNER) {
            log("Really reload!");
            m_lastAdSize = null;
            bannerChanged();
        }
    }

    public void setVisible(final boolean visible) {
        if (m_nativeRef == 0)
            return;

        Utils.getQtActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again because the task runs later on the UI thread, after the earlier
                // check.
                if (m_nativeRef == 0)
                    return;

                // Showing with no view starts a load; requestAd leaves m_adView set, so resume
                // below runs on the new, not yet attached view.
                if (m_adView == null && visible)
                    requestAd();

                if (m_adView != null) {
                    if (visible) {
                        m_adView.resume();
                    }
                    else {
                        // Hiding destroys the view instead of keeping it, so the next show always
                        // requests a new ad.
                        m_adView.pause();
                        m_adView.destroy();
                        if (m_adView.getParent() != null) {
                            ((ViewGroup)m_adView.getParent()).removeView(m_adView);
                        }
                        m_adView = null;
                    }
                }
            }
        });
    }

    public void bannerChanged() {
        log("bannerChanged() called");

        Utils.getQtActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_adView != null) {
                    // With no view there is nothing to rebuild; the next show picks up the new
                    // size through requestAd.
                    if (m_lastAdSize != getAdSize())
                        requestAd();
                }
            }
        });
    }

    public void updateBannerPosition(final int x, final int y) {
        // Stored before the null check so that a position set while hidden is applied when the
        // next ad loads.
        m_x = x;
        m_y = y;

        if (m_adView == null)
            return;

        Utils.getQtActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A hide queued before this update may have dropped the view.
                if (m_adView == null)
                    return;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)m_adView.getLayoutParams();
                // Params exist only once the view has been added to a parent, which happens in
                // onAdLoaded.
                if (params == null)
                    return;

                // Margins measured from the top-left corner place the banner at (x, y); for
                // example, x=0, y=100 puts its top edge 100 pixels down the content frame.
                params.gravity = Gravity.LEFT | Gravity.TOP;
                params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                params.leftMargin = x;
                params.topMargin = y;
                m_adView.setLayoutParams(params);
                m_adView.invalidate();
                m_adView.forceLayout();

                Display display = Utils.getQtActivity().getWindowManager().getDefaultDisplay();
                // The view is measured so its width and height can be reported to native code
                // through sizeUpdated.
                m_adView.measure(display.getWidth(), display.getHeight());

                sizeUpdated(m_nativeRef,
                        m_adView.getMeasuredWidth(),
                        m_adView.getMeasuredHeight());
            }
        });
    }

    /**
     * A failed load is retried once before the failure is reported; the flag is set back to true
     * when a load succeeds or its failure is reported.
     */
    private boolean retry = true;
    /**
     * Replaces any existing view with a new AdView for the current size; when the size is null it
     * returns early, leaving m_lastAdSize null and any old view in place.
     */
    private void requestAd() {
        if (m_nativeRef == 0)
            return;

        m_lastAdSize = getAdSize();

        if (m_lastAdSize == null)
            return;

        if (m_adView != null) {
            FrameLayout parent = (FrameLayout)m_adView.getParent();
            m_adView.pause();
            m_adView.destroy();
            if (parent != null) {
                parent.removeView(m_adView);
            }
            m_adView = null;
        }
        m_adView = new AdView(Utils.getQtActivity());
        m_adView.setAdListener(
            new AdListener() {
                @Override
                public void onAdLoaded() {
                    log("Ad loaded");
                    // The view is added only on a load with no parent; a reload of an attached
                    // view just reports the ad again. Positioning follows the add because layout
                    // params exist only after it.
                    if (m_adView != null && m_adView.getParent() == null) {
                        Utils.getQtActivity().addContentView(m_adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                        updateBannerPosition(m_x, m_y);
                    }
                    retry = true;
                    adReceived(m_nativeRef);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // First failure calls requestAd again, which builds a new view; because the
                    // flag is shared, that view's failure is reported to native code, the flag is
                    // reset and the view is dropped.
                    if (retry) {
                        retry = false;
                        requestAd();
                    }
                    else {
                        log("Ad failed: " + errorCode);
                        adFailedToReceive(m_nativeRef);
                        retry = true;
                        if (m_adView != null) {
                            m_adView.destroy();
                            if (m_adView.getParent() != null) {
                                ((ViewGroup)m_adView.getParent()).removeView(m_adView);
                            }
                        }
                        m_adView = null;
                    }
                }

                @Override
                public void onAdOpened() {
                    adOpened(m_nativeRef);
                }

                @Override
                public void onAdClosed() {
                    adClosed(m_nativeRef);
                }

                @Override
                public void onAdLeftApplication() {
                    log("Java ad left application");
                    adLeftApplication(m_nativeRef);
                }
            }
        );
        m_adView.setAdUnitId(getAdUnitId(m_nativeRef));
        m_adView.setAdSize(m_lastAdSize);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // A fixed test device id is always added, followed by any ids supplied by native code.
        adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        String[] testDevices = getTestDeviceIds(m_nativeRef);
        for (String deviceId : testDevices)
            adRequestBuilder.addTestDevice(deviceId);

        // The families and child-directed settings come from native code and are applied to every
        // request.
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

        m_adView.loadAd(adRequestBuilder.build());
    }

    private AdSize getAdSize() {
        switch (getBannerSize(m_nativeRef)) {
            case Standard320x50:
                return AdSize.BANNER;
            case MediumRect300x250:
                return AdSize.MEDIUM_RECTANGLE;
            case Large468x60:
                return AdSize.FULL_BANNER;
            case LeaderBoard728x90:
                return AdSize.LEADERBOARD;
            case Smart:
                return AdSize.SMART_BANNER;
        }
        return null;
    }

    /**
     * Callbacks implemented in native code; each receives m_nativeRef so the native side can find
     * the matching item.
     */
    public static native void sizeUpdated(long AdMobBannerItemRef, int width, int height);
    public static native void adReceived(long AdMobBannerItemRef);
    public static native void adFailedToReceive(long AdMobBannerItemRef);
    public static native void adOpened(long AdMobBannerItemRef);
    public static native void adClosed(long AdMobBannerItemRef);
    public static native void adLeftApplication(long AdMobBannerItemRef);
    public static native int getBannerSize(long AdMobBannerItemRef);
}
