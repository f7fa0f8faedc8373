/*
 * Shows a splash screen, then routes the user to login, home, or an error. Two image strips slide
 * in for 2000 ms. The end of the downward slide reveals and fades in the caption, and the end of
 * that fade calls navigate. After SPLASH_DURATION, navigate opens LoginActivity unless a saved
 * login flag is set. If the flag is set and the network is available, UserLogin checks the saved
 * credentials against the web API. UserLogin shares mCheckLogin with the activity: it is set
 * before the request, replaced by the response and read afterwards. Every route finishes the
 * splash activity.
 */
package org.brasanex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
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
import org.brasanex.components.OnAlertListener;
import org.brasanex.model.CheckLogin;

public class SplashActivity extends AppCompatActivity {

    private static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Delay in milliseconds between the end of the caption fade and routing. The total wait is the
     * 2000 ms slide, plus the fade duration, plus this value.
     */
    private static final int SPLASH_DURATION = 1000;
    private ImageView ivLogoStrip, ivNameStrip;
    private TextView tvPoweredby;
    private PrefsManager mPrefs;
    private CheckLogin mCheckLogin;
    private WebAPIRequest mWebAPIRequest;
    private Typeface typeRegular,typeBold;
    /**
     * Loaded from the fade_in animation resource and started only when the name strip finishes
     * sliding.
     */
    Animation animFadeOut;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);

        ivLogoStrip = (ImageView) findViewById(R.id.ivLogoStrip);
        ivNameStrip = (ImageView) findViewById(R.id.ivNameStrip);
        tvPoweredby = (TextView) findViewById(R.id.tvPoweredby);

        typeBold = FontUtils.getTypeface(this,
                getString(R.string.font_robotocondensed_bold));
        typeRegular = FontUtils.getTypeface(this,
                getString(R.string.font_robotocondensed_regular));
        tvPoweredby.setTypeface(typeRegular);
        // Hidden until SlideToDown ends, so the caption appears only after the strips settle.
        tvPoweredby.setVisibility(View.GONE);
        mPrefs = new PrefsManager();
        mPrefs.getPrefs(getApplicationContext());
        mWebAPIRequest = new WebAPIRequest(getApplicationContext());
        animFadeOut = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.fade_in);
        // Navigation is triggered only from this end callback, so routing never starts before the
        // caption fade finishes.
        animFadeOut.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                navigate();

            }
        });
        // Both slides start together and last 2000 ms each, but only the downward slide's listener
        // continues the chain.
        SlideToAbove();
        SlideToDown();



    }

    @Override
    protected void onResume() {
        super.onResume();

    }
    private void navigate() {
        // The Handler is created on the main thread, so the delayed Runnable runs on the UI
        // thread, where starting activities and showing dialogs is allowed.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // IsLoggedIn defaults to false, so a first launch or cleared preferences go
                // straight to the login screen.
                if (mPrefs.getBoolean("IsLoggedIn", false)) {
                    if (Utils.isNetworkAvailable(SplashActivity.this)) {
                        new UserLogin().execute();
                    }
                    else
                    {
                        // If the user is saved as logged in but offline, an error is shown and the
                        // activity closes when it is dismissed, without opening another screen.
                        UI.showError(SplashActivity.this,getString(R.string.no_internet_connection), new OnAlertListener() {
                            @Override
                            public void onSuccess() {
                                SplashActivity.this.finish();
                            }
                        });
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(SplashActivity.this, LoginActivity.class);
                    startActivity(intent);
                    SplashActivity.this.finish();
                }
            }
        }, SPLASH_DURATION);
    }

    /**
     * Moves ivLogoStrip from five times its own height above its place down to its layout position
     * over 2000 ms. fillAfter keeps it at the end position, and the listener's callbacks are all
     * empty.
     */
    public void SlideToAbove() {

        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,

                Animation.RELATIVE_TO_SELF, -5f, Animation.RELATIVE_TO_SELF,
                0.0f);

        slide.setDuration(2000);

        slide.setFillAfter(true);
        slide.setFillEnabled(true);

        ivLogoStrip.startAnimation(slide);

        slide.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

    }

    /**
     * Mirror of SlideToAbove for ivNameStrip: it moves from five of its own heights below up into
     * place over 2000 ms. Unlike SlideToAbove, its end callback drives the rest of the splash
     * sequence.
     */
    public void SlideToDown() {
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,

                Animation.RELATIVE_TO_SELF, 5f, Animation.RELATIVE_TO_SELF,
                0.0f);

        slide.setDuration(2000);
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        ivNameStrip.startAnimation(slide);
        slide.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The caption must be made visible before the fade starts, because it was set to
                // GONE in onCreate.
                tvPoweredby.setVisibility(View.VISIBLE);
                tvPoweredby.startAnimation(animFadeOut);
            }
        });

    }
    /**
     * Async task that logs in again with the saved credentials
     */
    private class UserLogin extends AsyncTask<Void, Void, Void> {

        /**
         * Filled from preferences in onPreExecute on the UI thread, so doInBackground only reads
         * these fields. An empty string is the default when a key is absent.
         */
        private String EmailAddress = "", Password = "";
        private ProgressDialog pdLoading;

        protected void onPreExecute() {
            super.onPreExecute();
            mCheckLogin = new CheckLogin();

            EmailAddress = mPrefs.getString("EmailAddress", "");
            Password = mPrefs.getString("Password", "");

            // A non-cancelable dialog blocks input until onPostExecute dismisses it, so the user
            // cannot leave mid-request.
            pdLoading = new ProgressDialog(SplashActivity.this);
            pdLoading.setTitle(getString(R.string.progress_title));
            pdLoading.setMessage(getString(R.string.progress_message));
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        protected Void doInBackground(Void... params) {
            // The saved email and password are sent as the EmailId and password parameters of a
            // GET request. The returned object is cast to CheckLogin and replaces mCheckLogin,
            // which onPostExecute reads.
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("EmailId",
                    EmailAddress));
            nameValuePairs
                    .add(new BasicNameValuePair("password", Password));

            mCheckLogin = (CheckLogin) mWebAPIRequest.performRequestAsString(
                    "http://api.vendor.example/Service.svc/CheckAuthenticate?", "GET",
                    nameValuePairs, mCheckLogin);
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pdLoading.dismiss();
            // Three outcomes are possible. A null response or a null result leads to a server
            // error. An empty result means the credentials were rejected. Any other value counts
            // as success and is stored as Username.
            if (mCheckLogin != null && mCheckLogin.getCheckAuthenticateResult() != null) {
                    if (!mCheckLogin.getCheckAuthenticateResult().equalsIgnoreCase("")) {
                        // The editPrefs and commitPrefs calls bracket the writes. The flag and
                        // credentials are stored again together with the name returned by the
                        // server before the home screen opens.
                        mPrefs.editPrefs();
                        mPrefs.putBoolean("IsLoggedIn", true);
                        mPrefs.putString("EmailAddress", EmailAddress);
                        mPrefs.putString("Username", mCheckLogin.getCheckAuthenticateResult());
                        mPrefs.putString("Password", Password);
                        mPrefs.commitPrefs();
                        Intent intent = new Intent();
                        intent.setClass(SplashActivity.this, HomeScreen.class);
                        startActivity(intent);
                        SplashActivity.this.finish();
                    } else {
                        // When the credentials are rejected, the user is sent to LoginActivity
                        // after closing the message, so they can enter new ones.
                        UI.showError(SplashActivity.this,
                                getString(R.string.login_not_suucess), new OnAlertListener() {

                                    @Override
                                    public void onSuccess() {
                                        // redirect user to login activity for input credentials
                                        Intent intent = new Intent();
                                        intent.setClass(SplashActivity.this,
                                                LoginActivity.class);
                                        startActivity(intent);
                                        SplashActivity.this.finish();
                                    }
                                });
                    }
            } else {
                // This covers the case where no usable response came back. After the error is
                // dismissed, the user is sent to the login screen rather than retrying.
                UI.showError(SplashActivity.this, getString(R.string.err_server), new OnAlertListener() {
                    @Override
                    public void onSuccess() {
                        // the request failed: let the user log in again or skip
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        SplashActivity.this.finish();
                    }
                });
            }
        }
    }
}
