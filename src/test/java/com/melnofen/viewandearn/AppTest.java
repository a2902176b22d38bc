/*
 * Base class for Robolectric screen tests. Before each test it starts a new backend and points
 * CommonUtility.baseUrl at that backend's port, and after each test it stops it. The static
 * helpers drive the start screen to get a launching intent and build the target screen from that
 * intent. They also read, type and click on views, call the server directly, read the latest toast
 * and advance the main looper's clock.
 */
package com.melnofen.viewandearn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Runs each test against a backend stand-in of its own, and opens screens from the start screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Must equal the app's R.string.api_key, which screen() puts in every intent.
     */
    static final String KEY = "local-api-key";

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(0);
        backend.start();
        // The field is static, so all app code run during the test reaches this backend. The
        // trailing slash is needed because paths are appended directly.
        CommonUtility.baseUrl = "http://localhost:" + backend.port() + "/";
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Types the email on the start screen, clicks the button and returns the intent that it starts. */
    static Intent fromStartScreen(int button, String email) {
        // setupActivity runs the start screen through create, start and resume, so its views exist
        // before the email is typed.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((EditText) main.findViewById(R.id.emailMain)).setText(email);
        main.findViewById(button).performClick();
        // Under Robolectric the click only records the started intent. It is read back here, and
        // the result is null if the button started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> screen, int button, String email) {
        // The target screen receives that intent as its launch intent, so it sees the same apiKey
        // and emailId extras.
        return Robolectric.buildActivity(screen, fromStartScreen(button, email)).setup().get();
    }

    static String server(String path) {
        // Adds the same "access/" prefix as the app's own calls and follows the same rule on
        // failure: "" on error.
        return CommonUtility.callAPIGET("access/" + path);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static String toast() {
        // Only the most recent toast counts, so an earlier toast from the same step is not seen.
        return ShadowToast.getTextOfLatestToast();
    }

    static void idle(long seconds) {
        // Moves the main looper's clock forward and runs the work that falls due. idle(0) runs
        // only what is already queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
