/*
 * Plain stand-in for the Soomla store and its billing service (not served here; billing is not
 * rebuilt, and this one answers unpaid):
 * keeps the context that the store runs in.
 */
package com.soomla;

import android.content.Context;

public class SoomlaApp {
    private static Context s_context;

    public static void setExternalContext(Context context) {
        s_context = context;
    }
}
