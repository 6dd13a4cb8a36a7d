package net.brineza.plugins.admob;

import android.app.Activity;

import net.brineza.helper.Utils;
import net.brineza.plugins.AbstractPluginItem;

/**
 * Base of the AdMob items, with the settings that the native side gives for each ad request.
 */
public abstract class AdMobItem extends AbstractPluginItem {
    public AdMobItem(long nativeRef) {
        super(nativeRef);
    }

    protected Activity getActivity() {
        return Utils.getQtActivity();
    }

    /**
     * Answered by the native side for the given reference. These are static, so each call passes
     * the item's m_nativeRef, which is zero after destroy.
     */
    public static native String getAdUnitId(long nativeRef);
    public static native String[] getTestDeviceIds(long nativeRef);
    public static native boolean isDesignedForFamilies(long nativeRef);
    public static native boolean isChildDirectedTreatment(long nativeRef);
}
