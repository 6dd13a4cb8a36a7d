/*
 * Stands in for the Qt side under Robolectric: each shadow class replaces the native methods of
 * one project class, or the pause and resume of an ad service class, with a call to call. call
 * records the call as text in calls and returns whatever answers holds under the method's name. A
 * test therefore puts its answers before it triggers the code and reads calls afterwards. HostTest
 * clears both before each test.
 */
package net.brineza;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;

import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.soomla.store.domain.virtualCurrencies.VirtualCurrency;
import com.soomla.store.domain.virtualCurrencies.VirtualCurrencyPack;
import com.soomla.store.domain.virtualGoods.VirtualGood;

import net.brineza.helper.NativeUtils;
import net.brineza.plugins.admob.AdMobBannerItem;
import net.brineza.plugins.admob.AdMobInterstitialItem;
import net.brineza.plugins.admob.AdMobItem;
import net.brineza.plugins.admob.AdMobNativeItem;
import net.brineza.plugins.admob.AdMobRewardedVideoItem;
import net.brineza.plugins.soomla.StoreItem;

/**
 * The Qt (C++) side: shadows that answer the project's native methods from {@link #answers} and
 * record each call, as "name(arg, arg)", in {@link #calls}.
 */
public class Natives {
    /**
     * Every call in order, as name(args); HostTest clears it before each test.
     */
    public static final List<String> calls = new ArrayList<String>();
    /**
     * Answers keyed by method name only; the native ref is not part of the key, so one answer
     * serves every item.
     */
    public static final Map<String, Object> answers = new HashMap<String, Object>();
    /**
     * When true, call prints each Qt-side call; names containing a dot are left out.
     */
    public static boolean print = false;

    @SuppressWarnings("unchecked")
    static <T> T call(String name, Object... args) {
        // Arrays.deepToString renders nested arrays too, and the regex strips its outer brackets:
        // call("sizeUpdated", 2L, 320, 50) becomes "sizeUpdated(2, 320, 50)", and a call with no
        // args becomes "name()".
        String call = name + "(" + Arrays.deepToString(args).replaceAll("^\\[|\\]$", "") + ")";
        calls.add(call);
        if (print && !name.contains(".")) System.out.println("native " + call);
        // The unchecked cast lets one method serve every return type. A missing answer gives null,
        // which throws when unboxed for an int return, and an answer of the wrong type throws
        // ClassCastException at the caller.
        return (T) answers.get(name);
    }

    public static String last() {
        // Null when nothing was called, otherwise the newest entry.
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }

    /** The calls that answer the Qt side, without its getters and the ad service's calls. */
    public static String callbacks() {
        List<String> callbacks = new ArrayList<String>();
        // Drops getters (get or is, then a capital letter) and dotted service calls:
        // "getAdUnitId(2)" and "adView.pause()" go, while "adReceived(2)" and
        // "interstitialClosed(2)" stay.
        for (String call : calls)
            if (!call.matches("(get|is)[A-Z].*|\\w+\\..*")) callbacks.add(call);
        // Returned as the list's text, for example "[adReceived(2), adClosed(2)]", so a test can
        // compare it with one string.
        return callbacks.toString();
    }

    /**
     * Replaces the native callbacks of NativeUtils; each one only records its call and arguments,
     * which the tests then compare.
     */
    @Implements(NativeUtils.class)
    public static class Utils {
        @Implementation protected static void messageBoxCallback(long r, boolean ok) { call("messageBoxCallback", r, ok); }
        @Implementation protected static void alertDialogCallback(long r, boolean ok) { call("alertDialogCallback", r, ok); }
        @Implementation protected static void textInputCallback(long r, boolean ok, String text) { call("textInputCallback", r, ok, text); }
        @Implementation protected static void alertSheetCallback(long r, int item) { call("alertSheetCallback", r, item); }
        @Implementation protected static void datePickerCallback(long r, boolean valid, int y, int m, int d) { call("datePickerCallback", r, valid, y, m, d); }
        @Implementation protected static void photosPermissionGranted(long r) { call("photosPermissionGranted", r); }
        @Implementation protected static void storeContactsFinished(long r) { call("storeContactsFinished", r); }
        @Implementation protected static void contactsPermissionGranted(long r) { call("contactsPermissionGranted", r); }
        @Implementation protected static void phoneNumberPermissionGranted(long r) { call("phoneNumberPermissionGranted", r); }
        @Implementation protected static void cameraImageCallback(long r, boolean ok, String uri) { call("cameraImageCallback", r, ok, uri); }
    }

    @Implements(AdMobItem.class)
    public static class AdMob {
        @Implementation protected static String getAdUnitId(long r) { return call("getAdUnitId", r); }
        @Implementation protected static String[] getTestDeviceIds(long r) { return call("getTestDeviceIds", r); }
        /**
         * The native flags have no value of their own: each is true when any answer is put under
         * its name, even Boolean.FALSE, and false when none is.
         */
        @Implementation protected static boolean isDesignedForFamilies(long r) { return call("isDesignedForFamilies", r) != null; }
        @Implementation protected static boolean isChildDirectedTreatment(long r) { return call("isChildDirectedTreatment", r) != null; }
    }

    @Implements(AdMobBannerItem.class)
    public static class Banner {
        @Implementation protected static void sizeUpdated(long r, int w, int h) { call("sizeUpdated", r, w, h); }
        @Implementation protected static void adReceived(long r) { call("adReceived", r); }
        @Implementation protected static void adFailedToReceive(long r) { call("adFailedToReceive", r); }
        @Implementation protected static void adOpened(long r) { call("adOpened", r); }
        @Implementation protected static void adClosed(long r) { call("adClosed", r); }
        @Implementation protected static void adLeftApplication(long r) { call("adLeftApplication", r); }
        /**
         * Needs an Integer answer before a banner asks for its size; without one, unboxing the
         * null answer throws.
         */
        @Implementation protected static int getBannerSize(long r) { return call("getBannerSize", r); }
    }

    @Implements(AdMobInterstitialItem.class)
    public static class Interstitial {
        @Implementation protected static void interstitialReceived(long r) { call("interstitialReceived", r); }
        @Implementation protected static void interstitialFailedToReceive(long r) { call("interstitialFailedToReceive", r); }
        @Implementation protected static void interstitialOpened(long r) { call("interstitialOpened", r); }
        @Implementation protected static void interstitialClosed(long r) { call("interstitialClosed", r); }
        @Implementation protected static void interstitialLeftApplication(long r) { call("interstitialLeftApplication", r); }
    }

    @Implements(AdMobNativeItem.class)
    public static class NativeAd {
        /**
         * Recorded with a "native" prefix, because the banner's methods of the same names record
         * without it; this keeps the two items' calls apart in calls.
         */
        @Implementation protected static void adReceived(long r) { call("nativeAdReceived", r); }
        @Implementation protected static void adFailedToReceive(long r) { call("nativeAdFailedToReceive", r); }
        @Implementation protected static void adOpened(long r) { call("nativeAdOpened", r); }
        @Implementation protected static void adClosed(long r) { call("nativeAdClosed", r); }
        @Implementation protected static void adLeftApplication(long r) { call("nativeAdLeftApplication", r); }
        /**
         * Like every getter here, the app id is answered from answers, under "getAppId".
         */
        @Implementation protected static String getAppId(long r) { return call("getAppId", r); }
    }

    @Implements(AdMobRewardedVideoItem.class)
    public static class Rewarded {
        @Implementation protected static void rewardedVideoReceived(long r) { call("rewardedVideoReceived", r); }
        @Implementation protected static void rewardedVideoFailedToReceive(long r) { call("rewardedVideoFailedToReceive", r); }
        @Implementation protected static void rewardedVideoOpened(long r) { call("rewardedVideoOpened", r); }
        @Implementation protected static void rewardedVideoStarted(long r) { call("rewardedVideoStarted", r); }
        @Implementation protected static void rewardedVideoClosed(long r) { call("rewardedVideoClosed", r); }
        @Implementation protected static void rewardedVideoLeftApplication(long r) { call("rewardedVideoLeftApplication", r); }
        @Implementation protected static void rewardedVideoRewarded(long r, int amount, String type) { call("rewardedVideoRewarded", r, amount, type); }
    }

    /** What reaches the ad service's views and video ad from the activity's lifecycle. */
    @Implements(BaseAdView.class)
    public static class AdService extends ShadowView {
        /**
         * Records the ad view's lifecycle calls under dotted names instead of running them, so
         * callbacks() and printing leave them out.
         */
        @Implementation protected void pause() { call("adView.pause"); }
        @Implementation protected void resume() { call("adView.resume"); }
    }

    @Implements(RewardedVideoAd.class)
    public static class VideoService {
        /**
         * The same for the rewarded video ad, whose pause and resume take a context that is not
         * recorded.
         */
        @Implementation protected void pause(Context context) { call("video.pause"); }
        @Implementation protected void resume(Context context) { call("video.resume"); }
    }

    @Implements(StoreItem.class)
    public static class Store {
        @Implementation protected static String getSecret(long r) { return call("getSecret", r); }
        @Implementation protected static String getPublicKey(long r) { return call("getPublicKey", r); }
        @Implementation protected static int getAssetsVersion(long r) { return call("getAssetsVersion", r); }
        @Implementation protected static VirtualCurrency[] getAssetsCurrencies(long r) { return call("getAssetsCurrencies", r); }
        @Implementation protected static VirtualGood[] getAssetsGoods(long r) { return call("getAssetsGoods", r); }
        @Implementation protected static VirtualCurrencyPack[] getAssetsCurrencyPacks(long r) { return call("getAssetsCurrencyPacks", r); }
        /**
         * The store's event callbacks record the event signature itself as the call's name, with
         * the ref and parameters as its arguments: eventCallback3(3, sig, "coins") is recorded as
         * sig(3, coins).
         */
        @Implementation protected static void eventCallback1(long r, String sig) { call(sig, r); }
        @Implementation protected static void eventCallback2(long r, String sig, boolean p) { call(sig, r, p); }
        @Implementation protected static void eventCallback3(long r, String sig, String p) { call(sig, r, p); }
        @Implementation protected static void eventCallback4(long r, String sig, String p1, String p2) { call(sig, r, p1, p2); }
        @Implementation protected static void eventCallback5(long r, String sig, String p1, int p2, int p3) { call(sig, r, p1, p2, p3); }
    }
}
