/*
 * Covers the splash auto-login, login validation, guest skip, registration, the business-type
 * search, the forgot-password dialog and WebAPIRequest URL handling, against the stubs service.
 * Tests needing an account register a fresh address from newEmail, so accounts from earlier tests
 * never collide. Validation tests fill fields one at a time in the order the screens check them
 * and compare each alert with the named string resource. The only test that stops the stub
 * restarts it in finally, so later tests still reach it.
 */
package org.brasanex;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.brasanex.common.PrefsManager;
import org.brasanex.common.WebAPIRequest;
import org.brasanex.model.CheckLogin;
import org.brasanex.model.IdValue;
import org.junit.Test;

import stubs.ServiceStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, login, registration and password change. */
public class StartTest extends AppTest {

    /**
     * Starts the splash with the package's launcher intent, then advances the main looper 6
     * seconds so the splash's delayed work runs before the test checks what it started.
     */
    private Activity launch() {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Activity splash = start(SplashActivity.class, launch);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        return splash;
    }

    /**
     * Takes the queued intent off the queue; this throws if nothing was started, so it is used
     * only where a start is expected.
     */
    private static String nextActivity(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Fills email and password on a fresh LoginActivity and clicks login, returning the activity
     * so callers can check the alert or the next screen.
     */
    private LoginActivity login(String email, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.etEmailAddress, email);
        type(login, R.id.etPassword, password);
        click(login, R.id.btnLogin);
        return login;
    }

    @Test
    public void splashLandsOnLogin() {
        assertEquals(LoginActivity.class.getName(), nextActivity(launch()));
    }

    @Test
    public void splashLogsInAgainWithSavedCredentials() {
        String email = newEmail();
        register(email, "secret1", "Asha");
        saveLogin(email, "secret1");
        // With saved credentials for a registered account, the splash goes straight to HomeScreen
        // and stores the name given at registration as USERNAME.
        assertEquals(HomeScreen.class.getName(), nextActivity(launch()));
        assertEquals("Asha", prefs().getString(PrefsManager.USERNAME, ""));
    }

    @Test
    public void splashShowsRefusedCredentialsThenLogin() {
        saveLogin(newEmail(), "wrong1");
        Activity splash = launch();
        // An unregistered email is refused. Nothing is started until the alert's OK button is
        // pressed, and only then does LoginActivity open.
        assertEquals(context().getString(R.string.login_not_suucess), alertMessage());
        assertNull(shadowOf(splash).getNextStartedActivity());
        press(alert(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(), nextActivity(splash));
    }

    @Test
    public void splashShowsFailedRequestThenLogin() throws Exception {
        saveLogin(newEmail(), "secret1");
        // With the stub stopped the request fails, so the splash shows err_server instead of the
        // refusal message.
        ServiceStub.stop();
        try {
            Activity splash = launch();
            assertEquals(context().getString(R.string.err_server), alertMessage());
            press(alert(), DialogInterface.BUTTON_POSITIVE);
            assertEquals(LoginActivity.class.getName(), nextActivity(splash));
        } finally {
            ServiceStub.start();
        }
    }

    @Test
    public void loginOpensHomeWithWelcome() {
        String email = newEmail();
        register(email, "secret1", "Ravi");
        HomeScreen home = (HomeScreen) follow(login(email, "secret1"));
        assertTrue(text(home.getWindow().getDecorView(), R.id.txtUser).contains("Ravi"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.txtLogOut).getVisibility());
    }

    @Test
    public void loginWithWrongPasswordShowsError() {
        String email = newEmail();
        register(email, "secret1", "Ravi");
        LoginActivity login = login(email, "secret2");
        assertEquals(context().getString(R.string.login_not_suucess), alertMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginChecksFieldsInOrder() {
        // Each case fills just enough for one check to fail. A lone space counts as an empty
        // email, "someone@" is malformed, and a valid email with a blank password reaches the
        // password check.
        assertEquals(context().getString(R.string.err_email), errorOf(login(" ", "x")));
        assertEquals(context().getString(R.string.err_invalid_email), errorOf(login("someone@", "x")));
        assertEquals(context().getString(R.string.err_password), errorOf(login("a@b.example", " ")));
    }

    /** The string resource of the given name. */
    private static String string(String name) {
        // Resolves a string by resource name so tables can hold names. An unknown name gives id 0,
        // and getString then throws.
        return context().getString(context().getResources().getIdentifier(name, "string", context().getPackageName()));
    }

    private static String errorOf(Activity activity) {
        // An error must leave the user on the same screen, so no activity may have been started
        // before the alert text is returned.
        assertNull(shadowOf(activity).getNextStartedActivity());
        return alertMessage();
    }

    @Test
    public void skipOpensHomeAsGuest() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.btnSkip);
        Activity home = follow(login);
        // Skipping stores the guest flag as false (the default of true would fail the assert) and
        // hides the user name and logout on the home screen.
        assertFalse(prefs().getBoolean(PrefsManager.KEY_IS_LOGIN, true));
        assertEquals(View.GONE, home.findViewById(R.id.txtUser).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.txtLogOut).getVisibility());
    }

    @Test
    public void loginLinksToRegisterAndForgotPassword() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tvRegister);
        assertEquals(RegisterActivity.class.getName(), nextActivity(login));
        click(login, R.id.tvForgotPwd);
        assertTrue(login.getSupportFragmentManager().findFragmentByTag("forgot_dialog").isVisible());
    }

    /**
     * Fills every registration field with valid values; the business type "Student" is picked from
     * the list dialog.
     */
    private RegisterActivity fillRegistration(String email) {
        RegisterActivity register = start(RegisterActivity.class);
        click(register, R.id.tvBusinessType);
        choose(register, "Student");
        type(register, R.id.etUsername, "Meera");
        type(register, R.id.etCompanyName, "Acme Ltd");
        type(register, R.id.etMobileNo, "+919876543210");
        type(register, R.id.etEmail, email);
        type(register, R.id.etPassword, "secret1");
        type(register, R.id.etConfirmPassword, "secret1");
        return register;
    }

    @Test
    public void registerLogsInOrShowsServiceMessage() {
        String email = newEmail();
        RegisterActivity register = fillRegistration(email);
        assertEquals("Student", text(register.getWindow().getDecorView(), R.id.tvBusinessType));
        click(register, R.id.btnRegister);
        // The first registration shows register_success, and pressing OK stores the login and
        // opens HomeScreen.
        assertEquals(context().getString(R.string.register_success), alertMessage());
        press(alert(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs().getBoolean(PrefsManager.KEY_IS_LOGIN, false));
        assertEquals(HomeScreen.class.getName(), nextActivity(register));

        RegisterActivity again = fillRegistration(email);
        click(again, R.id.btnRegister);
        // Registering the same email again shows the service's own message, which contains
        // "already registered", and starts nothing.
        assertTrue(alertMessage().contains("already registered"));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void registerChecksFieldsInOrder() {
        RegisterActivity r = start(RegisterActivity.class);
        // Typed values stay in their fields between rows, so each row adds the value that clears
        // the previous error. For example, "12ab" fails the mobile format, "9876543210" passes it,
        // "abc" is too short, "abcdef" (six characters) passes, and "abcdeg" fails the confirm
        // match.
        String[][] steps = {
                {null, null, "err_username"},
                {"etUsername", "Meera", "err_company_name"},
                {"etCompanyName", "Acme", "err_mobile"},
                {"etMobileNo", "12ab", "err_invalid_mobile"},
                {"etMobileNo", "9876543210", "err_email"},
                {"etEmail", "meera@", "err_invalid_email"},
                {"etEmail", "meera@acme.example", "err_password"},
                {"etPassword", "abc", "err_password_length"},
                {"etPassword", "abcdef", "err_confirm_password"},
                {"etConfirmPassword", "abcdeg", "err_confirm_password_not_match"}};
        for (String[] step : steps) {
            if (step[0] != null) {
                // Maps the view name in the table to its id; a null name means the first click is
                // made with every field empty.
                type(r, r.getResources().getIdentifier(step[0], "id", r.getPackageName()), step[1]);
            }
            click(r, R.id.btnRegister);
            // step[2] is the assert message, naming the step that failed.
            assertEquals(step[2], string(step[2]), alertMessage());
        }
        assertNull(shadowOf(r).getNextStartedActivity());
    }

    @Test
    public void businessTypeSearchFiltersCaseInsensitively() {
        AppCompatActivity register = start(RegisterActivity.class);
        click(register, R.id.tvBusinessType);
        DialogFragment list = openList(register);
        final ListView options = (ListView) list.getDialog().findViewById(R.id.lvOptions);
        EditText search = (EditText) list.getDialog().findViewById(R.id.etSearch);
        // "MP" matches only "Company", so matching is case-insensitive on a substring. "xyz"
        // matches none, and clearing the search restores all three options.
        search.setText("MP");
        // The count is polled with waitUntil rather than read once, because the test does not
        // expect the filtered list to be in place right after setText.
        waitUntil(() -> options.getAdapter().getCount() == 1);
        assertEquals("Company", ((IdValue) options.getAdapter().getItem(0)).getValue());
        search.setText("xyz");
        waitUntil(() -> options.getAdapter().getCount() == 0);
        search.setText("");
        waitUntil(() -> options.getAdapter().getCount() == 3);
    }

    /**
     * Each call opens the dialog on a new LoginActivity, fills the email and the two password
     * fields, sends, and idles the looper so the result alert is up. It returns the dialog so
     * callers can check whether it was dismissed.
     */
    private DialogFragment forgot(String email, String password, String confirm) {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tvForgotPwd);
        DialogFragment dialog = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("forgot_dialog");
        View root = dialog.getView();
        ((TextView) root.findViewById(R.id.etEmailAddress)).setText(email);
        ((TextView) root.findViewById(R.id.etPassword)).setText(password);
        ((TextView) root.findViewById(R.id.etConfirmPassword)).setText(confirm);
        root.findViewById(R.id.btnSend).performClick();
        idle();
        return dialog;
    }

    @Test
    public void forgotPasswordChangesItForKnownEmail() {
        String email = newEmail();
        register(email, "secret1", "Ravi");
        DialogFragment dialog = forgot(email, "newpass1", "newpass1");
        assertEquals(context().getString(R.string.forgot_success), alertMessage());
        press(alert(), DialogInterface.BUTTON_POSITIVE);
        // Pressing OK on the success alert removes the dialog. The new password then logs in and
        // opens HomeScreen.
        assertFalse(dialog.isAdded());
        assertEquals(HomeScreen.class.getName(), nextActivity(login(email, "newpass1")));

        forgot(newEmail(), "newpass1", "newpass1");
        // An address that was never registered gets forgot_not_success.
        assertEquals(context().getString(R.string.forgot_not_success), alertMessage());
    }

    @Test
    public void forgotPasswordChecksFieldsInOrder() {
        // Each row is tried on a fresh dialog. "ab@" is malformed, "abc" is too short, "abcdef"
        // passes the length check, and "abcdeg" does not match it.
        String[][] cases = {
                {"", "", "", "err_email"},
                {"ab@", "", "", "err_invalid_email"},
                {"a@b.example", "", "", "err_new_password"},
                {"a@b.example", "abc", "", "err_new_password_length"},
                {"a@b.example", "abcdef", "", "err_confirm_new_password"},
                {"a@b.example", "abcdef", "abcdeg", "err_confirm_new_password_not_match"}};
        for (String[] c : cases) {
            forgot(c[0], c[1], c[2]);
            assertEquals(c[3], string(c[3]), alertMessage());
        }
    }

    @Test
    public void requestUrlTakesParametersWithOrWithoutTrailingQuestionMark() {
        String email = newEmail();
        register(email, "secret1", "Noor");
        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("EmailId", email));
        pairs.add(new BasicNameValuePair("password", "secret1"));
        WebAPIRequest request = new WebAPIRequest(context());
        // The same two parameters are sent to both URL forms. Each must reach CheckAuthenticate
        // and return the name registered above, whether or not the URL already ends in "?".
        for (String url : new String[]{"http://api.vendor.example/Service.svc/CheckAuthenticate?",
                "http://api.vendor.example/Service.svc/CheckAuthenticate"}) {
            CheckLogin result = (CheckLogin) request.performRequestAsString(url, "GET", pairs, new CheckLogin());
            // The URL is the assert message, showing which form failed.
            assertEquals(url, "Noor", result.getCheckAuthenticateResult());
        }
    }
}
