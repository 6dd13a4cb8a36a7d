package net.brineza.support;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * The alert dialog builder calls that NativeUtils makes, over the AppCompat or the platform builder.
 */
public interface AlertDialogBuilderAdapter {
    /**
     * The AppCompat and platform builders share no type, so callers go through this interface to
     * use either one.
     */
    void setTitle(CharSequence title);
    void setMessage(CharSequence message);
    void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener);
    void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener);
    void setOnCancelListener(DialogInterface.OnCancelListener listener);
    void setView(View view);
    void setCancelable(boolean cancelable);
    void setItems(CharSequence[] items, DialogInterface.OnClickListener listener);
    /**
     * Returns the common Dialog base, because the two AlertDialog classes are unrelated.
     */
    Dialog create();
}
