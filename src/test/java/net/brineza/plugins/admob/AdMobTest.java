/*
 * Exercises the AdMob items against a Robolectric activity, reading what they ask of and report to
 * the native side from Natives. The answers map is filled per test to choose the ad unit, test
 * devices and banner size code. Ad views are found as the last child of the activity's content
 * frame and checked by their FrameLayout margins. Each test creates items, shows, moves or hides
 * them, and calls idle() before comparing the recorded calls and callbacks.
 */
package net.brineza.plugins.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.reward.RewardItem;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import net.brineza.HostTest;
import net.brineza.Natives;
import net.brineza.helper.VPlayActivity;

public class AdMobTest extends HostTest {
    /**
     * Every test starts from these defaults: a non-empty ad unit so loads succeed, one test
     * device, and banner size code 1, which the size test expects as 320 by 50.
     */
    @Before
    public void adSettings() {
        Natives.answers.put("getAdUnitId", "ca-app-pub-unit");
        Natives.answers.put("getTestDeviceIds", new String[] { "device" });
        Natives.answers.put("getBannerSize", 1);
    }

    /**
     * Relies on the ad being the view added last to the android.R.id.content frame.
     */
    private View lastContentView() {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    private static FrameLayout.LayoutParams params(View view) {
        return (FrameLayout.LayoutParams) view.getLayoutParams();
    }

    /**
     * Counts repeats of one recorded call, for checks that must ignore order and surrounding
     * calls.
     */
    private static int count(String call) {
        return Collections.frequency(Natives.calls, call);
    }

    @Test
    public void bannerShowsAtItsPositionMovesAndHides() {
        AdMobBannerItem banner = new AdMobBannerItem(1);
        banner.updateBannerPosition(10, 20);
        banner.setVisible(true);
        idle();
        View view = lastContentView();
        // The banner is placed at its position through left and top margins, in pixels.
        assertEquals("10 20", params(view).leftMargin + " " + params(view).topMargin);
        // Showing reports the size first, then that the ad arrived.
        assertEquals("[sizeUpdated(1, 320, 50), adReceived(1)]", Natives.callbacks());
        // Moving a shown banner changes its margins in place and reports its size again, without a
        // new adReceived.
        banner.updateBannerPosition(30, 40);
        assertEquals("30 40", params(view).leftMargin + " " + params(view).topMargin);
        assertEquals("[sizeUpdated(1, 320, 50), adReceived(1), sizeUpdated(1, 320, 50)]", Natives.callbacks());
        Natives.calls.clear();
        // Activity pause and resume are forwarded to the ad view, in that order.
        host.pause().resume();
        assertEquals("[adView.pause(), adView.resume()]", Natives.calls.toString());
        banner.setVisible(false);
        // Hiding detaches the view from its parent rather than only making it invisible.
        assertNull(view.getParent());
    }

    @Test
    public void bannerReloadsOnSizeChangeAndSmartBannerOnConfigurationChange() {
        AdMobBannerItem banner = new AdMobBannerItem(2);
        banner.setVisible(true);
        idle();
        // The last call is adReceived(2), so the size report sits just before it.
        assertEquals("sizeUpdated(2, 320, 50)", Natives.calls.get(Natives.calls.size() - 2));
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // Expected sizes are indexed by size code minus one; code 5 is the smart banner, as wide
        // as the screen and 50 high.
        String[] sizes = { "320, 50", "300, 250", "468, 60", "728, 90", width + ", 50" };
        for (int code = 2; code <= 5; code++) {
            Natives.answers.put("getBannerSize", code);
            banner.bannerChanged();
            idle();
            // Each change of size code reloads the ad, so each pass ends with a new adReceived;
            // one from showing plus four reloads gives the 5 checked below.
            assertEquals("adReceived(2)", Natives.last());
            assertEquals("sizeUpdated(2, " + sizes[code - 1] + ")", Natives.calls.get(Natives.calls.size() - 2));
        }
        assertEquals(5, count("adReceived(2)"));
        // With the code still 5, bannerChanged followed by a configuration change adds exactly one
        // load (5 to 6); per the test name, that is the smart banner reloading for the new
        // configuration.
        banner.bannerChanged();
        idle();
        activity.onConfigurationChanged(new Configuration());
        idle();
        assertEquals(6, count("adReceived(2)"));
        // Back to code 1: the size change reloads, while the configuration change of a fixed-size
        // banner does not, so the count rises only to 7.
        Natives.answers.put("getBannerSize", 1);
        banner.bannerChanged();
        idle();
        activity.onConfigurationChanged(new Configuration());
        idle();
        assertEquals(7, count("adReceived(2)"));
    }

    @Test
    public void failedLoadIsRetriedOnceBeforeItIsReported() {
        // An empty ad unit id makes loading fail in these tests.
        Natives.answers.put("getAdUnitId", "");
        AdMobBannerItem banner = new AdMobBannerItem(3);
        banner.setVisible(true);
        idle();
        // Two reads of the ad unit id mean one load plus one retry, and only after the retry fails
        // is a single adFailedToReceive reported.
        assertEquals(2, count("getAdUnitId(3)"));
        assertEquals("[adFailedToReceive(3)]", Natives.callbacks());
        // Showing again repeats the whole cycle: two more reads and a second failure.
        banner.setVisible(true);
        idle();
        assertEquals(4, count("getAdUnitId(3)"));
        assertEquals(2, count("adFailedToReceive(3)"));

        // The native ad follows the same retry rule, and once it fails it leaves no view in the
        // content frame.
        AdMobNativeItem nativeAd = new AdMobNativeItem(4);
        nativeAd.setVisible(true);
        idle();
        assertEquals(2, count("getAdUnitId(4)"));
        assertEquals("nativeAdFailedToReceive(4)", Natives.last());
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void positionAfterAQueuedHideIsNotApplied() throws Exception {
        final AdMobBannerItem banner = new AdMobBannerItem(12);
        final AdMobNativeItem nativeAd = new AdMobNativeItem(13);
        banner.setVisible(true);
        nativeAd.setVisible(true);
        idle();
        // Hides and then moves both items from a separate thread. The expected callbacks hold only
        // those from showing, so neither position update after a hide may produce a sizeUpdated.
        Thread qt = new Thread() {
            @Override public void run() {
                banner.setVisible(false);
                banner.updateBannerPosition(1, 2);
                nativeAd.setVisible(false);
                nativeAd.updateBannerGeometry(1, 2, 3, 4, 5, 6, 7, 8);
            }
        };
        qt.start();
        // join() waits until all four calls have been made before idle() and the check.
        qt.join();
        idle();
        assertEquals("[sizeUpdated(12, 320, 50), adReceived(12), nativeAdReceived(13)]", Natives.callbacks());
    }

    @Test
    public void interstitialLoadsOnceAndShowsOnlyALoadedAd() {
        AdMobInterstitialItem interstitial = new AdMobInterstitialItem(5);
        // Showing before any load does nothing and reports nothing.
        interstitial.showInterstitialIfLoaded();
        interstitial.loadInterstitial();
        idle();
        // A second load reads the ad unit id no more, yet interstitialReceived is expected for
        // both loads.
        interstitial.loadInterstitial();
        idle();
        assertEquals(1, count("getAdUnitId(5)"));
        interstitial.showInterstitialIfLoaded();
        // Only the first show opens the ad; the second adds no interstitialOpened.
        interstitial.showInterstitialIfLoaded();
        Natives.answers.put("getAdUnitId", "");
        // A fresh item with an empty ad unit reports interstitialFailedToReceive.
        new AdMobInterstitialItem(6).loadInterstitial();
        idle();
        assertEquals("[interstitialReceived(5), interstitialReceived(5), interstitialOpened(5), interstitialFailedToReceive(6)]", Natives.callbacks());
    }

    @Test
    public void nativeAdInitializesLoadsAndLaysOutInItsContainer() {
        AdMobNativeItem nativeAd = new AdMobNativeItem(7);
        // Constructing the native item already asks for the app id, before any load.
        assertEquals("getAppId(7)", Natives.last());
        // Judging by the asserts, the first four values place the ad inside its container (x, y,
        // width, height) and the last four place the container in the content frame.
        nativeAd.updateBannerGeometry(10, 20, 300, 100, 5, 6, 400, 300);
        nativeAd.setVisible(true);
        idle();
        ViewGroup container = (ViewGroup) lastContentView();
        View view = container.getChildAt(0);
        assertEquals("5 6 400 300", params(container).leftMargin + " " + params(container).topMargin + " " + params(container).width + " " + params(container).height);
        // The ad's offset comes from its margins, and its size from the measured width and height.
        assertEquals("10 20 300 100", params(view).leftMargin + " " + params(view).topMargin + " " + view.getMeasuredWidth() + " " + view.getMeasuredHeight());
        assertEquals("[nativeAdReceived(7)]", Natives.callbacks());
    }

    @Test
    public void rewardedVideoLoadsShowsAndRewards() {
        AdMobRewardedVideoItem video = new AdMobRewardedVideoItem(8);
        video.loadRewardedVideo();
        idle();
        video.showRewardedVideoIfLoaded();
        // The listener is driven by hand for the reward and the close; the reward reports amount
        // before type, as (8, 5, coins).
        video.m_listener.onRewarded(new RewardItem("coins", 5));
        video.m_listener.onRewardedVideoAdClosed();
        assertEquals("[rewardedVideoReceived(8), rewardedVideoOpened(8), rewardedVideoStarted(8), rewardedVideoRewarded(8, 5, coins), rewardedVideoClosed(8)]", Natives.callbacks());
    }

    @Test
    public void destroyedItemsNoLongerAnswer() {
        AdMobBannerItem banner = new AdMobBannerItem(9);
        AdMobNativeItem nativeAd = new AdMobNativeItem(10);
        AdMobRewardedVideoItem video = new AdMobRewardedVideoItem(11);
        banner.setVisible(true);
        nativeAd.setVisible(true);
        video.loadRewardedVideo();
        // After the activity is destroyed and a new one is built, the old items must stay silent:
        // later calls report nothing and the old video is never resumed.
        host.pause().stop().destroy();
        host = Robolectric.buildActivity(VPlayActivity.class).setup();
        banner.setVisible(true);
        nativeAd.setVisible(true);
        video.loadRewardedVideo();
        idle();
        assertEquals("[]", Natives.callbacks());
        assertEquals(0, count("video.resume()"));
    }
}
