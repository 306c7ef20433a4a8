/*
 * Provides the shared Robolectric harness for the job tests. Before every test it clears the app's
 * static session and Glide, and after every test it drops the uncaught-exception handler and stops
 * the backend. The helpers launch screens and pump the main looper until an asynchronous result
 * shows. They also hand out the intents the app started, oldest first, through one queue shared by
 * nextStarted(), started() and follow(). The log-in helpers start QdocServer and sign in through
 * the real Login screen. table() and post() reach that same backend directly, so a test can set up
 * or check its data.
 */
package com.brirorex.androidbootstrap.qdocpasien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brirorex.androidbootstrap.qdocpasien.util.AppConfig;
import com.bumptech.glide.Glide;
import com.brirorex.androidbootstrap.qdocpasien.util.Global;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Callable;

import backend.QdocServer;

/** Runs the app's screens under Robolectric; the backend replacement is started by the tests that need it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Holds intents already drained from Robolectric but not yet given to a test, oldest at the
     * head. It is static like the helpers that use it, and is emptied before each test.
     */
    private static final Queue<Intent> started = new ArrayDeque<>();

    /** The app keeps its session in statics, which outlive a test: each test starts logged out. */
    @Before
    public void resetSession() throws Exception {
        started.clear();
        // Glide is a singleton too; an image load the last test left under way would hold up the same image here
        Method glideTearDown = Glide.class.getDeclaredMethod("tearDown");
        glideTearDown.setAccessible(true);
        glideTearDown.invoke(null);
        // Only public fields are seen, because getFields() is used. Lists are emptied in place
        // even when final, since the field keeps its object; other final fields are left alone.
        // Strings become empty rather than null, numbers zero, booleans false and any other object
        // null.
        for (Class<?> type : new Class<?>[] {AppConfig.class, Global.class}) {
            for (Field f : type.getFields()) {
                if (!Modifier.isStatic(f.getModifiers())) continue;
                Object value = f.get(null);
                if (value instanceof List) ((List<?>) value).clear();
                else if (Modifier.isFinal(f.getModifiers())) continue;
                else if (f.getType() == String.class) f.set(null, "");
                else if (f.getType() == int.class) f.setInt(null, 0);
                else if (f.getType() == double.class) f.setDouble(null, 0);
                else if (f.getType() == boolean.class) f.setBoolean(null, false);
                else f.set(null, null);
            }
        }
    }

    @After
    public void stopBackend() {
        // MainActivity and KonfirmasiBooking make any uncaught exception end the process; the test JVM goes on
        Thread.setDefaultUncaughtExceptionHandler(null);
        // Each test that needs the backend calls start() itself.
        QdocServer.stop();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        // setup() takes the activity through create, start and resume and makes it visible, with
        // Robolectric's default intent rather than one the app sent.
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * Runs the main looper, its clock going on as the real one does (frames, so image loads get their view's size),
     * until the condition holds, so replies of the HTTP client's and Glide's threads arrive.
     */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // At most 400 rounds, each advancing the looper's clock 25 ms and then sleeping 25 ms of
        // real time. That is about 10 seconds of both before the test fails. The sleep gives other
        // threads time to post their replies, and the condition is checked after each idle.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out");
    }

    protected static void waitForToast(final int stringId) throws Exception {
        // Only the latest toast is compared, so a matching toast already replaced by a later one
        // does not count.
        waitUntil(() -> app().getString(stringId).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Starts the backend replacement and logs its demo user in on the log-in screen; returns the main screen's intent. */
    protected static Intent logIn() throws Exception {
        // Uses the demo account the backend's data holds.
        return logIn("pasien@example.com", "rahasia");
    }

    protected static Intent logIn(String email, String password) throws Exception {
        QdocServer.start();
        signIn(launch(Login.class), email, password);
        // The intent is returned so callers can build MainActivity exactly as the app asked.
        return started(MainActivity.class);
    }

    /** Types the e-mail and password into the log-in screen and presses Sign in. */
    protected static void signIn(Login login, String email, String password) {
        ((EditText) login.findViewById(R.id.etEmail)).setText(email);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnSignIn).performClick();
    }

    /** Waits for the next screen the app starts (permission requests passed over) and checks it is of the type. */
    protected static Intent started(Class<? extends Activity> type) throws Exception {
        final Intent[] next = new Intent[1];
        // Intents without a component, such as permission requests, are taken and dropped. The
        // first one with a component must be of the given class; a different screen fails the
        // assertion instead of being skipped.
        waitUntil(() -> (next[0] = nextStarted()) != null && next[0].getComponent() != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Waits for the app to start the screen of the type, then runs it from that intent. */
    protected static <T extends Activity> T follow(Class<T> type) throws Exception {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Taps a row of a list as a finger would. */
    protected static void tap(RecyclerView list, int row) {
        // getChildAt counts laid-out rows, so the list must already be measured and laid out. The
        // touch lands 5 pixels inside the row's top-left corner.
        View child = list.getChildAt(row);
        float x = child.getLeft() + 5, y = child.getTop() + 5;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point, 10 ms apart, read as a tap rather than a drag or long
        // press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Posts a form to the backend replacement, as another client of it would, and returns its answer. */
    protected static String post(String api, String... keysAndValues) throws Exception {
        StringBuilder form = new StringBuilder();
        // Keys and values alternate, and an odd count throws on the last key. For example ("a",
        // "1", "b", "x y") gives a=1&b=x+y.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(URLEncoder.encode(keysAndValues[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.apiBaseUrl + api).openConnection();
        // Writing a body makes HttpURLConnection send a POST.
        c.setDoOutput(true);
        c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A table of the backend replacement's data. */
    @SuppressWarnings("unchecked")
    protected static List<Map<String, String>> table(String name) throws Exception {
        // db is QdocServer's non-public static map. The list returned is the live table, so edits
        // reach the backend, and an unknown name gives null.
        Field db = QdocServer.class.getDeclaredField("db");
        db.setAccessible(true);
        return ((Map<String, List<Map<String, String>>>) db.get(null)).get(name);
    }

    /** Grants every permission the manifest asks for, as a user who allowed them all. */
    protected static void grantRequestedPermissions() throws Exception {
        shadowOf(app()).grantPermissions(app().getPackageManager()
                .getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** The oldest started intent not yet taken (Robolectric hands out the newest first). */
    protected static Intent nextStarted() {
        List<Intent> newestFirst = new ArrayList<>();
        // Robolectric pops the newest first, so each intent is inserted at index 0. If A then B
        // were started, B is popped first and the list ends as A, B. They go behind any earlier
        // untaken intents, and the head is returned, or null when none is left.
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) newestFirst.add(0, i);
        started.addAll(newestFirst);
        return started.poll();
    }
}
