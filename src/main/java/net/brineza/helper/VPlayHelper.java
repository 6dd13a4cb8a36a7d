package net.brineza.helper;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.brineza.plugins.IPluginActivity;

/**
 * Hands the activity's lifecycle, activity results and permission results on to every registered
 * listener. A listener may remove itself while it is being called.
 */
public class VPlayHelper implements IPluginActivity {
    /**
     * One instance per process; it outlives activity recreation, so m_created tracks the current
     * activity.
     */
    private static final VPlayHelper s_instance = new VPlayHelper();

    /**
     * Copy-on-write: each loop runs over the list as it was when the loop began, so a listener may
     * add or remove listeners from inside a callback.
     */
    private final List<IPluginActivity> m_listeners = new CopyOnWriteArrayList<IPluginActivity>();
    private boolean m_created = false;
    /**
     * Kept to replay onPluginCreate to late listeners; null on a fresh start.
     */
    private Bundle m_savedInstanceState;

    public static VPlayHelper getInstance() {
        return s_instance;
    }

    /**
     * A listener added after the activity was created gets onPluginCreate at once, as the plugin
     * items are created by the Qt side after the activity has started.
     */
    public void addPluginActivityListener(IPluginActivity listener) {
        // A second add is ignored, so no listener gets a callback twice.
        if (m_listeners.contains(listener))
            return;
        m_listeners.add(listener);
        // Between create and destroy a new listener is created at once; before create it waits for
        // the loop in onPluginCreate.
        if (m_created)
            listener.onPluginCreate(m_savedInstanceState);
    }

    public void removePluginActivityListener(IPluginActivity listener) {
        m_listeners.remove(listener);
    }

    @Override public void onPluginCreate(Bundle savedInstanceState) {
        // Set before the loop: a listener added inside another's onPluginCreate is created by
        // addPluginActivityListener and is not in this loop's snapshot, so it is created once.
        m_created = true;
        m_savedInstanceState = savedInstanceState;
        for (IPluginActivity listener : m_listeners) listener.onPluginCreate(savedInstanceState);
    }

    @Override public void onPluginResume() {
        for (IPluginActivity listener : m_listeners) listener.onPluginResume();
    }

    @Override public void onPluginPause() {
        for (IPluginActivity listener : m_listeners) listener.onPluginPause();
    }

    @Override public void onPluginDestroy() {
        // Cleared first, so a listener added during destroy is not created.
        m_created = false;
        for (IPluginActivity listener : m_listeners) listener.onPluginDestroy();
    }

    @Override public void onPluginConfigurationChanged(Configuration newConfiguration) {
        for (IPluginActivity listener : m_listeners) listener.onPluginConfigurationChanged(newConfiguration);
    }

    @Override public void onPluginActivityResult(int requestCode, int resultCode, Intent data) {
        for (IPluginActivity listener : m_listeners) listener.onPluginActivityResult(requestCode, resultCode, data);
    }

    @Override public void onPluginRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (IPluginActivity listener : m_listeners) listener.onPluginRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
