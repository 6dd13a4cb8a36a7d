/*
 * Resolves the Qt host activity and builds themed contexts and alert-dialog builders from it,
 * along with small helpers for enum lookup and manifest permission checks. All methods except
 * enumByOrdinal start from getQtActivity, so they need QtNative to hold a running activity.
 * getAlertDialogBuilder and the public getThemedContext first try AppCompat styles in the app
 * package. Failing that, they fall back to framework styles in the "android" package, choosing
 * Material on Lollipop and later and DeviceDefault below it. The private getThemedContext overload
 * turns a style name into a resource id inside a given package.
 */
package net.brineza.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;

import net.brineza.support.AlertDialogBuilderAdapter;
import net.brineza.support.AppCompatAlertDialogBuilder;
import net.brineza.support.DefaultAlertDialogBuilder;

import org.qtproject.qt5.android.QtNative;

public class Utils {
    /**
     * Style and theme names are resolved by name at run time through Resources.getIdentifier: the
     * AppCompat ones in the app package, the others in the framework "android" package.
     */
    public static final String APP_COMPAT_STYLE_DIALOG         = "Theme.AppCompat.Light.Dialog.Alert";
    public static final String MATERIAL_STYLE_DIALOG           = "Theme.Material.Light.Dialog.Alert";
    public static final String DEFAULT_STYLE_DIALOG            = "Theme.DeviceDefault.Light.Dialog.Alert";

    public static final String APP_COMPAT_THEME                = "Theme.AppCompat.Light";
    public static final String MATERIAL_THEME                  = "Theme.Material.Light";
    public static final String DEFAULT_THEME                   = "Theme.DeviceDefault.Light";

    @NonNull
    public static Activity getQtActivity()  {
        return QtNative.activity();
    }

    @NonNull
    public static AlertDialogBuilderAdapter getAlertDialogBuilder() {
        // use compat dialogs if possible
        try {
            // Building the support-library builder throws NoClassDefFoundError when those classes
            // are absent at run time; the empty catch then sends control to the framework builder
            // below.
            Context context = getThemedContext(APP_COMPAT_STYLE_DIALOG, null);
            return new AppCompatAlertDialogBuilder(new AlertDialog.Builder(context));
        } catch (NoClassDefFoundError e) {}

        // fallback
        String style = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? MATERIAL_STYLE_DIALOG : DEFAULT_STYLE_DIALOG;
        Context context = getThemedContext(style, "android");
        return new DefaultAlertDialogBuilder(new android.app.AlertDialog.Builder(context));
    }

    @NonNull
    public static Context getThemedContext() {
        Context activity = getQtActivity();

        Resources res = activity.getResources();
        // getIdentifier returns 0 when the app package has no style of that name, so a positive id
        // means the AppCompat theme is bundled with the app.
        int id = res.getIdentifier(APP_COMPAT_THEME, "style", activity.getPackageName());
        if (id > 0) {
            return new ContextThemeWrapper(activity, id);
        }

        // fallback
        String style = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? MATERIAL_THEME : DEFAULT_THEME;
        // The framework theme is looked up in the "android" package rather than the app package.
        return getThemedContext(style, "android");
    }

    private static Context getThemedContext(String theme, String packageName) {
        Context activity = getQtActivity();

        // A null package means the style is searched for in the app's own package, which is how
        // the AppCompat dialog style is found.
        if (packageName == null)
            packageName = activity.getPackageName();

        Resources res = activity.getResources();
        int id = res.getIdentifier(theme, "style", packageName);
        return new ContextThemeWrapper(activity, id);
    }

    /*
     * Helper method to make Enum mapping from Qt easier. Returns defaultValue if ordinal is not
     * positive or out of enum range.
     */
    static public <T extends Enum<T>> T enumByOrdinal(Class<T> type, int ordinal, T defaultValue) {
        // For an enum with three constants, ordinal 2 returns the third constant, while 0, -1 or 3
        // return defaultValue; the upper bound keeps the array index in range.
        if (ordinal > 0 && ordinal < type.getEnumConstants().length)
            return type.getEnumConstants()[ordinal];
        return defaultValue;
    }

    /**
     * Checks if the app's manifest contains the given permission.
     */
    public static boolean hasPermissionInManifest(@NonNull String permission) {
        Activity activity = getQtActivity();

        try {
            // GET_PERMISSIONS fills requestedPermissions with the manifest's uses-permission
            // names; the array is null when none are requested, hence the null check below.
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (packageInfo.requestedPermissions != null) {
                for (String p : packageInfo.requestedPermissions) {
                    if (p.equals(permission)) return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {}

        // Reached when no name matches exactly, when no permissions are requested, or when the
        // package lookup throws NameNotFoundException.
        return false;
    }
}
