/*
 * Stand-in for the Qt host's QtNative (Qt's own Java side, not served): holds the activity that
 * the Qt app runs in.
 */
package org.qtproject.qt5.android;

import android.app.Activity;

public class QtNative {
    private static Activity m_activity;

    public static Activity activity() {
        return m_activity;
    }

    public static void setActivity(Activity activity) {
        m_activity = activity;
    }
}
