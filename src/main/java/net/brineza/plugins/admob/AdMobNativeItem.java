/*
 * Shows a native express ad inside a transparent container laid over the activity's content,
 * placed from pixel geometry supplied by the native side. Ad events are relayed back through
 * static native methods keyed by m_nativeRef. setVisible(true) calls requestAd when no view
 * exists; requestAd discards any earlier container and view, builds a new view sized from the
 * stored width and height in dp, and starts a load. The container and view are attached to the
 * window only when a load succeeds, and the stored geometry is applied at that moment. Hiding, a
 * second consecutive failure and plugin destruction each destroy the view and detach the
 * container.
 */
package net.brineza.plugins.admob;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;

import net.brineza.helper.Utils;

public class AdMobNativeItem extends AdMobItem {
    /**
     * Holds m_adView: the container's margins are relative to the window, and the view's margins
     * are relative to the container.
     */
    private FrameLayout m_adContainer;
    private NativeExpressAdView m_adView;
    /**
     * Ad rectangle in pixels. Width and height also size the next request once converted to dp.
     */
    private int m_x, m_y, m_width, m_height;
    /**
     * Parent rectangle in pixels, which becomes the container's size and offset.
     */
    private int m_parentX, m_parentY, m_parentWidth, m_parentHeight;
    // a failed load is retried once before the failure is reported
    private boolean m_retry = true;

    public AdMobNativeItem(long nativeRef) {
        super(nativeRef);
    }
    /**
     * Each callback passes the reference back so the native side can find the object that owns the
     * ad.
     */
    public static native void adReceived(long nativeRef);
    public static native void adFailedToReceive(long nativeRef);
    public static native void adOpened(long nativeRef);
    public static native void adClosed(long nativeRef);
    public static native void adLeftApplication(long nativeRef);
    public static native String getAppId(long nativeRef);

    @Override public void onPluginCreate(Bundle savedInstanceState) {
        // The SDK is initialized with the app id fetched from the native side before any request
        // is made.
        MobileAds.initialize(Utils.getQtActivity(), getAppId(m_nativeRef));
    }

    /**
     * Both are no-ops before the first show and after a hide, since m_adView is null then.
     */
    @Override public void onPluginResume() {if (m_adView != null) m_adView.resume();}
    @Override public void onPluginPause() {if (m_adView != null) m_adView.pause();}
    @Override public void onPluginDestroy() {
        super.onPluginDestroy();
        // View teardown is posted to the UI thread, after the base class has handled its own
        // destroy.
        Utils.getQtActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
                if(m_adView != null) {
                    // The parent is read before destroy so the view can still be detached
                    // afterwards.
                    FrameLayout parent = (FrameLayout)m_adView.getParent();
                    m_adView.pause();
                    m_adView.destroy();
                    if (parent != null)
                        parent.removeView(m_adView);
                    m_adView = null;
                }
                // The container is detached separately because removing the view leaves the
                // container attached to the window.
                if (m_adContainer != null && m_adContainer.getParent() != null)
                    ((ViewGroup) m_adContainer.getParent()).removeView(m_adContainer);
            }
        });
    }

    public void setVisible(final boolean visible){
        // A reference of 0 means there is no native peer. It is checked again inside the runnable
        // because the value may change before the posted code runs.
        if (m_nativeRef == 0) { return; }
        Utils.getQtActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
                if (m_nativeRef == 0) { return; }
                // requestAd creates m_adView synchronously, so the branch below resumes the new
                // view at once, even though it is added to the hierarchy only on load.
                if (m_adView == null && visible) { requestAd(); }
                if(m_adView != null) {
                    if (visible) {
                        m_adView.resume();
                    } else {
                        m_adView.pause();
                        // Hiding destroys the view instead of just hiding it, so the next show
                        // loads a fresh ad.
                        m_adView.destroy();
                        if (m_adView.getParent() != null)
                            ((ViewGroup) m_adView.getParent()).removeView(m_adView);
                        // The container needs no null check here: every path that sets m_adView
                        // also sets m_adContainer.
                        if (m_adContainer.getParent() != null)
                            ((ViewGroup) m_adContainer.getParent()).removeView(m_adContainer);
                        m_adView = null;
                    }
                }
            }
        });
    }

    public void updateBannerGeometry(final int x, final int y, final int width, final int height, final int parentX, final int parentY, final int parentWidth, final int parentHeight)
    {
        log("updateBannerGeometry "+parentX+", "+parentY+", "+x+", "+y);
        // Values are stored before the early return so a later successful load can apply them.
        m_x = x; m_y = y; m_width = width; m_height = height;
        m_parentX = parentX; m_parentY = parentY; m_parentWidth = parentWidth; m_parentHeight = parentHeight;
        // With no view the values are only recorded, and onAdLoaded calls this method again with
        // them.
        if(m_adView == null) {
            return;
        }

        Utils.getQtActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A hide, failure or destroy queued before this update may have dropped the view.
                if(m_adView == null) { return; }
                FrameLayout.LayoutParams adViewLayoutParams = (FrameLayout.LayoutParams)m_adView.getLayoutParams();
                FrameLayout.LayoutParams adContainerLayoutParams = (FrameLayout.LayoutParams)m_adContainer.getLayoutParams();
                // Layout params stay null until onAdLoaded adds the view to the container, so
                // updates that arrive before a load stop here.
                if(adViewLayoutParams == null || adContainerLayoutParams == null) { return; }
                Display display = Utils.getQtActivity().getWindowManager().getDefaultDisplay();

                // The container covers the parent rectangle. For example, a parent at (0, 100)
                // sized 1080x1500 gives a container with margins 0 and 100 and a size of
                // 1080x1500.
                adContainerLayoutParams.gravity = Gravity.TOP|Gravity.LEFT;
                adContainerLayoutParams.width = m_parentWidth;
                adContainerLayoutParams.height = m_parentHeight;
                adContainerLayoutParams.leftMargin = parentX;
                adContainerLayoutParams.topMargin = parentY;
                m_adContainer.setLayoutParams(adContainerLayoutParams);
                m_adContainer.invalidate();
                m_adContainer.forceLayout();
                m_adContainer.measure(display.getWidth(), display.getHeight());

                adViewLayoutParams.gravity = Gravity.TOP|Gravity.LEFT;
                adViewLayoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                adViewLayoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                // The view's margins are relative to the container, so x and y are offsets inside
                // the parent rectangle.
                adViewLayoutParams.leftMargin = x;
                adViewLayoutParams.topMargin = y;
                m_adView.setLayoutParams(adViewLayoutParams);
                m_adView.invalidate();
                m_adView.forceLayout();
                m_adView.measure(display.getWidth(), display.getHeight());
            }
        });
    }

    /**
     * Called from setVisible's UI-thread runnable and from the load-failure callback.
     */
    private void requestAd() {
        if (m_nativeRef == 0) { return; }
        // Any earlier container and view are dropped so only one pair exists at a time. On a
        // retry, this is where the failed view is removed.
        if (m_adContainer != null) {
            FrameLayout parent = (FrameLayout) m_adContainer.getParent();
            if(m_adView != null) {
                m_adView.pause();
                m_adView.destroy();
            }
            if (parent != null)
                parent.removeView(m_adContainer);
            m_adContainer = null;
            m_adView = null;
        }

        m_adContainer = new FrameLayout(getActivity());
        // An alpha of 0 makes the container fully transparent, so only the ad shows over the app.
        m_adContainer.setBackgroundColor(0x00FF0000);

        m_adView = new NativeExpressAdView(Utils.getQtActivity());
        m_adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                log("Ad loaded");
                // The parent check keeps a reloaded view from being added a second time.
                if (m_adView != null && m_adView.getParent() == null ) {
                    Utils.getQtActivity().getWindow().addContentView(m_adContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    m_adContainer.addView(m_adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    updateBannerGeometry(m_x, m_y, m_width, m_height, m_parentX, m_parentY, m_parentWidth, m_parentHeight);
                }
                // The retry flag is reset so the next run of failures gets its one retry again.
                m_retry = true;
                adReceived(m_nativeRef);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The first failure sets m_retry to false and starts a new request. If that
                // request also fails, the failure is reported and the flag returns to true.
                if (m_retry) {
                    m_retry = false;
                    requestAd();
                    return;
                }
                log("Ad failed: "+errorCode);
                adFailedToReceive(m_nativeRef);
                m_retry = true;
                m_adView.destroy();
                if (m_adContainer.getParent() != null)
                    ((ViewGroup)m_adContainer.getParent()).removeView(m_adContainer);
                m_adContainer = null;
                m_adView = null;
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
        });

        m_adView.setAdUnitId(getAdUnitId(m_nativeRef));

        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        // Pixels are converted to dp with truncation. For example, 960x150 px at density 3.0 gives
        // an ad size of 320x50.
        m_adView.setAdSize(new AdSize((int)(m_width/dm.density), (int)(m_height/dm.density)));

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // A fixed test device is registered, followed by any test devices supplied by the native
        // side.
        adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

        String[] testDeviceIDs = getTestDeviceIds(m_nativeRef);
        for (String deviceId : testDeviceIDs) {
            adRequestBuilder.addTestDevice(deviceId);
        }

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

        // The load is asynchronous, and its outcome arrives through the listener set above.
        m_adView.loadAd(adRequestBuilder.build());
    }

}
