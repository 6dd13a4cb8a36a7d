/*
 * Connects calls from the Qt side to Android APIs. Each public static method either posts work to
 * the Qt activity's UI thread (window flags, dialogs, the date picker) or runs on the caller's
 * thread and returns data (photos, contacts, phone info, launching other apps). Answers from
 * dialogs and other activities go back through private native callbacks, keyed by the caller's
 * long reference, which is passed through unchanged. Permission-gated methods share
 * checkAndRequestPermission and one batched set of pending permissions. Their results arrive
 * through temporary plugin activity listeners registered on the helper singleton; these match the
 * request ids at the bottom and remove themselves once answered.
 */
package net.brineza.helper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.brineza.plugins.IPluginActivity;
import net.brineza.support.AlertDialogBuilderAdapter;

import org.qtproject.qt5.android.QtActivityDelegate;
import org.qtproject.qt5.android.QtNative;
import org.qtproject.qt5.android.bindings.QtActivity;
import org.qtproject.qt5.android.bindings.QtApplication;

/**
 * All members are static. Apart from the pending permission set m_requestPermissions, the class
 * holds no mutable state, so callers need no instance and no setup order.
 */
public class NativeUtils {

  // Modify soft input mode flags.
  public static void setSoftInputMode(final int softInputMode) {
    // Maps the caller's mode code (the SOFT_INPUT_MODE_* constants at the end) to a WindowManager
    // adjust flag. Window changes must happen on the UI thread, so the work is posted there and
    // this method returns before the new mode is applied.
    final Activity activity = Utils.getQtActivity();

    activity.runOnUiThread(new Runnable() {

      @Override
      public void run() {
        Window window = activity.getWindow();
        if(window != null) {
          // manipulate actual soft input mode value
          int modifiedSoftInputMode = SOFT_INPUT_MODE_UNSPECIFIED;
          // Example: code 1 becomes SOFT_INPUT_ADJUST_RESIZE, which is then OR-ed with
          // SOFT_INPUT_STATE_UNCHANGED. Code 0, and any unknown code such as 7, reaches the
          // default and becomes ADJUST_UNSPECIFIED. This switch always overwrites the initial
          // assignment above it.
          switch(softInputMode) {
            case SOFT_INPUT_MODE_ADJUST_NOTHING: modifiedSoftInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING; break;
            case SOFT_INPUT_MODE_ADJUST_RESIZE: modifiedSoftInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE; break;
            case SOFT_INPUT_MODE_ADJUST_PAN: modifiedSoftInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN; break;
            default: modifiedSoftInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED; break;
          }
          // keep the current keyboard visibility state
          modifiedSoftInputMode |= WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED;

          // set final modified flags to window as well as qt delegate object
          window.setSoftInputMode(modifiedSoftInputMode);
          try {
            // The Qt delegate keeps its own copy of the mode in its private field m_softInputMode,
            // which is written here by reflection so that it matches the window. If the field is
            // missing or cannot be set, only a warning is logged and the window keeps the new
            // mode.
            Field softInputField = QtActivityDelegate.class.getDeclaredField("m_softInputMode");
            softInputField.setAccessible(true);
            softInputField.set(QtApplication.m_delegateObject, modifiedSoftInputMode);
          } catch (Exception e) {
            Log.w("NativeUtils", "Could not change soft input mode in delegate object.", e);
          }
        }
      }
    });
  }

  /**
   * Passing false keeps the screen on by setting keepScreenOn on the decor view. Passing true
   * clears that flag so the system may sleep the display again. The change is applied later on the
   * UI thread, and the null checks turn it into a no-op while the activity has no window or decor
   * view.
   */
  public static void setDisplaySleepEnabled(final boolean enabled) {
    final Activity activity = Utils.getQtActivity();
    activity.runOnUiThread(new Runnable() {

      @Override
      public void run() {
        // Keep screen on, if display sleep is disabled
        if(activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
           activity.getWindow().getDecorView().setKeepScreenOn(!enabled);
        }
      }
    });
  }

  // Sets the opacity for the status bar, supported in Android 5.0+
  public static void setStatusBarOpacity(final float opacity) {
    // only possible when running in a QtActivity
    if(!(QtNative.activity() instanceof QtActivity)) return;

    // The activity is looked up again inside the runnable rather than captured. Below Lollipop the
    // runnable does nothing, because setStatusBarColor and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS need
    // API 21.
    QtNative.activity().runOnUiThread(new Runnable() {
      public void run() {
        Window window = QtNative.activity().getWindow();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          // Example: opacity 0.5 gives (int)127.5 = 127. Opacity 1.2 gives 306, which is clamped
          // to 255. Opacity -0.1 gives (int)-25.5 = -25, which is clamped to 0. The colour is
          // black at that alpha.
          int alpha = (int)(opacity*255.0f);
          if(alpha < 0) alpha = 0;
          else if(alpha > 255) alpha = 255;

          //noinspection RestrictedApi
          window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
          //noinspection RestrictedApi
          window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
        }
      }
    });
  }

  // display a simple message box asynchronously
  public static void displayMessageBox(final long reference, final String title, final String description, final int buttons) {
    // title and description must not be null, because their length is read. An empty string leaves
    // the title or the message out. Any value of buttons other than 2 gives a single OK button.
    // The reference comes back unchanged in messageBoxCallback, so native code can match each
    // answer to its request.
    Utils.getQtActivity().runOnUiThread(new Runnable() {

      @Override
      public void run() {
        AlertDialogBuilderAdapter builder = Utils.getAlertDialogBuilder();
        if(title.length() > 0) builder.setTitle(title);
        if(description.length() > 0) builder.setMessage(description);

        // add ok button
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

          public void onClick(DialogInterface dialog, int which) {
            // OK reports true. Cancel, and any cancel of the dialog itself (back key or outside
            // tap), reports false. A button press dismisses the dialog rather than cancelling it,
            // so it does not also fire the cancel listener.
            messageBoxCallback(reference, true);
          }
        });

        // if two buttons are requested, add cancel button and application is notified if its clicked
        if(buttons == 2) {
          builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              messageBoxCallback(reference, false);
            }
          });
        }

        // The cancel listener is set on the builder before the dialog is created, so it reaches it.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialogInterface) {
            messageBoxCallback(reference, false);
          }
        });
        // create() runs only after every listener is set, so the built dialog carries all of them.
        // show() must run on the UI thread, which the enclosing runnable ensures.
        Dialog dialog = builder.create();
        dialog.show();
      }
    });
  }

  // display a alert dialog box asynchronously and define the button names
  public static void displayAlertDialog(final long reference, final String title, final String description, final String okButtonTitle, final String cancelButtonTitle) {
    // Unlike displayMessageBox, the caller names the buttons. An empty OK title falls back to
    // "OK". An empty cancel title leaves the negative button out, yet back or an outside tap still
    // reports false through alertDialogCallback. None of the string arguments may be null.
    Utils.getQtActivity().runOnUiThread(new Runnable() {

      @Override
      public void run() {
        AlertDialogBuilderAdapter builder = Utils.getAlertDialogBuilder();
        if(title.length() > 0) builder.setTitle(title);
        if(description.length() > 0) builder.setMessage(description);

        // add ok button
        builder.setPositiveButton(okButtonTitle.length() > 0 ? okButtonTitle : "OK", new DialogInterface.OnClickListener() {

          public void onClick(DialogInterface dialog, int which) {
            alertDialogCallback(reference, true);
          }
        });

        // if a cancel button title is given, add cancel button and application is notified if its clicked
        if(cancelButtonTitle.length() > 0) {
          builder.setNegativeButton(cancelButtonTitle, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              alertDialogCallback(reference, false);
            }
          });
        }

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialogInterface) {
            // A cancel through back or an outside tap reports the same result as the cancel button.
            alertDialogCallback(reference, false);
          }
        });
        Dialog dialog = builder.create();
        dialog.show();
      }
    });
  }

  // display a text input box asynchronously and define the button names
  public static void displayTextInput(final long reference, final String title, final String description, final String placeholder, final String text, final String okButtonTitle, final String cancelButtonTitle) {
    // Both buttons are always present, and empty titles fall back to "OK" and "Cancel". Only the
    // OK path passes the text. Cancel and a dialog cancel pass null, so native code must treat the
    // text as absent whenever the flag is false.
    Utils.getQtActivity().runOnUiThread(new Runnable() {

      @Override
      public void run() {
        AlertDialogBuilderAdapter builder = Utils.getAlertDialogBuilder();
        if(title.length() > 0) builder.setTitle(title);
        if(description.length() > 0) builder.setMessage(description);

        // add new input field
        final EditText input = new EditText(Utils.getThemedContext());

        // set placeholder (hint)
        if(placeholder.length() > 0) {
          // An empty placeholder or initial text leaves the field untouched instead of setting an
          // empty value. The themed context gives the field the same styling as the dialog around
          // it.
          input.setHint(placeholder);
        }
        // set initial text value
        if(text.length() > 0) {
          input.setText(text);
        }

        // The field is captured by the OK listener, which reads its text only at click time. Edits
        // the user makes while the dialog is open are therefore what gets returned, not the
        // initial text.
        builder.setView(input);

        String okTitle = okButtonTitle.length() > 0 ? okButtonTitle : "OK";
        String cancelTitle = cancelButtonTitle.length() > 0 ? cancelButtonTitle : "Cancel";

        // add ok button
        builder.setPositiveButton(okTitle, new DialogInterface.OnClickListener() {

          public void onClick(DialogInterface dialog, int which) {
            String userInput = input.getText().toString();
            textInputCallback(reference, true, userInput);
          }
        });

        // add cancel button and application is notified if its clicked
        builder.setNegativeButton(cancelTitle, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            textInputCallback(reference, false, null);
          }
        });

        // notify the application when the dialog is canceled
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialogInterface) {
            textInputCallback(reference, false, null);
          }
        });
        // As in the two dialogs above, the cancel listener is set before create.
        Dialog alertDialog = builder.create();
        alertDialog.show();
      }
    });
  }

  // display an alert sheet asynchronously
  public static void displayAlertSheet(final long reference, final String title, final String[] items, final boolean cancelable) {
    // Shows the items as a tappable list. A tap reports its zero-based index, and a cancel reports
    // -1. With cancelable false, back and outside taps do not cancel the sheet, so the -1 path is
    // not reached through them. For an empty items array, setItems is skipped.
    Utils.getQtActivity().runOnUiThread(new Runnable() {

      @Override
      public void run() {
        final AlertDialogBuilderAdapter actionSheet = Utils.getAlertDialogBuilder();
        if(title.length() > 0) actionSheet.setTitle(title);

        // Copying into a list and back keeps the items in their given order. items must not be
        // null, because Arrays.asList throws on a null array.
        List<String> buttonsList = new ArrayList<String>(Arrays.asList(items));

        actionSheet.setCancelable(cancelable);
        actionSheet.setOnCancelListener(new DialogInterface.OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialogInterface) {
            alertSheetCallback(reference, -1);
          }
        });
        // Convert list to array
        CharSequence[] buttonsArray = buttonsList.toArray(new String[buttonsList.size()]);
        if(buttonsArray.length > 0) {
          actionSheet.setItems(buttonsArray, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // which is the position in buttonsArray, which was built in the caller's order. It
                // therefore indexes the caller's items array directly.
                alertSheetCallback(reference, which);
              }
          });
        }
        actionSheet.create().show();
      }
    });
  }

  /**
   * A null initialDate opens the picker on today's date. A null minDate or maxDate leaves that
   * bound unset. The chosen month passes through 0-based, as Calendar and DatePicker use it, so
   * native code must add one to get a calendar month number.
   */
  public static void displayDatePicker(final long reference, final Date initialDate, final Date minDate, final Date maxDate) {
    Utils.getQtActivity().runOnUiThread(new Runnable() {

      @Override
      public void run() {
        // initialize calendar with given initial Date
        final Calendar calendar = Calendar.getInstance();

        if(initialDate != null) calendar.setTime(initialDate);
        else calendar.setTime(new Date());

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH); // 0-based (0 = January, etc.)
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
          @Override
          public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            datePickerCallback(reference, true, year, month, dayOfMonth);
          }
        };

        // Example: an initial date of the fifteenth of March gives year, 2, 15 here. The bounds
        // are set in epoch milliseconds after construction and before show(), so the first
        // displayed view already respects them.
        DatePickerDialog datePickerDialog = new DatePickerDialog(Utils.getThemedContext(), dateSetListener, year, month, day);
        if(minDate != null) datePickerDialog.getDatePicker().setMinDate(minDate.getTime());
        if(maxDate != null) datePickerDialog.getDatePicker().setMaxDate(maxDate.getTime());
        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialogInterface) {
            datePickerCallback(reference, false, 0, 0, 0);
          }
        });

        datePickerDialog.show();
      }
    });
  }

  /**
   * The native callbacks are implemented in the native library. Each receives the reference that
   * was passed to the matching public method, so results of several open dialogs can be routed
   * apart.
   */
  private static native void messageBoxCallback(long reference, boolean okButtonPressed);

  private static native void alertDialogCallback(long reference, boolean okButtonPressed);

  private static native void textInputCallback(long reference, boolean okButtonPressed, String text);

  private static native void alertSheetCallback(long reference, int item);

  /**
   * On cancel, year, month and day are all 0, which is not a usable date. Only valid tells a
   * chosen date from a cancel.
   */
  private static native void datePickerCallback(long reference, boolean valid, int year, int month, int day);

  /**
   * Vibrates once for 300 milliseconds on the caller's thread. The VIBRATE permission must be
   * declared for the platform to allow the call.
   */
  public static void vibrate() {
    Vibrator vibrator = (Vibrator)Utils.getQtActivity().getSystemService(Context.VIBRATOR_SERVICE);
    vibrator.vibrate(300);
  }

  /**
   * Style 0 hides the status bar with FLAG_FULLSCREEN. Styles 1 and 2 keep the bar visible but let
   * content draw beneath it, with a translucent bar on Android 4.4 and later. Any other value
   * restores the default visible, non-translucent bar. Without a QtActivity the call does nothing.
   */
  public static void setStatusBarStyle(final int statusBarStyle) {
      // only possible when running in a QtActivity
      if(!(QtNative.activity() instanceof QtActivity)) return;

    QtNative.activity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Window window = QtNative.activity().getWindow();

        if(statusBarStyle == 0) {
          window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if(statusBarStyle >= 1 && statusBarStyle <= 2) { //light or dark both need the flags
          window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

          // LAYOUT_FULLSCREEN together with LAYOUT_STABLE lays content out as if the bar were
          // hidden, so it extends under the visible bar. Setting the whole visibility value
          // replaces any flags that were set earlier.
          window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

          if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // Android 4.4+
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
          }
        } else {
          window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
          // Resetting the visibility to its default also clears the layout flags that styles 1 and
          // 2 set.
          window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE); // default value

          if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // reset the translucent status flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
          }
        }
      }
    });
  }

  /**
   * Converts the caller's codes (the SCREEN_ORIENTATION_* constants at the end) to ActivityInfo
   * values. Portrait and landscape map to the sensor variants, so the device may still turn
   * between the two portrait directions or the two landscape directions. Example: code 3 gives
   * SCREEN_ORIENTATION_SENSOR_LANDSCAPE.
   */
  private static int toNativeOrientation(int screenOrientation) {
    int nativeScreenOrientation;
    switch (screenOrientation) {
      case SCREEN_ORIENTATION_PORTRAIT:
        nativeScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        break;
      case SCREEN_ORIENTATION_LANDSCAPE:
        nativeScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        break;
      case SCREEN_ORIENTATION_SENSOR:
        nativeScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        break;
      case SCREEN_ORIENTATION_UNSPECIFIED:
        nativeScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        break;
      default:
      {
        // SCREEN_ORIENTATION_DEFAULT (0) and any unknown code arrive here. They use
        // getDefaultOrientation when the activity is the subclass checked here, and otherwise use
        // UNSPECIFIED, which leaves the choice to the system.
        Activity activity = Utils.getQtActivity();
        if (activity instanceof VPlayActivity) {
          nativeScreenOrientation = ((VPlayActivity) activity).getDefaultOrientation();
        } else {
          nativeScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
        break;
      }
    }

    return nativeScreenOrientation;
  }

  /**
   * setRequestedOrientation is called directly on the caller's thread, without posting to the UI
   * thread as the window methods above do.
   */
  public static void setPreferredScreenOrientation(int screenOrientation) {
    Activity activity = Utils.getQtActivity();
    int nativeScreenOrientation = toNativeOrientation(screenOrientation);
    activity.setRequestedOrientation(nativeScreenOrientation);
  }

  /**
   * Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0 when no
   * such resource exists, which gives 0 here as well; devices below Honeycomb also get 0. The
   * result is in pixels for the current density.
   */
  public static int getStatusBarHeight() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      int resourceId = QtNative.activity().getResources().getIdentifier("status_bar_height", "dimen", "android");
      if (resourceId > 0) {
        return QtNative.activity().getResources().getDimensionPixelSize(resourceId);
      }
    }
    return 0;
  }

  /**
   * Joins message and link with a single space, so an empty link leaves a trailing space. The text
   * is sent as an ACTION_SEND intent of type text/plain, and the system picks the receiving app.
   * Without a Qt activity the call does nothing.
   */
  public static void share(String message, String link) {
    if(QtNative.activity() == null) return;

    Intent sendIntent = new Intent();
    sendIntent.setAction(Intent.ACTION_SEND);
    sendIntent.putExtra(Intent.EXTRA_TEXT, message + " " + link);
    sendIntent.setType("text/plain");
    QtNative.activity().startActivity(sendIntent);
  }

  public static String deviceModel() {
    return Build.MODEL;
  }

  public static String deviceManufacturer() {
    return Build.MANUFACTURER;
  }

  /**
   * Describes one gallery entry. id is the MediaStore _ID read as a string, and photo is the DATA
   * column, the file path of the image.
   */
  public static class Photo {
    public String id;
    public String photo;
  }

  /**
   * Returns photos only when READ_EXTERNAL_STORAGE is both declared in the manifest and granted.
   * If it is declared but not granted, a request is queued and an empty array returns at once.
   * photosPermissionGranted later tells native code to call again; a denial is only logged.
   */
  public static Photo[] fetchGalleryPhotos(final long reference) {
    if(!Utils.hasPermissionInManifest(Manifest.permission.READ_EXTERNAL_STORAGE)) {
      Log.w("NativeUtils", "nativeUtils.galleryPhotos requires <uses-permission android:name=\"android.permission.READ_EXTERNAL_STORAGE\"/> in AndroidManifest.xml.");
      return new Photo[0];
    }

    boolean hasPermission = checkAndRequestPermission(new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE }, new IPluginActivityAdapter() {

      @Override
      public void onPluginRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // The listener reacts only to REQUEST_PERMISSION. It checks the grant state itself instead
        // of reading grantResults, which also covers batched requests where several permissions
        // came back in one result.
        if (requestCode == REQUEST_PERMISSION) {
          if (ContextCompat.checkSelfPermission(Utils.getQtActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            photosPermissionGranted(reference);
          } else {
            Log.w("NativeUtils", "nativeUtils.galleryPhotos: User denied read permission, cannot access photos.");
          }

          // remove this class as listener
          removeSelf();
        }
      }
    });

    if (!hasPermission) return new Photo[0];

    ContentResolver cr = Utils.getQtActivity().getContentResolver();
    String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
    // Queries every external image, asking only for the path and id columns, in the provider's
    // default order.
    Cursor photosCursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

    if(photosCursor == null) return new Photo[0];

    // The array is sized from the cursor count and filled in cursor order. An empty query result
    // gives a zero-length array.
    Photo[] photos = new Photo[photosCursor.getCount()];

    int i = 0;
    if (photosCursor.moveToFirst()) {
      int photoIDColumn = photosCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
      int photoDataColumn = photosCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
      do {
        Photo photo = new Photo();

        photo.id = photosCursor.getString(photoIDColumn);
        photo.photo = photosCursor.getString(photoDataColumn);

        photos[i] = photo;
        i++;
      } while (photosCursor.moveToNext());
    }

    photosCursor.close();

    return photos;
  }

  private static native void photosPermissionGranted(long callbackRef);

  /**
   * Writes the vCard text as UTF-8 to contacts.vcf in the cache directory, replacing any earlier
   * file. The file is exposed through the app's FileProvider (package name plus ".fileprovider")
   * and opened in a viewer for text/vcard. Returns true once the viewer has been started.
   * storeContactsFinished fires when that activity returns, whatever its result code.
   */
  public static boolean storeContacts(final long reference, String vcard) {
    if(QtNative.activity() == null) return false;

        // Create temp file holding the vCard list
        File file = null;
        try {
          file = new File(Utils.getQtActivity().getCacheDir(), "contacts.vcf");
          // The text is written as UTF-8, so every character reaches the importer as given.
          BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
          try {
            writer.write(vcard);
          } finally {
            writer.close();
          }
        } catch (Exception ex) {
          // something went wrong while creating the vCard file
          return false;
        }

        Uri puri;
        String packageName = Utils.getQtActivity().getApplicationInfo().packageName;
        try {
          // getUriForFile throws IllegalArgumentException when no configured path covers the cache
          // directory, and throws another exception when the provider entry is missing. Each case
          // logs what must be added and returns false.
          puri = FileProvider.getUriForFile(Utils.getQtActivity(), packageName + ".fileprovider", file);
        } catch(IllegalArgumentException e) {
          Log.w("NativeUtils", "nativeUtils.storeContacts() requires to add <cache-path name=\"cache\" path=\".\"/> tag in android/res/xml/file_paths.xml since Android 7.0." +
                  " See https://docs.example/nativeutils/#storeContacts-method for more details.");
          return false;
        } catch (Exception e) {
          // no <provider> set
          Log.w("NativeUtils", "nativeUtils.storeContacts() requires to add a <provider> tag in AndroidManifest since Android 7.0." +
                  " See https://docs.example/nativeutils/#storeContacts-method for more details.");
          return false;
        }

        // Show native Android vCard importer, use URI and set MIME type as "text/vcard"
        Intent i = new Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).setDataAndType(puri, "text/vcard");

        // start activity and add listener to wait for finish
        VPlayHelper.getInstance().addPluginActivityListener(new IPluginActivityAdapter() {
          @Override
          public void onPluginActivityResult(int requestCode, int resultCode, Intent data) {
            if(requestCode == REQUEST_IMPORT_CONTACT) {
              storeContactsFinished(reference);

              // remove this class as listener
              removeSelf();
            }
          }

        });
        // The listener is registered before the activity starts, so the result cannot arrive while
        // no listener is present. FLAG_GRANT_READ_URI_PERMISSION lets the viewer read the content
        // URI.
        Utils.getQtActivity().startActivityForResult(i, REQUEST_IMPORT_CONTACT);

        return true;
  }

  private static native void storeContactsFinished(long callbackRef);

  /**
   * The fields default to empty strings and empty arrays, so fields that are never filled are
   * still not null. phoneNumber holds a single number when details are not fetched. phoneNumbers
   * and phoneNumberTypes are filled with matching indexes when they are.
   */
  public static class Contact {
    public String name = "";
    public String phoneNumber = "";
    public String company = "";
    public String[] phoneNumbers = new String[0];
    public String[] emailAddresses = new String[0];
    public String[] phoneNumberTypes = new String[0];
    public Address[] addresses = new Address[0];
    public byte[] imageData = null;
  }

  /**
   * Holds the parts of one structured postal address. Any part the contacts provider does not
   * store comes back null.
   */
  public static class Address {
    public String city;
    public String country;
    public String region;
    public String street;
    public String zip;
  }

  /**
   * Follows the same permission flow as fetchGalleryPhotos, with contactsPermissionGranted as the
   * later signal. Contacts are sorted by display name. Company and addresses are read in both
   * modes, but, like the phone and email lookups, only for contacts flagged as having a phone
   * number; other contacts keep only their name.
   */
  public static Contact[] getContacts(final long reference, boolean fetchDetails) {
    if(!Utils.hasPermissionInManifest(Manifest.permission.READ_CONTACTS)) {
      Log.w("NativeUtils", "nativeUtils.contacts requires <uses-permission android:name=\"android.permission.READ_CONTACTS\"/> in AndroidManifest.xml.");
      return new Contact[0];
    }

    boolean hasPermission = checkAndRequestPermission(new String[]{ Manifest.permission.READ_CONTACTS }, new IPluginActivityAdapter() {

      @Override
      public void onPluginRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {

          if (ContextCompat.checkSelfPermission(Utils.getQtActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            contactsPermissionGranted(reference);
          } else {
            Log.w("NativeUtils", "nativeUtils.contacts: User denied contacts permission, cannot read contacts.");
          }

          // remove this class as listener
          removeSelf();
        }
      }
    });

    if (!hasPermission) return new Contact[0];

    ContentResolver cr = Utils.getQtActivity().getContentResolver();
    Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER}, null, null, ContactsContract.Contacts.DISPLAY_NAME);

    if(cursor == null) return new Contact[0];

    // The array is sized from the count before the loop and filled in cursor order, one Contact
    // per row.
    Contact[] contacts = new Contact[cursor.getCount()];

    int i = 0;
    while (cursor.moveToNext()) {
      Contact contact = new Contact();

      contact.name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

      // The _ID links this contact to its rows in the phone, email and data tables queried below.
      int id = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts._ID));

      // Read phone numbers
      if (cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
        Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.Data.CONTACT_ID + " = ?", new String[]{String.valueOf(id)}, null);
        if (pCur != null) {
          // In detail mode both arrays are sized to the number of phone rows, so index j pairs a
          // number with its type label. In summary mode the loop stores only the first number and
          // then breaks.
          if(fetchDetails) {
            contact.phoneNumbers = new String[pCur.getCount()];
            contact.phoneNumberTypes = new String[pCur.getCount()];
          }
          int j=0;
          while (pCur.moveToNext()) {
            String phone = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            if(!fetchDetails) {
              contact.phoneNumber = phone;
              break;
            }

            int phoneType = pCur.getInt(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
            String phoneLabel = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL));

            contact.phoneNumbers[j] = phone;

            // Generate user-readable phone number type description from predefined type
            CharSequence phoneTypeString = ContactsContract.CommonDataKinds.Phone.getTypeLabel(Utils.getQtActivity().getResources(), phoneType, phoneLabel);
            contact.phoneNumberTypes[j] = phoneTypeString.toString();

            j++;
          }
          pCur.close();
        }

        // Read e-mail addresses
        Cursor emailCur = cr.query(
                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                new String[]{String.valueOf(id)}, null);
        if (emailCur != null) {
          if(fetchDetails) {
            contact.emailAddresses = new String[emailCur.getCount()];
          }
          int j=0;
          while (emailCur.moveToNext()) {
            // the address array is only allocated when details are fetched
            if(!fetchDetails) break;
            contact.emailAddresses[j] = emailCur.getString(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS));
            j++;
          }
          emailCur.close();
        }

        // Organization rows are filtered by contact id and MIME type. Only the first row's DATA
        // column, the company name, is kept.
        Cursor companyCur = cr.query(ContactsContract.Data.CONTENT_URI,
                null,
                ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
                new String[]{String.valueOf(id), ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE}, null);

        if(companyCur != null) {
          if (companyCur.moveToFirst()) {
            contact.company = companyCur.getString(companyCur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA));
          }

          companyCur.close();
        }

        Cursor addressCur = cr.query(
                ContactsContract.Data.CONTENT_URI,
                null,
                ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
                new String[]{ String.valueOf(id), ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE},
                null);
        if (addressCur != null) {
          // Each postal address row becomes one Address. Sizing the array from the row count keeps
          // its length equal to the number of addresses read.
          contact.addresses = new Address[addressCur.getCount()];
          int j = 0;
          while (addressCur.moveToNext()) {
            Address address = new Address();

            address.country = addressCur.getString(addressCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
            address.region = addressCur.getString(addressCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
            address.city = addressCur.getString(addressCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
            address.street = addressCur.getString(addressCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
            address.zip = addressCur.getString(addressCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
            contact.addresses[j] = address;
            j++;
          }

          addressCur.close();
        }
      }

      contacts[i] = contact;
      i++;
    }

    cursor.close();

    return contacts;
  }

  private static native void contactsPermissionGranted(long callbackRef);

  @SuppressLint("MissingPermission") // permission already checked manually with checkAndRequestPermission
  public static String getPhoneNumber(final long reference) {
    // Follows the same permission flow as the other readers. Returns "" when the permission is
    // undeclared or not yet granted, or when no TelephonyManager is available. Otherwise it
    // returns whatever getLine1Number gives, which may be empty or null when the SIM does not
    // store the number. phoneNumberPermissionGranted fires only when the permission is granted.
    if(!Utils.hasPermissionInManifest(Manifest.permission.READ_PHONE_STATE)) {
      Log.w("NativeUtils", "nativeUtils.phoneNumber requires <uses-permission android:name=\"android.permission.READ_PHONE_STATE\"/> in AndroidManifest.xml.");
      return "";
    }

    boolean hasPermission = checkAndRequestPermission(new String[]{ Manifest.permission.READ_PHONE_STATE }, new IPluginActivityAdapter() {
      @Override
      public void onPluginRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
          if (ContextCompat.checkSelfPermission(Utils.getQtActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            phoneNumberPermissionGranted(reference);
          }

          // remove this class as listener
          removeSelf();
        }
      }
    });

    if (hasPermission) {
      TelephonyManager manager = (TelephonyManager) Utils.getQtActivity().getSystemService(Context.TELEPHONY_SERVICE);

      if (manager != null) {
        return manager.getLine1Number();
      } else {
        Log.w("NativeUtils", "nativeUtils.phoneNumber: TelephonyManager not available, cannot read phone number.");
      }
    } else {
      Log.w("NativeUtils", "nativeUtils.phoneNumber: User denied phone state permission, cannot read phone number.");
    }

    return "";
  }

  private static native void phoneNumberPermissionGranted(long callbackRef);

  /**
   * Returns the ISO country code of the SIM provider, in lower case, or an empty string when no
   * SIM is present.
   */
  public static String getPhoneCountryIso() {
    TelephonyManager manager = (TelephonyManager) Utils.getQtActivity().getSystemService(Context.TELEPHONY_SERVICE);
    return manager.getSimCountryIso();
  }

  /**
   * name is a package name. The launch intent is null when that package is not installed or has no
   * launcher activity, and then false is returned. The launcher category is added before the app
   * is started.
   */
  public static boolean openApp(String name) {
    if(QtNative.activity() == null) return false;

    Intent startIntent = QtNative.activity().getPackageManager().getLaunchIntentForPackage(name);
    if(startIntent == null) return false;

    startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
    QtNative.activity().startActivity(startIntent);

    return true;
  }

  /**
   * Reads the ORIENTATION column, the clockwise rotation in degrees, for the given image. Returns
   * -1 when the query returns no cursor or no row. The finally block closes the cursor even on the
   * early return inside the try.
   */
  public static int getImageOrientation(Uri imageUri) {
    Cursor cursor = Utils.getQtActivity().getContentResolver().query(imageUri, new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);
    if (cursor != null) {
      try {
        if (cursor.getCount() > 0) {
          cursor.moveToFirst();
          return cursor.getInt(0);
        }
      } finally {
        cursor.close();
      }
    }
    return -1;
  }

  /**
   * photoUriObj must be a Uri. The image is decoded, turned upright from the stored orientation
   * and written to outPath as JPEG at quality 80; returns outPath, or "" when the URI has no
   * authority, a file cannot be opened or the image cannot be decoded.
   */
  public static String resolvePhotoUri(Object photoUriObj, String outPath) {
    // The cast throws ClassCastException for an argument that is not a Uri, and this method does
    // not catch it.
    Uri photoUri = (Uri) photoUriObj;

    // return empty string if photo uri has no authority
    if (photoUri.getAuthority() == null) return "";

    InputStream input = null;
    FileOutputStream output = null;

    try {
      input = Utils.getQtActivity().getContentResolver().openInputStream(photoUri);
      Bitmap bitmap = BitmapFactory.decodeStream(input);
      // A stream that does not decode to an image gives null and an empty result. The finally
      // block still closes the input stream.
      if (bitmap == null) return "";

      int orientation = getImageOrientation(photoUri);
      // Example: orientation 90 rotates the bitmap 90 degrees, so a 4000x3000 image is saved as
      // 3000x4000. Orientation 0, and the -1 from a failed lookup, skip the rotation.
      if(orientation > 0) {
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);

        // rotate the bitmap according to the stored orientation
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The source bitmap is recycled once the rotated copy exists, so only one full-size image
        // stays in memory.
        bitmap.recycle();
        bitmap = rotatedBitmap;
      }

      // Quality is on a 0 to 100 scale. An existing file at outPath is overwritten.
      output = new FileOutputStream(outPath);
      bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      return "";
    } finally {
      // The output is flushed and closed before returning, so the JPEG is complete on disk when
      // outPath is returned.
      try {
        if (input != null) {
          input.close();
        }
        if (output != null) {
          output.flush();
          output.close();
        }
      } catch (IOException ex) {
        ex.printStackTrace();
      }
    }

    return outPath;
  }

  /**
   * The name is JPEG_ plus the current time to the second. createTempFile appends a generated
   * part, so two calls within the same second still get distinct files in the app's private files
   * directory.
   */
  private static File createImageFile() throws IOException {
    // Create an image file name
    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    String imageFileName = "JPEG_" + timeStamp + "_";
    return File.createTempFile(imageFileName, ".jpg", Utils.getQtActivity().getFilesDir());
  }

  private static native void cameraImageCallback(long callbackRef, boolean permissionGranted, String uri);

  /**
   * Creates the destination file and resolves a URI for it, then starts the camera app with that
   * URI as EXTRA_OUTPUT. The result reaches native code through cameraImageCallback: on success
   * with a file URI of the saved image, and on failure or cancel with false and an empty string.
   */
  public static void startCameraPicture(final long reference) {

    Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

    // Create the File where the photo should go
    try {
      final File destinationFile = createImageFile();

      // Resolve URI to current package with file content using the provider
      Uri puri = null;
      String packageName = Utils.getQtActivity().getApplicationInfo().packageName;

      // The FileProvider URI is tried first. If it throws, a plain file URI is used only for apps
      // targeting below API 24 (Android 7.0), where other apps may still receive file URIs.
      try {
        // requires a provider entry within the manifest
        puri = FileProvider.getUriForFile(Utils.getQtActivity(), packageName + ".fileprovider", destinationFile);
      } catch(Exception e)  {
        // fall back to a plain file URI for apps targeting an SDK below 24
        try {
          int targetSdkVersion = Utils.getQtActivity().getPackageManager().getApplicationInfo(packageName, 0).targetSdkVersion;
          if(targetSdkVersion < Build.VERSION_CODES.N) puri = Uri.fromFile(destinationFile);
          else Log.w("NativeUtils", "displayCameraPicker() requires to add a <provider> tag in AndroidManifest since Android 7.0.");
        } catch (PackageManager.NameNotFoundException ex) {
          // do nothing
        }
      }

      // Neither way produced a URI, so native code is told at once and no camera is started.
      if(puri == null) {
        // return empty string if file could not be resolved
        cameraImageCallback(reference, false, "");
        return;
      }

      // add this class as temporary listener as long as camera intent is active
      VPlayHelper.getInstance().addPluginActivityListener(new IPluginActivityAdapter() {
        @Override
        public void onPluginActivityResult(int requestCode, int resultCode, Intent data) {

          if(requestCode == REQUEST_IMAGE) {
            if(resultCode == Activity.RESULT_OK) {
              // The callback receives a file URI of the app-private file, not the content URI that
              // was given to the camera app.
              cameraImageCallback(reference, true, Uri.fromFile(destinationFile).toString());
            } else {
              cameraImageCallback(reference, false, "");
            }

            // remove this class as listener once the camera has answered
            removeSelf();
          }
        }

        @Override
        public void onPluginRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

          // remove this class as listener
          removeSelf();

          if (requestCode == REQUEST_PERMISSION) {
            if (ContextCompat.checkSelfPermission(Utils.getQtActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
              // recall the function once the permission has been granted
              new Handler().post(new Runnable() {
                @Override
                public void run() {
                  startCameraPicture(reference);
                }
              });
            } else {
              Log.w("NativeUtils", "CAMERA permission denied - can't use NativeUtils.displayCameraPicker()");
            }
          }
        }

      });

      // request permission to use camera if it is defined in the android manifest
      if(Utils.hasPermissionInManifest(Manifest.permission.CAMERA) && !checkAndRequestPermission(new String[]{ Manifest.permission.CAMERA }, null)) return;

      // This point is reached when CAMERA is not declared, or when it is declared and already
      // granted. If it was declared but missing, the method returned above after queuing the
      // request.
      pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, puri);

      // create the intent and start activity
      Utils.getQtActivity().startActivityForResult(pictureIntent, REQUEST_IMAGE);
    } catch (IOException e) {
      // An IOException from createImageFile is printed only, and no callback is sent in that case.
      e.printStackTrace();
    }
  }

  // checks for permission and ask user, if not already granted
  private static boolean checkAndRequestPermission(String requestPermissions[], IPluginActivity pluginActivity) {
    // Returns true only when every listed permission is already granted; the loop stops at the
    // first missing one. On API 23 and later, a missing permission registers the listener (when
    // one is given) and queues all the listed permissions for one batched request.
    boolean allPermissionsAllowed = true;

    // check whether all requested permissions are granted
    for(String permission : requestPermissions) {
      if(ContextCompat.checkSelfPermission(Utils.getQtActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
        allPermissionsAllowed = false;
        break;
      }
    }

    if(!allPermissionsAllowed) {
      // ask the user for the missing permissions and notify the listener about the result
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // Marshmallow
        if(pluginActivity != null) VPlayHelper.getInstance().addPluginActivityListener(pluginActivity);
        requestPermissions(requestPermissions);
      }

      // permission needs first be granted
      return false;
    }
    return true;
  }

  // combine all permission requests with 100ms delay to call activity.requestPermissions
  private static final Set<String> m_requestPermissions = Collections.synchronizedSet(new HashSet<String>());

  /**
   * Each call adds its permissions and posts its own runnable 100 ms later. The first runnable to
   * run sends everything gathered so far and clears the set, and later runnables find it empty.
   * Example: calls at 0 ms and 50 ms lead to one request at 100 ms holding both sets, and a no-op
   * at 150 ms.
   */
  private static void requestPermissions(String[] permissions) {
    // add permissions
    m_requestPermissions.addAll(Arrays.asList(permissions));
    // delayed call of activity requestPermissions
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override
      @TargetApi(23)
      public void run() {
        // Locking on the set uses the same lock as its synchronized wrapper. An addAll from
        // another thread therefore cannot slip in between toArray and clear and be lost.
        synchronized (m_requestPermissions) {
          if(!m_requestPermissions.isEmpty()) {
            Utils.getQtActivity().requestPermissions(m_requestPermissions.toArray(new String[m_requestPermissions.size()]), REQUEST_PERMISSION);
            m_requestPermissions.clear();
          }
        }
      }
    }, 100);
  }

  // request a specific file to be opened by another app (useful for PDF files, images, etc.)
  public static boolean openFile(final String filePath) {
    // Resolves the URI the same way as startCameraPicture: FileProvider first, and a plain file
    // URI only when the app targets below API 24. Returns false when no URI results, or when
    // starting the viewer throws, for example because no app handles ACTION_VIEW for it.
    File file = new File(filePath);
    Uri fileUri = null;

    // Resolve URI to current package with file content using the provider
    Activity activity = Utils.getQtActivity();
    String packageName = activity.getPackageName();

    try {
      // requires a provider entry within the manifest
      fileUri = FileProvider.getUriForFile(activity, packageName + ".fileprovider", file);
    } catch(Exception e)  {
      // fall back to a plain file URI for apps targeting an SDK below 24
      try {
        int targetSdkVersion = activity.getPackageManager().getApplicationInfo(packageName, 0).targetSdkVersion;
        if(targetSdkVersion < Build.VERSION_CODES.N) fileUri = Uri.fromFile(file);
        else Log.w("NativeUtils", "openUrl() for files requires to add a <provider> tag in AndroidManifest since Android 7.0.");
      } catch (PackageManager.NameNotFoundException ex) {
        // do nothing
      }
    }

    if(fileUri == null) return false;

    // Create and start intent, but console print error message on exception
    try {
      Log.d("NativeUtils", "Opening file with URI: " + fileUri);
      // The read grant lets the receiving app open the content URI that this app's provider owns.
      Intent intent = new Intent(Intent.ACTION_VIEW).setData(fileUri).setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      activity.startActivity(intent);
      return true;
    } catch(Exception e) {
      Log.w("NativeUtils", "Cannot open file: " + filePath, e);
    }

    return false;
  }

  // request ids
  private static final int REQUEST_IMAGE = 234;
  /**
   * This single code is shared by every permission request. Each pending permission listener
   * therefore sees every result and re-checks its own permission instead of trusting the code
   * alone.
   */
  private static final int REQUEST_PERMISSION = 235;
  private static final int REQUEST_IMPORT_CONTACT = 236;

  // soft input mode
  private static final int SOFT_INPUT_MODE_UNSPECIFIED = 0;
  /**
   * These are the codes callers pass to setSoftInputMode. Code 0 has its own name but is handled
   * by the default branch there.
   */
  private static final int SOFT_INPUT_MODE_ADJUST_RESIZE = 1;
  private static final int SOFT_INPUT_MODE_ADJUST_PAN = 2;
  private static final int SOFT_INPUT_MODE_ADJUST_NOTHING = 3;

  // screen orientation
  private static final int SCREEN_ORIENTATION_UNSPECIFIED = -1;
  /**
   * SCREEN_ORIENTATION_DEFAULT has no case of its own in toNativeOrientation, so it reaches the
   * default branch there just like unknown codes.
   */
  private static final int SCREEN_ORIENTATION_DEFAULT = 0;
  private static final int SCREEN_ORIENTATION_SENSOR = 1;
  private static final int SCREEN_ORIENTATION_PORTRAIT = 2;
  private static final int SCREEN_ORIENTATION_LANDSCAPE = 3;

}
