/*
 * Stand-in for the Qt host's QtApplication (Qt's own Java side, not served): holds the delegate
 * of the running QtActivity.
 */
package org.qtproject.qt5.android.bindings;

import android.app.Application;

public class QtApplication extends Application {
    public static Object m_delegateObject;
}
