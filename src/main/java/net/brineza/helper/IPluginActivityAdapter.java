package net.brineza.helper;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import net.brineza.plugins.IPluginActivity;

/**
 * IPluginActivity with empty bodies, so a listener overrides only the calls it needs.
 */
public class IPluginActivityAdapter implements IPluginActivity {
    /**
     * No listener leaves VPlayHelper on destroy by itself; an onPluginDestroy override must call
     * removeSelf to leave the list.
     */
    @Override public void onPluginCreate(Bundle savedInstanceState) {}
    @Override public void onPluginResume() {}
    @Override public void onPluginPause() {}
    @Override public void onPluginDestroy() {}
    @Override public void onPluginConfigurationChanged(Configuration newConfiguration) {}
    @Override public void onPluginActivityResult(int requestCode, int resultCode, Intent data) {}
    @Override public void onPluginRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}

    /**
     * Takes this listener off VPlayHelper; it may be called from inside one of the callbacks.
     */
    public void removeSelf() {
        // VPlayHelper loops over a copy-on-write snapshot, so removal from inside a callback
        // leaves the running loop intact.
        VPlayHelper.getInstance().removePluginActivityListener(this);
    }
}
