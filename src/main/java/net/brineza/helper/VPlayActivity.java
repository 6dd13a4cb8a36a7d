/*
 * Extends the Qt activity so that each lifecycle step, configuration change, activity result and
 * permission result also reaches VPlayHelper, which passes it on to the registered plugin
 * listeners. On the way up (create, resume, configuration change, results) the Qt activity runs
 * first and the helper after it. On the way down (pause, destroy) the helper runs first, so
 * listeners still see a live activity.
 */
package net.brineza.helper;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import org.qtproject.qt5.android.bindings.QtActivity;

/**
 * The app's activity: hands its lifecycle, activity results and permission results to VPlayHelper.
 */
public class VPlayActivity extends QtActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the Qt activity is set up before VPlayHelper marks itself
        // created; listeners added later get onPluginCreate with this same bundle.
        VPlayHelper.getInstance().onPluginCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        VPlayHelper.getInstance().onPluginResume();
    }

    @Override
    protected void onPause() {
        // Listeners pause before the Qt activity does, the reverse of the order in onResume.
        VPlayHelper.getInstance().onPluginPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Plugin items take themselves off the helper and zero their native ref here, before the
        // Qt activity is torn down.
        VPlayHelper.getInstance().onPluginDestroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        VPlayHelper.getInstance().onPluginConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VPlayHelper.getInstance().onPluginActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        VPlayHelper.getInstance().onPluginRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The screen orientation that the manifest gives this activity.
     */
    public int getDefaultOrientation() {
        try {
            return getPackageManager().getActivityInfo(getComponentName(), 0).screenOrientation;
        } catch (PackageManager.NameNotFoundException e) {
            // A component the package manager cannot find falls back to unspecified, which lets
            // the system choose.
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
    }
}
