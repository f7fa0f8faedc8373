/*
 * Base class of the Robolectric tests. ServiceStub starts once for each test class. Before each
 * test, AsyncTasks are made to run inline, and after each test pending AQuery loads are cancelled
 * and the bitmap cache is cleared so that no image load carries into the next test. Static helpers
 * drive the UI synchronously: start, click and press drain the main looper after acting, follow
 * opens whatever activity the last screen launched, and waitUntil polls for work that other
 * threads post. register and saveLogin set up an account and a stored login.
 */
package org.brasanex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.apache.http.NameValuePair;
import org.brasanex.common.API;
import org.brasanex.common.PrefsManager;
import org.brasanex.common.WebAPIRequest;
import org.brasanex.components.SearchableListFrag;
import org.brasanex.model.IdValue;
import org.brasanex.model.Registration;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.ServiceStub;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared set-up of the app's tests: the stubs/ service, AsyncTasks run in line, and UI helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startService() throws Exception {
        ServiceStub.start();
    }

    @Before
    public void runTasksInLine() {
        // With this executor, tasks submitted to AsyncTask run on the calling thread, so
        // background work finishes before the triggering call returns.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    @After
    public void resetImageLoads() {
        // Drops queued image requests so that their callbacks cannot reach views of the next test.
        AjaxCallback.cancel();
        BitmapAjaxCallback.clearCache();
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        // Under the paused looper, posted main-thread work runs only when the test drains the
        // queue like this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work that other threads post to it. */
    static void waitUntil(BooleanSupplier condition) {
        // At most 250 rounds of draining and a 20 ms sleep, about 5 seconds, and the loop stops
        // early once the condition holds.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // Checks once more after the loop so that a timeout fails with a message.
        assertTrue("timed out", condition.getAsBoolean());
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(context(), type));
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible before the queued
        // work is drained.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity that the given one started last, with its intent. */
    static Activity follow(Activity from) {
        // getNextStartedActivity removes the intent from Robolectric's queue, so each launch can
        // be followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        try {
            // Needs an explicit component. An implicit intent has no component and would throw
            // here.
            return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static PrefsManager prefs() {
        PrefsManager prefs = new PrefsManager();
        // getPrefs is called with the application context before the manager is handed out.
        prefs.getPrefs(context());
        return prefs;
    }

    static String newEmail() {
        // nanoTime gives each call a different address, so repeated registrations do not reuse an
        // earlier account.
        return "user" + System.nanoTime() + "@test.example";
    }

    /** Registers an account with the service as RegisterActivity does. */
    static void register(String email, String password, String username) {
        // The e-mail becomes a path segment, so its "@" is encoded as "%40". No other character is
        // encoded, so the arguments must be safe inside a path.
        String url = API.REGISTRATION.URL + "/Acme/" + email.replace("@", "%40") + "/9876543210/Company/" + username + "/" + password;
        Registration result = (Registration) new WebAPIRequest(context())
                .performRequestAsString(url, "GET", new ArrayList<NameValuePair>(), new Registration());
        // Any result text other than "true" fails with that text as the message; a null
        // Registration throws before the check.
        if (!"true".equals(result.getAddCompanyLoginResult())) {
            throw new AssertionError(result.getAddCompanyLoginResult());
        }
    }

    static void saveLogin(String email, String password) {
        PrefsManager prefs = prefs();
        // Follows the order edit, put, then commit, so all three values are saved together.
        prefs.editPrefs();
        prefs.putBoolean(PrefsManager.KEY_IS_LOGIN, true);
        prefs.putString(PrefsManager.EMAIL_ADDRESS, email);
        prefs.putString(PrefsManager.PASSWORD, password);
        prefs.commitPrefs();
    }

    static AlertDialog alert() {
        // Returns the most recently shown alert, which may be one left over from an earlier step.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no alert shown", dialog);
        return dialog;
    }

    static String alertMessage() {
        return shadowOf(alert()).getMessage().toString();
    }

    static void press(AlertDialog dialog, int which) {
        // which is a DialogInterface button constant such as BUTTON_POSITIVE.
        dialog.getButton(which).performClick();
        idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Only sets the text and does not drain the looper, since setting text posts nothing this code
     * waits for.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static SearchableListFrag openList(AppCompatActivity activity) {
        // Returns null when no SearchableListFrag is shown.
        return (SearchableListFrag) activity.getSupportFragmentManager().findFragmentByTag(SearchableListFrag.TAG);
    }

    /** Picks the row showing value in the open SearchableListFrag. */
    static void choose(AppCompatActivity activity, String value) {
        DialogFragment list = openList(activity);
        assertNotNull("no list open", list);
        ListView options = (ListView) list.getDialog().findViewById(R.id.lvOptions);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            // Compares the IdValue text of each row and clicks the first match.
            if (((IdValue) options.getAdapter().getItem(i)).getValue().equals(value)) {
                // Clicks with no row view, passing the position as both position and id.
                options.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + value);
    }
}
