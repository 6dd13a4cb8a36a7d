package net.brineza.helper;

import android.content.Context;

import org.qtproject.qt5.android.bindings.QtApplication;

/**
 * The app's application; gives the plugins the application context.
 */
public class VPlayApplication extends QtApplication {
    /**
     * Null until the application's onCreate has run.
     */
    private static Context s_context;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context, which holds on to no activity.
        s_context = getApplicationContext();
    }

    public static Context getContext() {
        return s_context;
    }
}
