package com.brirorex.androidbootstrap.qdocpasien;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.QdocServer;

/** Runs the app's screens under Robolectric; the backend replacement is started by the tests that need it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @After
    public void stopBackend() {
        QdocServer.stop();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Runs the main looper until the condition holds, so replies of the HTTP client's threads arrive. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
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

    protected static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }
}
