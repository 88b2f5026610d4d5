/*
 * Checks the static entry points of JKHelperPort and JKDeviceHelper against a MainActivity booted
 * under Robolectric. Each test starts from a fresh activity, a reset JKPortBase state and an
 * emptied FileProvider cache. It captures System.out in lua, because results sent back to the
 * script side show up there as printed text, and heard polls that buffer while idling the main
 * looper. Activities started for a result are answered by hand with receiveResult, and files,
 * providers, storage and network states are faked through Robolectric shadows.
 */
package com.bradedex.helper;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import com.bradedex.sdk.JKPortBase;
import com.braletor.activity.MainActivity;
import com.braletor.start.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.UUID;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JKHelperPortTest {
    /**
     * Everything printed during one test, callbacks to the script side included; it is only
     * appended to, so earlier messages stay visible.
     */
    private final ByteArrayOutputStream lua = new ByteArrayOutputStream();
    private PrintStream out;
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        JKPortBase.setInitState();
        // FileProvider caches its roots statically, and each test has its own storage folders.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Output is swapped only after setup, so setup's own printing goes to the real stream.
        out = System.out;
        System.setOut(new PrintStream(lua, true));
    }

    @After
    public void tearDown() {
        // Restores the real stream so the next setUp saves that stream and not this capture.
        System.setOut(out);
    }

    private String heard(String text) throws InterruptedException {
        // Waits up to 50 rounds of 20 ms, about one second, idling the main looper each round, and
        // stops early once the text appears. The whole buffer is returned either way, so callers
        // check contains themselves; an absent text, as with heard("never"), simply waits the full
        // second.
        for (int i = 0; i < 50 && !lua.toString().contains(text); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return lua.toString();
    }

    private Intent started(int requestCode) {
        // Idles first so that a start posted to the main looper gets recorded, then takes the
        // oldest unread start-for-result and asserts its request code.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, next.requestCode);
        return next.intent;
    }

    private static void png(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream png = new FileOutputStream(file)) {
            // Writes a blank PNG of the given size, creating parent folders first.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    private void assertSaved(String funName, String path) throws Exception {
        // org.json writes each slash as \/, so the expected imgPath escapes the path the same way
        // before matching the message.
        assertTrue(heard(funName).contains("\"funName\":\"" + funName + "\",\"data\":{\"imgPath\":\"" + path.replace("/", "\\/")));
        ByteBuffer png = ByteBuffer.wrap(Files.readAllBytes(Paths.get(path)));
        // A PNG holds its signature's letters at bytes 1 to 3 and its width and height as
        // big-endian ints at offsets 16 and 20, so a saved 512x512 image reads "PNG 512x512"
        // whatever size went in.
        assertEquals("PNG 512x512", new String(png.array(), 1, 3) + " " + png.getInt(16) + "x" + png.getInt(20));
    }

    @Test
    public void openCameraAsksPermissionsThenSavesScaledPhoto() throws Exception {
        String path = activity.getCacheDir() + "/cam.png";
        JKHelperPort.openCamera(path);
        shadowOf(Looper.getMainLooper()).idle();
        // The first call only asks for two permissions; granting them afterwards answers nothing,
        // so no openCamera message may follow.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertFalse(heard("openCamera").contains("openCamera"));

        JKHelperPort.openCamera(path);
        // The second call, with the permissions held, starts the capture for a result under the
        // PHOTOHRAPH request code.
        Intent capture = started(JKDeviceHelper.PHOTOHRAPH);
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://com.ttqmmx.batu.bradedex.fileprovider/files/temp_ddtPhotoImg.png", output.toString());
        // A 640x480 PNG written into the external files folder plays the camera's part, as the
        // file behind the output URI; the result then carries no data.
        png(new File(activity.getExternalFilesDir(null), "temp_ddtPhotoImg.png"), 640, 480);
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        // The report names the requested path, and the saved image has been scaled from 640x480 to
        // 512x512.
        assertSaved("openCamera", path);

        // cancelled: the earlier photo is not reported again
        new File(path).delete();
        JKHelperPort.openCamera(path);
        shadowOf(activity).receiveResult(started(JKDeviceHelper.PHOTOHRAPH), Activity.RESULT_CANCELED, null);
        heard("never");
        // Splitting on the marker gives one piece more than it has occurrences, so 1 means the
        // earlier photo was reported once and never again.
        assertEquals(1, lua.toString().split("\"funName\":\"openCamera\"").length - 1);
        assertFalse(new File(path).exists());
    }

    @Test
    public void openPhotoSavesPickedImageAndIgnoresCancel() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A 300x200 image sits where Start.Gallery's DATA column points for p.png, and registering
        // that provider lets the content URIs below resolve.
        png(new File(Environment.getExternalStorageDirectory(), "Pictures/p.png"), 300, 200);
        Robolectric.buildContentProvider(Start.Gallery.class).create("com.braletor.start.gallery");
        String path = activity.getCacheDir() + "/pick.png";
        JKHelperPort.openPhoto(path);
        Intent pick = started(JKDeviceHelper.PHOTOZOOM);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The same pick intent is answered several times: first a cancel, then a non-image, then
        // the image.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertFalse(heard("openPhoto").contains("openPhoto"));
        // a picked file that is no image is neither saved nor reported
        Files.write(new File(Environment.getExternalStorageDirectory(), "Pictures/notes.txt").toPath(), "text".getBytes());
        // notes.txt resolves to a real file, so the silence that follows comes from its content,
        // not from a missing file.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.braletor.start.gallery/notes.txt")));
        assertFalse(heard("openPhoto").contains("openPhoto"));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.braletor.start.gallery/p.png")));
        assertSaved("openPhoto", path);

        // a cloud gallery's URI has no DATA column: the image is read through the URI
        new File(path).delete();
        // Cloud answers under another authority with no DATA column, so the image must be read
        // through openFile; the result is again a 512x512 save.
        Robolectric.buildContentProvider(Cloud.class).create("test.cloud");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.cloud/p.png")));
        assertSaved("openPhoto", path);
    }

    /** A cloud gallery: a display name but no DATA column, the image served as a stream. */
    public static class Cloud extends Start.Gallery {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The single row holds only the display name; getType and the refused writes are
            // inherited from Start.Gallery.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Serves, read-only, the same Pictures file that Start.Gallery would name.
            return ParcelFileDescriptor.open(new File(Environment.getExternalStorageDirectory(), "Pictures/" + uri.getLastPathSegment()),
                    ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Test
    public void saveToPhotoPathInsertsAndScans() throws Exception {
        File file = new File(activity.getCacheDir(), "s.png");
        png(file, 8, 8);
        // The request is a JSON string built by concatenation, so the file path must contain no
        // quote or backslash.
        JKHelperPort.saveToPhotoPath("{\"path\":\"" + file + "\",\"fileName\":\"shot\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The first media store insert must carry the given name as its display name, and the
        // source file's path must have been handed to the media scanner.
        assertEquals("shot", shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getPath()));
    }

    @Test
    public void openUrlAndJoinQQGroupStartViewIntents() {
        JKHelperPort.openUrl("https://example.com/a");
        shadowOf(Looper.getMainLooper()).idle();
        // openUrl starts an ACTION_VIEW intent on the application rather than for a result, so it
        // shows up in the application's started list.
        Intent view = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://example.com/a", view.getAction() + " " + view.getData());
        assertEquals("success", JKHelperPort.joinQQGroup("K1"));
        // The join link's query must end with &k= and the key, URL-encoded as %26k%3D.
        assertTrue(shadowOf(activity.getApplication()).getNextStartedActivity().getDataString().endsWith("%26k%3DK1"));
        // With activity checking on, starting an intent that no installed activity handles throws,
        // and the join call then reports fail instead of success.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals("fail", JKHelperPort.joinQQGroup("K1"));
    }

    @Test
    public void copyTextAndVibrate() {
        JKHelperPort.copyText("abc");
        // The duration arrives as a string and is vibrated in milliseconds, 250 here.
        JKHelperPort.vibrate("250");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("abc", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        assertEquals(250, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void deviceFactsComeFromTheDevice() throws Exception {
        // Total memory must equal the second field of the host's first /proc/meminfo line, for
        // example 16318756 from "MemTotal: 16318756 kB".
        assertEquals(Files.readAllLines(Paths.get("/proc/meminfo")).get(0).split("\\s+")[1], JKHelperPort.getTotalMemory(""));
        // Before external storage is mounted, the total size reads "0".
        assertEquals("0", JKHelperPort.getTotalStorageSize(""));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 100 total, 20 free and 10 available blocks must give 409600 and 40960: both sizes are
        // blocks times 4096, and the available size uses the available count, not the free one.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 20, 10);
        assertEquals("409600 40960", JKHelperPort.getTotalStorageSize("") + " " + JKHelperPort.getAvailStorageSize(""));
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 13, true, NetworkInfo.State.CONNECTED));
        // Mobile subtype 13 must read as "4G", and no active network as "noNet".
        assertEquals("4G", JKHelperPort.getNetType(""));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("noNet", JKHelperPort.getNetType(""));
        assertTrue(JKHelperPort.getPhotoPath("").endsWith("/DCIM"));
        // The obb path must end in the app's obb folder and its main obb file name.
        assertTrue(JKHelperPort.getObbPath("7").endsWith("/Android/obb/com.ttqmmx.batu/main.1.com.ttqmmx.batu.obb"));
        // Each getUUID call must return a well-formed UUID, since fromString throws on a malformed
        // one, and two calls must differ.
        assertNotEquals(UUID.fromString(JKDeviceHelper.getUUID("")), UUID.fromString(JKDeviceHelper.getUUID("")));
    }

    @Test
    public void permissionIsCheckedAndRequestedOnlyWhenMissing() {
        String camera = Manifest.permission.CAMERA;
        // Permission state comes back as the strings "0" and "1".
        assertEquals("0", JKHelperPort.checkPermissionGranted(camera));
        JKHelperPort.requestPermission(camera);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(camera, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(camera);
        // Earlier starts are cleared so that the null below shows the second request, made with
        // the permission already held, starts nothing.
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        assertEquals("1", JKHelperPort.checkPermissionGranted(camera));
        JKHelperPort.requestPermission(camera);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void callbackByEventNameReachesPassportCallback() throws Exception {
        JKDeviceHelper.callbackByEventName("ev", "d");
        // The event name and its data must reach the script side as one printed line that carries
        // both as JSON.
        assertTrue(heard("Passport").contains("lua sdkCallBaclMethodByPassport <- {\"eventName\":\"ev\",\"data\":\"d\"}"));
    }
}
