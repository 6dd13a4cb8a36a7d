package net.brineza.plugins;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Activity callbacks that VPlayHelper hands on to the plugin items and other listeners.
 */
public interface IPluginActivity {
    /**
     * Null on a fresh start. Late listeners get it after the activity's own onCreate has returned.
     */
    void onPluginCreate(Bundle savedInstanceState);
    void onPluginResume();
    void onPluginPause();
    void onPluginDestroy();
    void onPluginConfigurationChanged(Configuration newConfiguration);
    void onPluginActivityResult(int requestCode, int resultCode, Intent data);
    /**
     * Same arguments as the activity's own callback, passed on unchanged.
     */
    void onPluginRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
