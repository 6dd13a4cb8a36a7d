/*
 * Wraps the platform AlertDialog.Builder behind AlertDialogBuilderAdapter, so NativeUtils builds
 * its dialogs the same way whichever builder it was given. Each setter passes its arguments
 * straight to the wrapped builder and drops the builder's return value, and create hands back the
 * built dialog.
 */
package net.brineza.support;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * AlertDialogBuilderAdapter over the platform alert dialog builder.
 */
public class DefaultAlertDialogBuilder implements AlertDialogBuilderAdapter {
    /**
     * The builder that receives every call; the adapter keeps no state of its own.
     */
    private final AlertDialog.Builder m_builder;

    public DefaultAlertDialogBuilder(AlertDialog.Builder builder) {
        m_builder = builder;
    }

    @Override public void setTitle(CharSequence title) { m_builder.setTitle(title); }
    @Override public void setMessage(CharSequence message) { m_builder.setMessage(message); }
    @Override public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) { m_builder.setPositiveButton(text, listener); }
    @Override public void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) { m_builder.setNegativeButton(text, listener); }
    @Override public void setOnCancelListener(DialogInterface.OnCancelListener listener) { m_builder.setOnCancelListener(listener); }
    @Override public void setView(View view) { m_builder.setView(view); }
    @Override public void setCancelable(boolean cancelable) { m_builder.setCancelable(cancelable); }
    @Override public void setItems(CharSequence[] items, DialogInterface.OnClickListener listener) { m_builder.setItems(items, listener); }
    /**
     * The platform dialog is returned as android.app.Dialog, the same type the AppCompat adapter
     * returns.
     */
    @Override public Dialog create() { return m_builder.create(); }
}
