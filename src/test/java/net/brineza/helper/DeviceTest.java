/*
 * Tests what NativeUtils does to the activity's window and to the device. Each test calls
 * NativeUtils as the Qt side would, then checks the window, the intents the activity started, or
 * the calls recorded in Natives. Provider answers content queries from tables put by URI and
 * selection arguments, and answerPermissions plays both the user and the permission controller for
 * a pending request. Tests that are not about asking for permissions grant them up front.
 */
package net.brineza.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.junit.Test;
import org.qtproject.qt5.android.QtActivityDelegate;
import org.qtproject.qt5.android.bindings.QtApplication;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;

import net.brineza.HostTest;
import net.brineza.Natives;

public class DeviceTest extends HostTest {
    /** The device's contacts and media providers: rows by URI and selection arguments. */
    public static class Provider extends ContentProvider {
        /**
         * Static, so tables put by a test reach the instance Robolectric creates. The key is the
         * URI text followed by the argument list: args {"1"} add "[1]", and null args add "null".
         */
        static final Map<String, Object[][]> rows = new HashMap<String, Object[][]>();
        static final Map<String, File> files = new HashMap<String, File>();

        /**
         * The first array holds the column names and the rest are rows, in the order they are
         * returned.
         */
        static void put(Uri uri, String[] args, Object[]... columnsThenRows) {
            rows.put(uri + Arrays.toString(args), columnsThenRows);
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            Object[][] table = rows.get(uri + Arrays.toString(args));
            // With no table for this URI and argument list, the query returns a null cursor.
            if (table == null) return null;
            // Copies the header row into a String[] for the cursor's column names; a name that is
            // not a String makes the copy throw.
            MatrixCursor cursor = new MatrixCursor(Arrays.copyOf(table[0], table[0].length, String[].class));
            for (int i = 1; i < table.length; i++) cursor.addRow(table[i]);
            return cursor;
        }

        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) {
            // The file is looked up by the URI's text; a missing file or a failed open returns
            // null.
            try { return ParcelFileDescriptor.open(files.get(uri.toString()), ParcelFileDescriptor.MODE_READ_ONLY); }
            catch (Exception e) { return null; }
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private void grant(String... permissions) {
        shadowOf(activity.getApplication()).grantPermissions(permissions);
    }

    /**
     * The extra in which Activity.requestPermissions puts the requested names into the intent it
     * starts, and in which the answer comes back.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    /** The user answers the pending permission request, and the permission controller hands it back. */
    private String[] answerPermissions(boolean granted) {
        // Idles first, because the request is posted with a 100 ms delay and has not started yet.
        idle();
        Intent request = started();
        String[] names = request.getStringArrayExtra(NAMES);
        int[] results = new int[names.length];
        // When granted, results stay all 0, which is PERMISSION_GRANTED, and the shadow app holds
        // the permissions, so later checks pass; a denial fills the results with
        // PERMISSION_DENIED.
        if (granted) grant(names);
        else Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        // Delivers the answer through the result path Activity uses for permission requests, so
        // onRequestPermissionsResult reaches VPlayActivity and, through it, VPlayHelper.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", shadowOf(activity).getLastRequestedPermission().requestCode,
                Activity.RESULT_OK, new Intent().putExtra(NAMES, names).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        return names;
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String read(Context context, Uri uri) throws Exception {
        // The \A delimiter makes next() return the whole stream as one token.
        return new Scanner(context.getContentResolver().openInputStream(uri), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void windowSettingsReachWindowAndDelegate() throws Exception {
        // Mode 1 is checked on the window and on the Qt delegate's private m_softInputMode, read
        // by reflection, because both must carry it.
        NativeUtils.setSoftInputMode(1);
        int mode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED;
        assertEquals(mode, activity.getWindow().getAttributes().softInputMode);
        Field field = QtActivityDelegate.class.getDeclaredField("m_softInputMode");
        field.setAccessible(true);
        assertEquals(mode, field.get(QtApplication.m_delegateObject));
        // Code 7 gives only SOFT_INPUT_STATE_UNCHANGED, with no adjust flag.
        NativeUtils.setSoftInputMode(7);
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED, activity.getWindow().getAttributes().softInputMode);

        NativeUtils.setDisplaySleepEnabled(false);
        assertTrue(activity.getWindow().getDecorView().getKeepScreenOn());
        NativeUtils.setDisplaySleepEnabled(true);
        assertFalse(activity.getWindow().getDecorView().getKeepScreenOn());

        NativeUtils.setStatusBarOpacity(0.5f);
        // The alpha is the top byte: 0.5 gives 127 (0.5 × 255 = 127.5, truncated), an opacity
        // above 1 gives 255, and a negative one gives a colour of 0.
        assertEquals(127, activity.getWindow().getStatusBarColor() >>> 24);
        NativeUtils.setStatusBarOpacity(1.7f);
        assertEquals(255, activity.getWindow().getStatusBarColor() >>> 24);
        NativeUtils.setStatusBarOpacity(-1f);
        assertEquals(0, activity.getWindow().getStatusBarColor());

        int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Style 0 sets FLAG_FULLSCREEN, 2 sets a translucent bar with a layout behind it, and 5
        // clears both flags and the layout bits.
        NativeUtils.setStatusBarStyle(0);
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, activity.getWindow().getAttributes().flags & flags);
        NativeUtils.setStatusBarStyle(2);
        assertEquals(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, activity.getWindow().getAttributes().flags & flags);
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE, activity.getWindow().getDecorView().getSystemUiVisibility());
        NativeUtils.setStatusBarStyle(5);
        assertEquals(0, activity.getWindow().getAttributes().flags & flags);
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, activity.getWindow().getDecorView().getSystemUiVisibility());

        // Each code maps to a requested orientation; -1 gives unspecified and the unmapped 9 falls
        // back to portrait.
        int[] codes = { -1, 0, 1, 2, 3, 9 };
        int[] expected = { ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_SENSOR,
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT };
        for (int i = 0; i < codes.length; i++) {
            NativeUtils.setPreferredScreenOrientation(codes[i]);
            assertEquals(expected[i], activity.getRequestedOrientation());
        }

        // The expected height is the platform's status_bar_height dimension, and it must be
        // positive.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        assertEquals(activity.getResources().getDimensionPixelSize(id), NativeUtils.getStatusBarHeight());
        assertTrue(NativeUtils.getStatusBarHeight() > 0);
    }

    @Test
    public void vibrateShareAndDeviceData() {
        NativeUtils.vibrate();
        // vibrate asks for 300 milliseconds.
        assertEquals(300, shadowOf((android.os.Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        NativeUtils.share("Look", "https://example.org");
        Intent share = started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The text and the URL are joined with one space into EXTRA_TEXT.
        assertEquals("Look https://example.org", share.getStringExtra(Intent.EXTRA_TEXT));

        // ShadowBuild sets Build.MODEL and Build.MANUFACTURER, which the two getters return
        // unchanged.
        ShadowBuild.setModel("Pixel 9");
        ShadowBuild.setManufacturer("Google");
        assertEquals("Pixel 9", NativeUtils.deviceModel());
        assertEquals("Google", NativeUtils.deviceManufacturer());
    }

    @Test
    public void permissionPathRequestsOnceAndAnswersWhenGranted() {
        // Without the permissions, each getter returns an empty result and queues its permission.
        // A denial answers nothing, so the next round asks again; the grant answers each caller
        // once, with its own ref.
        for (boolean granted : new boolean[] { false, true }) {
            assertEquals(0, NativeUtils.fetchGalleryPhotos(1).length);
            assertEquals(0, NativeUtils.getContacts(2, true).length);
            assertEquals("", NativeUtils.getPhoneNumber(3));
            // The three names arrive in one request: calls made within the delay are combined.
            assertEquals(3, answerPermissions(granted).length);
        }
        // Only the granted round reaches the Qt side.
        assertEquals("[photosPermissionGranted(1), contactsPermissionGranted(2), phoneNumberPermissionGranted(3)]", Natives.calls.toString());
    }

    @Test
    public void galleryPhotosAndContactsComeFromTheProviders() {
        // Registers Provider under both authorities, so the media and contact queries of
        // NativeUtils reach the tables put below.
        Robolectric.setupContentProvider(Provider.class, "media");
        Robolectric.setupContentProvider(Provider.class, ContactsContract.AUTHORITY);
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS);
        Provider.put(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, new Object[] { "_data", "_id" },
                new Object[] { "/sdcard/a.jpg", 4 }, new Object[] { "/sdcard/b.jpg", 9 });
        NativeUtils.Photo[] photos = NativeUtils.fetchGalleryPhotos(1);
        // Rows keep their order, and the id and path come from the _id and _data columns: the
        // second row gives 9 and /sdcard/b.jpg.
        assertEquals("9 /sdcard/b.jpg", photos[1].id + " " + photos[1].photo);

        Provider.put(ContactsContract.Contacts.CONTENT_URI, null, new Object[] { "_id", "display_name", "has_phone_number" },
                new Object[] { 1, "Ann", 1 }, new Object[] { 2, "Bob", 0 });
        // Phone, email and data rows are keyed by the contact id "1" as a selection argument; Bob
        // has has_phone_number 0 and no tables of his own.
        Provider.put(Phone.CONTENT_URI, new String[] { "1" }, new Object[] { Phone.NUMBER, Phone.TYPE, Phone.LABEL },
                new Object[] { "111", Phone.TYPE_MOBILE, null }, new Object[] { "222", Phone.TYPE_CUSTOM, "Boat" });
        Provider.put(Email.CONTENT_URI, new String[] { "1" }, new Object[] { Email.ADDRESS, Email.TYPE },
                new Object[] { "ann@example.org", Email.TYPE_HOME });
        // Organization and postal rows share the Data URI and are told apart by the MIME type in
        // the second argument.
        Provider.put(ContactsContract.Data.CONTENT_URI, new String[] { "1", Organization.CONTENT_ITEM_TYPE }, new Object[] { Organization.DATA },
                new Object[] { "Acme" });
        Provider.put(ContactsContract.Data.CONTENT_URI, new String[] { "1", StructuredPostal.CONTENT_ITEM_TYPE },
                new Object[] { StructuredPostal.COUNTRY, StructuredPostal.REGION, StructuredPostal.CITY, StructuredPostal.STREET, StructuredPostal.POSTCODE },
                new Object[] { "AT", "Wien", "Vienna", "Ring 1", "1010" });

        NativeUtils.Contact[] contacts = NativeUtils.getContacts(5, true);
        NativeUtils.Contact ann = contacts[0];
        assertEquals("Ann Acme Vienna", ann.name + " " + ann.company + " " + ann.addresses[0].city);
        assertArrayEquals(new String[] { "111", "222" }, ann.phoneNumbers);
        // TYPE_MOBILE is labelled "Mobile", while a custom type takes its own LABEL column, here
        // "Boat".
        assertArrayEquals(new String[] { "Mobile", "Boat" }, ann.phoneNumberTypes);
        assertArrayEquals(new String[] { "ann@example.org" }, ann.emailAddresses);
        // A contact with no postal rows gets an empty address array, not null.
        assertEquals("Bob 0", contacts[1].name + " " + contacts[1].addresses.length);

        NativeUtils.Contact brief = NativeUtils.getContacts(5, false)[0];
        // Without details, only the first number is filled in, in phoneNumber, and both lists stay
        // empty.
        assertEquals("111 0 0", brief.phoneNumber + " " + brief.phoneNumbers.length + " " + brief.emailAddresses.length);
    }

    @Test
    public void storeContactsHandsTheVCardToTheImporter() throws Exception {
        // The card holds non-ASCII letters, so reading it back as UTF-8 below also checks the
        // file's encoding.
        String vcard = "BEGIN:VCARD\nFN:J\u00fcrgen M\u00fcller\nEND:VCARD\n";
        assertTrue(NativeUtils.storeContacts(7, vcard));
        Intent importer = started();
        assertEquals("text/vcard", importer.getType());
        // The card is written as contacts.vcf in the cache folder and shared through the
        // FileProvider, so the importer gets a content URI.
        assertEquals("content://net.brineza.fileprovider/cache/contacts.vcf", importer.getData().toString());
        assertEquals(vcard, read(activity, importer.getData()));
        // Even a cancelled import answers storeContactsFinished with the caller's ref.
        shadowOf(activity).receiveResult(importer, Activity.RESULT_CANCELED, null);
        assertEquals("[storeContactsFinished(7)]", Natives.calls.toString());
    }

    @Test
    public void phoneValuesAndOpenApp() {
        grant(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The number and the SIM country come from the shadow telephony manager; READ_PHONE_STATE
        // is granted above, so getPhoneNumber answers at once.
        shadowOf(telephony).setLine1Number("+43 1 234");
        shadowOf(telephony).setSimCountryIso("at");
        assertEquals("+43 1 234", NativeUtils.getPhoneNumber(1));
        assertEquals("at", NativeUtils.getPhoneCountryIso());

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.game");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.game";
        info.activityInfo.name = "com.example.game.Main";
        // Only a package with a resolvable launcher activity opens; the unknown package returns
        // false and starts nothing.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launcher, info);
        assertTrue(NativeUtils.openApp("com.example.game"));
        assertEquals("com.example.game", started().getComponent().getPackageName());
        assertFalse(NativeUtils.openApp("com.example.none"));
        assertNull(started());
    }

    /**
     * Native graphics mode makes the JPEG encoding and decoding run for real.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void resolvePhotoUriWritesTheImageUpright() throws Exception {
        Robolectric.setupContentProvider(Provider.class, "media");
        File source = new File(activity.getCacheDir(), "source.jpg");
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(source));
        Uri uri = Uri.parse("content://media/external/images/media/3");
        Provider.files.put(uri.toString(), source);
        // The media row gives an orientation of 90 degrees, so the 40x20 source must come out as
        // 20x40.
        Provider.put(uri, null, new Object[] { MediaStore.Images.ImageColumns.ORIENTATION }, new Object[] { 90 });
        String out = new File(activity.getCacheDir(), "out.jpg").getPath();
        assertEquals(out, NativeUtils.resolvePhotoUri(uri, out));
        Bitmap upright = BitmapFactory.decodeFile(out);
        assertEquals("20x40", upright.getWidth() + "x" + upright.getHeight());
        // A URI with no provider behind it and a file that is not an image both give an empty
        // path.
        assertEquals("", NativeUtils.resolvePhotoUri(Uri.parse("photo.jpg"), out));
        File text = new File(activity.getCacheDir(), "text.jpg");
        new FileOutputStream(text).write('x');
        Provider.files.put("content://media/4", text);
        assertEquals("", NativeUtils.resolvePhotoUri(Uri.parse("content://media/4"), out));
    }

    @Test
    public void cameraPictureAsksForPermissionThenAnswersItsResult() throws Exception {
        NativeUtils.startCameraPicture(8);
        // The camera permission is asked first; the capture intent only starts after the grant and
        // another idle.
        assertArrayEquals(new String[] { Manifest.permission.CAMERA }, answerPermissions(true));
        idle();
        Intent capture = started();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri target = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo goes to a JPEG_-named file under files, shared as a content URI, and the
        // callback reports that same file as a file URI.
        assertTrue(target.toString().startsWith("content://net.brineza.fileprovider/files/JPEG_"));
        File file = new File(activity.getFilesDir(), target.getLastPathSegment());
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals("[cameraImageCallback(8, true, " + Uri.fromFile(file) + ")]", Natives.calls.toString());

        NativeUtils.startCameraPicture(9);
        shadowOf(activity).receiveResult(started(), Activity.RESULT_CANCELED, null);
        // A cancelled capture answers false with an empty path.
        assertEquals("cameraImageCallback(9, false, )", Natives.last());
    }

    @Test
    public void openFileViewsItThroughTheProvider() {
        // The file does not have to exist; its path becomes a FileProvider URI under files.
        assertTrue(NativeUtils.openFile(new File(activity.getFilesDir(), "doc.pdf").getPath()));
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://net.brineza.fileprovider/files/doc.pdf", view.getData().toString());
    }

    /**
     * NONE holds ordinal 0, so the test shows that ordinal 0 is refused.
     */
    enum Size { NONE, SMALL, LARGE }

    @Test
    public void enumByOrdinalTakesOnlyPositiveOrdinalsInRange() {
        // Only ordinals from 1 up to the last one are taken; 0, 3 and -1 return the default.
        assertEquals(Size.LARGE, Utils.enumByOrdinal(Size.class, 2, Size.SMALL));
        assertEquals(Size.SMALL, Utils.enumByOrdinal(Size.class, 0, Size.SMALL));
        assertEquals(Size.SMALL, Utils.enumByOrdinal(Size.class, 3, Size.SMALL));
        assertEquals(Size.SMALL, Utils.enumByOrdinal(Size.class, -1, Size.SMALL));
    }
}
