/*
 * Wraps the SDK's rewarded-video object for one native peer and forwards each listener event to a
 * static native method keyed by m_nativeRef. The object is obtained in the constructor, and the
 * listener is attached on the UI thread. Loading and showing are both posted to the UI thread. A
 * load reports success at once if an ad is already loaded instead of requesting again, and a show
 * does nothing unless an ad is loaded. Plugin lifecycle hooks resume, pause and destroy the
 * object.
 */
package net.brineza.plugins.admob;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import net.brineza.helper.Utils;

public class AdMobRewardedVideoItem extends AdMobItem {
    private RewardedVideoAd m_ad;
    public AdMobRewardedVideoItem(long nativeRef) {
        super(nativeRef);
        // The rewarded-video object is fetched here, but its listener is attached later on the UI
        // thread.
        m_ad = MobileAds.getRewardedVideoAdInstance(Utils.getQtActivity());

        Utils.getQtActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Field initializers run before the constructor body, so m_listener is already set
                // by the time this posted code runs.
                m_ad.setRewardedVideoAdListener(m_listener);
            }
        });
    }

    /**
     * Each callback forwards the event to the matching native method, passing the reference back.
     */
    RewardedVideoAdListener m_listener = new RewardedVideoAdListener() {
        @Override
        public void onRewarded(RewardItem reward) {
            log("onRewarded! currency: " + reward.getType() + "  amount: " +
                    reward.getAmount());
            // The native side receives the reward's amount and type exactly as the reward item
            // reports them.
            rewardedVideoRewarded(m_nativeRef, reward.getAmount(), reward.getType());
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            rewardedVideoLeftApplication(m_nativeRef);
        }

        @Override
        public void onRewardedVideoAdClosed() {
            rewardedVideoClosed(m_nativeRef);
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            rewardedVideoFailedToReceive(m_nativeRef);
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            rewardedVideoReceived(m_nativeRef);
        }

        @Override
        public void onRewardedVideoAdOpened() {
            rewardedVideoOpened(m_nativeRef);
        }

        @Override
        public void onRewardedVideoStarted() {
            rewardedVideoStarted(m_nativeRef);
        }

        @Override
        public void onRewardedVideoCompleted() {

        }
    };

    public void loadRewardedVideo() {
        Utils.getQtActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doLoadAd();
            }
        });
    }

    /**
     * If no ad is loaded nothing happens and nothing is reported, so callers should wait for
     * rewardedVideoReceived before showing.
     */
    public void showRewardedVideoIfLoaded(){
        Utils.getQtActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_ad == null)
                    return;
                if (m_ad.isLoaded()) {
                    m_ad.show();
                }
            }
        });
    }

    private void doLoadAd() {
        if (m_ad == null)
            return;
        // When an ad is already loaded, no new request is made and the received callback fires
        // directly, so the native side gets the same signal as after a fresh load.
        if (!m_ad.isLoaded()) {
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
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

            // The ad unit id comes from the native side and is passed at load time, not set on the
            // object beforehand.
            m_ad.loadAd(getAdUnitId(m_nativeRef), adRequestBuilder.build());
        } else {
            rewardedVideoReceived(m_nativeRef);
        }
    }

    public static native void rewardedVideoReceived(long nativeRef);
    public static native void rewardedVideoFailedToReceive(long nativeRef);
    public static native void rewardedVideoOpened(long nativeRef);
    public static native void rewardedVideoStarted(long nativeRef);
    public static native void rewardedVideoClosed(long nativeRef);
    public static native void rewardedVideoLeftApplication(long nativeRef);
    public static native void rewardedVideoRewarded(long nativeRef, int amount, String type);

    /**
     * Resume and pause run on the calling thread, while destroy is posted to the UI thread.
     */
    @Override public void onPluginResume() {
        m_ad.resume(Utils.getQtActivity());
    }
    @Override public void onPluginPause() {
        m_ad.pause(Utils.getQtActivity());
    }
    @Override public void onPluginDestroy() {
        super.onPluginDestroy();
        Utils.getQtActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_ad.destroy(Utils.getQtActivity());
            }
        });
    }
}
