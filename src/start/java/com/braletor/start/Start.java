package com.braletor.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.braletor.activity.MainActivity;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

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
public class Start {
    /** How long the app may stay quiet before a step counts as done, and the most a step waits. */
    private static final long QUIET_MS = 600;
    private static final long MOST_MS = 20000;

    private static volatile long lastOutput;
    private ActivityController<MainActivity> controller;
    private Dialog shownDialog;

    public static void main(String[] args) {
        System.setProperty("start.calls", args[0]);
        PrintStream out = System.out;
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
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("start.calls")), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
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
            settle();
        }
    }

    /** Calls the static method the way the engine's Lua bridge does. */
    private Object call(JSONArray call) throws Exception {
        Class<?> clazz = Class.forName(call.getString(0).replace('/', '.'));
        int count = call.length() - 2;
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
        throw new NoSuchMethodException(call.getString(0) + "." + call.getString(1) + " with " + count + " arguments");
    }

    private static boolean convert(Class<?>[] types, JSONArray call, Object[] args) throws Exception {
        for (int i = 0; i < types.length; i++) {
            Object value = call.get(i + 2);
            Class<?> type = types[i];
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
            case "@grant":
                for (int i = 1; i < call.length(); i++) {
                    shadowOf(app).grantPermissions(call.getString(i));
                }
                break;
            case "@back":
                controller.get().onBackPressed();
                break;
            case "@pause":
                controller.pause();
                break;
            case "@resume":
                controller.resume();
                break;
            case "@dialog":
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton("positive".equals(call.getString(1))
                        ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
                break;
            default:
                throw new IllegalArgumentException("unknown device action " + action);
        }
    }

    /**
     * Runs the main looper until the app has been quiet for a while, launches the app's own
     * activities that were started meanwhile, and prints a dialog that came up.
     */
    private void settle() {
        long start = System.currentTimeMillis();
        lastOutput = start;
        while (System.currentTimeMillis() - lastOutput < QUIET_MS && System.currentTimeMillis() - start < MOST_MS) {
            shadowOf(Looper.getMainLooper()).idle();
            launchStarted();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
            shownDialog = dialog;
            System.out.println("dialog shown: " + shadowOf(dialog).getTitle());
        }
    }

    private final List<Intent> others = new ArrayList<>();

    private void launchStarted() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            ComponentName component = intent.getComponent();
            System.out.println("started activity: " + intent);
            if (component != null && component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                try {
                    Class<? extends Activity> clazz = Class.forName(component.getClassName()).asSubclass(Activity.class);
                    Robolectric.buildActivity(clazz, intent).setup();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            } else {
                others.add(intent);
            }
        }
    }
}
