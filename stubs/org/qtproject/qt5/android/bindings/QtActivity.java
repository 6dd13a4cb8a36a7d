/*
 * Stand-in for the Qt host's QtActivity (Qt's own Java side, not served): when created, it becomes
 * QtNative.activity() and creates the Qt delegate.
 */
package org.qtproject.qt5.android.bindings;

import android.app.Activity;
import android.os.Bundle;

import org.qtproject.qt5.android.QtActivityDelegate;
import org.qtproject.qt5.android.QtNative;

public class QtActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike Qt's, loads no native Qt libraries.
        QtApplication.m_delegateObject = new QtActivityDelegate();
        QtNative.setActivity(this);
    }
}
