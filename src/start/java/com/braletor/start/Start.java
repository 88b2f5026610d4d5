/*
 * Drives the app from a script of calls. main wraps standard output so that every write stamps
 * lastOutput, then runs the single JUnit test. That test boots MainActivity and, for each script
 * line, either invokes a public static method by reflection or performs a simulated device action,
 * and then settles. settle idles the main looper until output has gone quiet, launching the app's
 * own started activities and keeping intents meant for other apps in others, where device actions
 * later find and answer them.
 */
package com.braletor.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;

import com.braletor.activity.MainActivity;
import com.quicksdk.User;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: boots the app under Robolectric and plays the Lua side. Each line of the call file
 * is a JSON array: the class path as the script writes it, the method name, then the arguments;
 * or a device action, whose name begins with "@". Lines that are empty or begin with "#" are
 * skipped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /** How long the app may stay quiet before a step counts as done, and the most a step waits. */
    private static final long QUIET_MS = 600;
    private static final long MOST_MS = 20000;

    /**
     * Written by whichever thread prints through the wrapped System.out and read by settle on the
     * test thread, hence volatile; settle resets it at the start of each step.
     */
    private static volatile long lastOutput;
    /**
     * Holds the first MainActivity: results, back presses, pause and resume all go to this
     * activity, never to the activities launchStarted builds later.
     */
    private ActivityController<MainActivity> controller;
    /**
     * The dialog settle last reported, so a dialog that stays showing across steps is printed only
     * once.
     */
    private Dialog shownDialog;

    public static void main(String[] args) {
        // The path reaches the test through a system property because JUnitCore builds the test
        // class itself and passes no arguments; args[0] must be given or this throws.
        System.setProperty("start.calls", args[0]);
        PrintStream out = System.out;
        // Every byte stamps lastOutput before it passes to the real stream, so settle counts any
        // printing, from any thread, as activity.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                lastOutput = System.currentTimeMillis();
                out.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                lastOutput = System.currentTimeMillis();
                out.write(b, off, len);
            }
        }, true, StandardCharsets.UTF_8));
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            out.println(failure.getTrace());
        }
        // The process exit status is 0 only when the test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // setup() takes the activity through create, start and resume; the settle that follows
        // lets the work it posted run before the first line.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // The file is read once, up front, and each line is trimmed, so indented comment lines are
        // skipped too.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("start.calls")), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // Each line is echoed after "> " and a non-null result follows after "= ", so the
            // output pairs every call with its answer; void methods and null results print
            // nothing.
            System.out.println("> " + line);
            JSONArray call = new JSONArray(line);
            if (call.getString(0).startsWith("@")) {
                device(call);
            } else {
                Object answer = call(call);
                if (answer != null) {
                    System.out.println("= " + answer);
                }
            }
            // Settling after every line lets the posted work, started activities and dialogs from
            // that line show before the next line runs.
            settle();
        }
    }

    /** Calls the static method the way the engine's Lua bridge does. */
    private Object call(JSONArray call) throws Exception {
        // Slashes become dots, so a path written as com/x/Y loads the class com.x.Y.
        Class<?> clazz = Class.forName(call.getString(0).replace('/', '.'));
        // The class path and method name come first, so ["a/B","f",1,"x"] asks for a method with
        // two parameters.
        int count = call.length() - 2;
        // getMethods lists public methods, inherited ones included, in no fixed order; among
        // overloads with the same count, the first whose parameters all convert is the one
        // invoked.
        for (Method method : clazz.getMethods()) {
            if (!Modifier.isStatic(method.getModifiers()) || !method.getName().equals(call.getString(1))
                    || method.getParameterCount() != count) {
                continue;
            }
            Object[] args = new Object[count];
            if (convert(method.getParameterTypes(), call, args)) {
                return method.invoke(null, args);
            }
        }
        // Reached when no static overload with that name and count accepts the arguments as
        // converted.
        throw new NoSuchMethodException(call.getString(0) + "." + call.getString(1) + " with " + count + " arguments");
    }

    /**
     * Fills args from the JSON elements after the name, one per parameter type. It returns false
     * at the first element that fits no rule, leaving args partly filled, and call then tries the
     * next method.
     */
    private static boolean convert(Class<?>[] types, JSONArray call, Object[] args) throws Exception {
        for (int i = 0; i < types.length; i++) {
            Object value = call.get(i + 2);
            Class<?> type = types[i];
            // Any value becomes a String, so 5 passed to a String parameter arrives as "5", and a
            // String overload can win over a numeric one listed later.
            if (type == String.class) {
                args[i] = String.valueOf(value);
            } else if (type == boolean.class && value instanceof Boolean) {
                args[i] = value;
            } else if (value instanceof Number && type == int.class) {
                args[i] = ((Number) value).intValue();
            } else if (value instanceof Number && type == long.class) {
                args[i] = ((Number) value).longValue();
            } else if (value instanceof Number && type == double.class) {
                args[i] = ((Number) value).doubleValue();
            } else if (value instanceof Number && type == float.class) {
                args[i] = ((Number) value).floatValue();
            } else {
                return false;
            }
        }
        return true;
    }

    /** What only a device or its user does. */
    private void device(JSONArray call) throws Exception {
        String action = call.getString(0);
        Application app = RuntimeEnvironment.getApplication();
        switch (action) {
            case "@grant": // the user grants these, answering the app's open permission request
                // Grants are made application-wide first, so later permission checks see them even
                // when no request is open.
                for (int i = 1; i < call.length(); i++) {
                    shadowOf(app).grantPermissions(call.getString(i));
                }
                // Not required: with no open request the grants stand alone. The answer lists each
                // name the app asked for with its current state, so a requested name not granted
                // here is reported denied.
                Intent request = pending(PackageManager.ACTION_REQUEST_PERMISSIONS, false);
                if (request != null) {
                    String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                    int[] results = new int[names.length];
                    for (int i = 0; i < names.length; i++) {
                        results[i] = app.checkSelfPermission(names[i]);
                    }
                    // The result is delivered to the first activity as the reply to that recorded
                    // request intent.
                    shadowOf(controller.get()).receiveResult(request, Activity.RESULT_OK, new Intent()
                            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
                }
                break;
            case "@wait": // the script waits this many ms, the app's threads going on
                // Only this thread sleeps; the main looper is not idled until the settle that
                // follows, so posted work runs then.
                Thread.sleep(call.getLong(1));
                break;
            // Back, pause and resume act on the first activity only, whatever activities
            // launchStarted has built since.
            case "@back":
                controller.get().onBackPressed();
                break;
            case "@pause":
                controller.pause();
                break;
            case "@resume":
                controller.resume();
                break;
            // Clicks the positive button of the latest dialog for "positive" and its negative
            // button for any other word; the latest dialog must be an AlertDialog, or the cast
            // fails.
            case "@dialog":
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton("positive".equals(call.getString(1))
                        ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
                break;
            case "@mounted": // external storage mounted, its sizes those of this machine's disk
                ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
                File disk = Environment.getExternalStorageDirectory();
                // Sizes are counted in ShadowStatFs blocks and cast to int, so any remainder
                // smaller than one block is dropped from the total, free and usable counts.
                ShadowStatFs.registerStats(disk, (int) (disk.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
                        (int) (disk.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (disk.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
                break;
            case "@network": // ["@network","wifi"|"mobile"|"none", mobile subtype]
                // "none" clears the active network and "wifi" picks TYPE_WIFI; any other word
                // counts as mobile, with the subtype taken from the third element, or 0 when it is
                // absent.
                String type = call.getString(1);
                shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo("none".equals(type) ? null
                        : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, "wifi".equals(type) ? ConnectivityManager.TYPE_WIFI
                        : ConnectivityManager.TYPE_MOBILE, call.optInt(2), true, NetworkInfo.State.CONNECTED));
                break;
            case "@location": // ["@location","gps"|"network", latitude, longitude]: that provider's last known location
                // The provider name both labels the Location and keys the stored fix, so only
                // getLastKnownLocation for that same provider sees it.
                Location location = new Location(call.getString(1));
                location.setLatitude(call.getDouble(2));
                location.setLongitude(call.getDouble(3));
                shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(call.getString(1), location);
                break;
            case "@switch": // the player switches to a new account in the channel's own account screen
                // Runs on the test thread with the first activity.
                User.getInstance().switchAccount(controller.get());
                break;
            case "@camera": // the camera app takes a 640x480 photo, the crop app crops 512x512, into EXTRA_OUTPUT
            case "@crop":
                // Both actions take the newest matching intent from others and require one, so
                // they throw IllegalStateException when the app started none. The image goes to
                // the URI the app passed in EXTRA_OUTPUT, and the result carries no data, so the
                // app must read that URI itself.
                boolean camera = "@camera".equals(action);
                Intent asked = pending(camera ? MediaStore.ACTION_IMAGE_CAPTURE : "com.android.camera.action.CROP", true);
                try (OutputStream out = app.getContentResolver().openOutputStream((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                    image(camera ? 640 : 512, camera ? 480 : 512, camera ? Color.BLUE : Color.RED, out);
                }
                shadowOf(controller.get()).receiveResult(asked, Activity.RESULT_OK, new Intent());
                break;
            case "@gallery": // the user picks a 300x200 image from the gallery, or ["@gallery", file] that file
                // With a path, only its file name is kept, so /tmp/x/b.png is copied to
                // Pictures/b.png on external storage; without one, a fresh picked.png is drawn.
                File picked = new File(Environment.getExternalStorageDirectory(), "Pictures/"
                        + (call.length() > 1 ? new File(call.getString(1)).getName() : "picked.png"));
                picked.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(picked)) {
                    if (call.length() > 1) {
                        Files.copy(Paths.get(call.getString(1)), out);
                    } else {
                        image(300, 200, Color.GREEN, out);
                    }
                }
                // The provider is created on every pick so that the content URI resolves; its
                // query maps the URI's last segment back to the file in Pictures.
                Robolectric.buildContentProvider(Gallery.class).create(Gallery.AUTHORITY);
                // The newest pick intent is required and removed, and the result data is a content
                // URI naming only the file.
                shadowOf(controller.get()).receiveResult(pending(Intent.ACTION_PICK, true), Activity.RESULT_OK,
                        new Intent().setData(Uri.parse("content://" + Gallery.AUTHORITY + "/" + picked.getName())));
                break;
            case "@cancel": // the user leaves the screen last started for another app without a result
                // Takes the newest intent in others whatever its action; when others is empty,
                // remove(-1) throws IndexOutOfBoundsException.
                Intent left = others.remove(others.size() - 1);
                shadowOf(controller.get()).receiveResult(left, Activity.RESULT_CANCELED, null);
                break;
            case "@show": // what the device holds: clipboard, last vibration, media store inserts, scanned files
                // The clip prints as null when nothing was copied; the vibration and media store
                // figures come from the first activity's services.
                ClipData clip = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
                System.out.println("clipboard: " + (clip == null ? null : clip.getItemAt(0).getText()) + ", vibrated ms: "
                        + shadowOf((Vibrator) controller.get().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds()
                        + ", media store: " + shadowOf(controller.get().getContentResolver()).getInsertStatements().size()
                        + " inserted, scanned: " + ShadowMediaScannerConnection.getSavedPaths());
                break;
            default:
                // An unknown action fails the whole run.
                throw new IllegalArgumentException("unknown device action " + action);
        }
    }

    /**
     * Draws a solid bitmap of that size and color and writes it as PNG; the stream stays open for
     * the caller to close.
     */
    private static void image(int width, int height, int color, OutputStream out) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }

    /** The last intent of that action the app started for another app, taken to be answered. */
    private Intent pending(String action, boolean required) {
        // Searches newest first and removes the match, so each started intent is answered only
        // once, the latest of a repeated request first.
        for (int i = others.size() - 1; i >= 0; i--) {
            if (action.equals(others.get(i).getAction())) {
                return others.remove(i);
            }
        }
        if (required) {
            throw new IllegalStateException("nothing started " + action);
        }
        return null;
    }

    /** The gallery's media store: a picked image's DATA column names its file in Pictures/. */
    public static class Gallery extends ContentProvider {
        static final String AUTHORITY = "com.braletor.start.gallery";

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Ignores projection, selection and sort order: every query yields one row whose DATA
            // column is the Pictures file named by the URI's last segment, whether or not that
            // file exists.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{new File(Environment.getExternalStorageDirectory(), "Pictures/" + uri.getLastPathSegment()).getPath()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports image/png, whatever its file holds.
            return "image/png";
        }

        /**
         * Writes are refused: insert returns null, and delete and update change no rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Runs the main looper until the app has been quiet for a while, launches the app's own
     * activities that were started meanwhile, and prints a dialog that came up.
     */
    private void settle() {
        long start = System.currentTimeMillis();
        // Starting the quiet clock now gives every step at least QUIET_MS of idling, even when
        // nothing is printed.
        lastOutput = start;
        // Example: prints at 100 and 400 ms end the step near 1000 ms, while a print every 500 ms
        // keeps it going until the 20000 ms cap.
        while (System.currentTimeMillis() - lastOutput < QUIET_MS && System.currentTimeMillis() - start < MOST_MS) {
            // idle runs everything due on the main looper; launchStarted then builds any activity
            // that work started, and that activity's posted work runs on the next pass.
            shadowOf(Looper.getMainLooper()).idle();
            launchStarted();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends settling at once and skips the dialog report.
                return;
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog is printed with its title only when it is new since the last report and still
        // showing.
        if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
            shownDialog = dialog;
            System.out.println("dialog shown: " + shadowOf(dialog).getTitle());
        }
    }

    private final List<Intent> others = new ArrayList<>();

    private void launchStarted() {
        Intent intent;
        // Drains every activity start recorded since the last pass and prints each one.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            ComponentName component = intent.getComponent();
            System.out.println("started activity: " + intent);
            // An intent whose component is in the app's package gets its own activity, built and
            // set up with that intent; implicit intents and intents for other packages go to
            // others.
            if (component != null && component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                try {
                    Class<? extends Activity> clazz = Class.forName(component.getClassName()).asSubclass(Activity.class);
                    Robolectric.buildActivity(clazz, intent).setup();
                } catch (ClassNotFoundException e) {
                    // A component class missing from the classpath stops the run.
                    throw new IllegalStateException(e);
                }
            } else {
                others.add(intent);
            }
        }
    }
}
