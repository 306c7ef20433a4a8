package com.brirorex.androidbootstrap.qdocpasien;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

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
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Callable;

import backend.QdocServer;

/** Runs the app's screens under Robolectric; the backend replacement is started by the tests that need it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static final Queue<Intent> started = new ArrayDeque<>();

    /** The app keeps its session in statics, which outlive a test: each test starts logged out. */
    @Before
    public void resetSession() throws Exception {
        started.clear();
        // Glide is a singleton too; an image load the last test left under way would hold up the same image here
        Method glideTearDown = Glide.class.getDeclaredMethod("tearDown");
        glideTearDown.setAccessible(true);
        glideTearDown.invoke(null);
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
        QdocServer.stop();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * Runs the main looper, its clock going on as the real one does (frames, so image loads get their view's size),
     * until the condition holds, so replies of the HTTP client's and Glide's threads arrive.
     */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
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
        waitUntil(() -> app().getString(stringId).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Starts the backend replacement and logs its demo user in on the log-in screen; returns the main screen's intent. */
    protected static Intent logIn() throws Exception {
        QdocServer.start();
        Login login = launch(Login.class);
        ((EditText) login.findViewById(R.id.etEmail)).setText("pasien@example.com");
        ((EditText) login.findViewById(R.id.etPassword)).setText("rahasia");
        login.findViewById(R.id.btnSignIn).performClick();
        final Intent[] main = new Intent[1];
        waitUntil(() -> (main[0] = nextStarted()) != null
                && main[0].getComponent() != null && main[0].getComponent().getClassName().equals(MainActivity.class.getName()));
        return main[0];
    }

    /** The oldest started intent not yet taken (Robolectric hands out the newest first). */
    protected static Intent nextStarted() {
        List<Intent> newestFirst = new ArrayList<>();
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) newestFirst.add(0, i);
        started.addAll(newestFirst);
        return started.poll();
    }
}
