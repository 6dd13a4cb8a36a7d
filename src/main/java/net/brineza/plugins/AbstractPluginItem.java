package net.brineza.plugins;

import android.util.Log;

import net.brineza.helper.IPluginActivityAdapter;
import net.brineza.helper.VPlayHelper;

/**
 * Base of the plugin items that the Qt side creates with its native reference. An item is
 * registered with VPlayHelper when created; a zero ref means the native side has gone away.
 */
public abstract class AbstractPluginItem extends IPluginActivityAdapter {
    protected long m_nativeRef;

    public AbstractPluginItem(long nativeRef) {
        m_nativeRef = nativeRef;
        // When the activity already exists, this calls onPluginCreate right here, before any
        // subclass constructor body has run.
        VPlayHelper.getInstance().addPluginActivityListener(this);
    }

    protected void log(String message) {
        Log.d(getClass().getSimpleName(), message);
    }

    @Override
    public void onPluginDestroy() {
        // Removal runs first, so this item gets no further callbacks; the zero ref then marks the
        // native side as gone.
        removeSelf();
        m_nativeRef = 0;
    }
}
