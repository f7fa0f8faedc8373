/*
 * Signs a user in or lets them continue as a guest. The login button validates the email and
 * password fields and checks connectivity, then runs UserLogin. That task shows a blocking
 * progress dialog and sends the credentials as a GET request on a worker thread. Back on the UI
 * thread, it either saves the session to PrefsManager and opens HomeScreen or shows an error.
 * Skipping writes a logged-out session and opens HomeScreen without closing this screen, while the
 * register and forgot-password links open another activity and a tagged dialog.
 */
package org.brasanex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.brasanex.common.FontUtils;
import org.brasanex.common.PrefsManager;
import org.brasanex.common.UI;
import org.brasanex.common.Utils;
import org.brasanex.common.WebAPIRequest;
import org.brasanex.components.ForgotPassword;
import org.brasanex.components.OnAlertListener;
import org.brasanex.model.CheckLogin;

/**
 * The class LoginActivity provides ways for validating users and their credentials
 */
public class LoginActivity extends AppCompatActivity {

    private Typeface typeBold, typeItalic, typeRegular;
    private TextView tvForgotPwd, tvVersion, tvRegister;
    private EditText etEmailAddress, etPassword;
    private Button btnLogin, btnSkip;
    private PrefsManager mPrefs;
    private WebAPIRequest mWebAPIRequest;
    /**
     * Result of the latest login request: UserLogin creates it before the request, replaces it
     * with the response object in the background and reads it when the task finishes.
     */
    private CheckLogin mCheckLogin;

    /**
     * Method which is used for initiating the login screen
     * EditText for email and password are specified
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);


        typeBold = FontUtils.getTypeface(this, getString(R.string.font_robotocondensed_bold));
        typeItalic = FontUtils.getTypeface(this, getString(R.string.font_robotocondensed_italic));
        typeRegular = FontUtils.getTypeface(this, getString(R.string.font_robotocondensed_regular));

        mPrefs = new PrefsManager();
        mPrefs.getPrefs(getApplicationContext());

        // Used only by UserLogin's background step to send the authentication request.
        mWebAPIRequest = new WebAPIRequest(getApplicationContext());

        tvForgotPwd = (TextView) findViewById(R.id.tvForgotPwd);
        tvRegister = (TextView) findViewById(R.id.tvRegister);
        etEmailAddress = (EditText) findViewById(R.id.etEmailAddress);
        etPassword = (EditText) findViewById(R.id.etPassword);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnSkip = (Button) findViewById(R.id.btnSkip);
        tvVersion = (TextView) findViewById(R.id.tvVersion);

        tvForgotPwd.setTypeface(typeRegular);
        tvRegister.setTypeface(typeRegular);
        etEmailAddress.setTypeface(typeRegular);
        etPassword.setTypeface(typeRegular);
        btnLogin.setTypeface(typeRegular);
        btnSkip.setTypeface(typeRegular);
        tvVersion.setTypeface(typeRegular);

        tvForgotPwd.setPaintFlags(tvForgotPwd.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvRegister.setPaintFlags(tvRegister.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // getPackageInfo throws NameNotFoundException when the package name is not found, and the
        // label then keeps its layout text; a versionName of 2.1 shows as V2.1.
        try {
            String version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            tvVersion.setText("V" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });

        // Records a logged-out state with empty username and password before opening HomeScreen,
        // so its welcome line and logout link stay hidden. This screen is not finished, so Back
        // from the menu returns here, and SkipCount is not changed by this handler.
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, HomeScreen.class);
                mPrefs.editPrefs();
                mPrefs.putBoolean("IsLoggedIn", false);
                mPrefs.putString("Username", "");
                mPrefs.putString("Password", "");
                mPrefs.commitPrefs();
                startActivity(intent);
            }
        });

        tvForgotPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag check stops repeated taps from adding a second ForgotPassword dialog
                // while one is already registered.
                if (!hasExistingPopup("forgot_dialog")) {
                    DialogFragment dialogFrag = ForgotPassword.newInstance();
                    dialogFrag.show(getSupportFragmentManager().beginTransaction(), "forgot_dialog");
                }
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs before the network check, so an offline user with empty fields
                // sees the field error first; the request starts only when both checks pass.
                if (isValidParams()) {
                    if (Utils.isNetworkAvailable(LoginActivity.this)) {
                        new UserLogin().execute();
                    } else {
                        UI.showError(LoginActivity.this, getString(R.string.no_internet_connection), new OnAlertListener() {
                            @Override
                            public void onSuccess() {
                            }
                        });
                    }
                }
            }
        });
    }


    /**
     * Checks the fields in order and shows only the first problem: empty email, then malformed
     * email, then empty password. Lengths are measured after trimming, so an all-space email or
     * password counts as empty; returns true only when no error was shown.
     */
    private boolean isValidParams() {
        boolean flag = false;

        if (etEmailAddress.getText().toString().trim().length() < 1)
            UI.showError(LoginActivity.this, getString(R.string.err_email));
        else if (etEmailAddress.getText().toString().trim().length() >= 1 && !Utils.isValidEmail(etEmailAddress.getText().toString()))
            UI.showError(LoginActivity.this, getString(R.string.err_invalid_email));
        else if (etPassword.getText().toString().trim().length() < 1)
            UI.showError(LoginActivity.this, getString(R.string.err_password));
        else
            flag = true;
        return flag;
    }

    private boolean hasExistingPopup(String tag) {
        boolean flagPopupExist = false;
        Fragment prev = getSupportFragmentManager().findFragmentByTag(tag);
        if (prev != null) {
            flagPopupExist = true;
        }
        return flagPopupExist;
    }

    private class UserLogin extends AsyncTask<Void, Void, Void> {

        /**
         * Blocks the screen during the request; it is made non-cancelable in onPreExecute and
         * dismissed first in onPostExecute, whatever the outcome.
         */
        private ProgressDialog pdLoading;
        /**
         * Copies of the field text taken on the UI thread in onPreExecute, because doInBackground
         * runs on a worker thread and must not read views.
         */
        private String EmailAddress, Password;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A fresh CheckLogin for each run is handed to the request in doInBackground.
            mCheckLogin = new CheckLogin();
            EmailAddress = etEmailAddress.getText().toString();
            Password = etPassword.getText().toString();
            pdLoading = new ProgressDialog(LoginActivity.this);
            pdLoading.setTitle(getString(R.string.progress_title));
            pdLoading.setMessage(getString(R.string.progress_message));
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Sends EmailId and password as name/value parameters of a GET request. The return
            // value is cast to CheckLogin and stored back in mCheckLogin, and a null result is
            // later reported as a server error.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("EmailId", EmailAddress));
            nameValuePairs.add(new BasicNameValuePair("password", Password));
            mCheckLogin = (CheckLogin) mWebAPIRequest.performRequestAsString("http://api.vendor.example/Service.svc/CheckAuthenticate?", "GET", nameValuePairs, mCheckLogin);
            return null;
        }


        /*
        If the login result is present and not empty, this code stores EmailAddress, Username and Password
        in mPrefs and opens HomeScreen. If the result is empty, or the request failed, an error is shown.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismissed before any branch, so the progress dialog never stays up over an error
            // alert or the next screen.
            pdLoading.dismiss();
            if (mCheckLogin != null && mCheckLogin.getCheckAuthenticateResult() != null) {
                if (!mCheckLogin.getCheckAuthenticateResult().equalsIgnoreCase("")) {
                    mPrefs.editPrefs();
                    mPrefs.putBoolean("IsLoggedIn", true);
                    mPrefs.putString("EmailAddress", EmailAddress);
                    // The non-empty authentication result itself is stored as Username, and
                    // HomeScreen shows it in its welcome line.
                    mPrefs.putString("Username", mCheckLogin.getCheckAuthenticateResult());
                    mPrefs.putString("Password", Password);
                    mPrefs.commitPrefs();
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this, HomeScreen.class);
                    startActivity(intent);
                    // Finishing removes the login screen, so Back from HomeScreen does not return
                    // to it.
                    finish();
                } else {
                    UI.showError(LoginActivity.this, getString(R.string.login_not_suucess), new OnAlertListener() {
                        @Override
                        public void onSuccess() {
                        }
                    });
                }
            } else {
                // Covers both a null response and a response whose authentication result is null.
                UI.showError(LoginActivity.this, getString(R.string.err_server));
            }
        }
    }
}
