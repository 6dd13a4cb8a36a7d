/*
 * Plain stand-in for the Google Mobile Ads service (not served here; an ad service is not rebuilt):
 * an ad's size in dp; the smart banner is the screen's width by 50 dp.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    public static final AdSize FULL_BANNER = new AdSize(468, 60);
    public static final AdSize LEADERBOARD = new AdSize(728, 90);
    /**
     * The real smart banner's height depends on the screen; here it is always 50 dp.
     */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    private final int m_width;
    private final int m_height;

    public AdSize(int width, int height) {
        m_width = width;
        m_height = height;
    }

    public int getWidthInPixels(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return m_width < 0 ? dm.widthPixels : Math.round(m_width * dm.density);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(m_height * context.getResources().getDisplayMetrics().density);
    }
}
