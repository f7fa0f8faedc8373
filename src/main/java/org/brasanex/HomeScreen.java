/*
 * Builds the main menu. It loads saved preferences, styles the menu labels and shows a welcome
 * line and a logout link only when the stored IsLoggedIn flag is set. Each menu row then gets a
 * listener that starts another activity. The quote row is the only gated one. For a user who is
 * not logged in and whose SkipCount is over the limit, it opens a LimitExceed dialog instead, and
 * that dialog reports back through the onLoginActionListener methods at the end.
 */
package org.brasanex;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.brasanex.common.CONSTANTS;
import org.brasanex.common.FontUtils;
import org.brasanex.common.PrefsManager;
import org.brasanex.common.UI;
import org.brasanex.components.LimitExceed;
import org.brasanex.components.OnConfirmationListener;

/**
 * The class HomeScreen presents options for its users
 */
public class HomeScreen extends AppCompatActivity implements LimitExceed.onLoginActionListener {

    private Toolbar toolbar;
    /**
     * Tappable rows of the menu; each gets a click listener in onCreate that starts one activity,
     * except the quote row, which may show a dialog instead.
     */
    private RelativeLayout rlProduct, rlQuote, rlAbout, rlSOP, rlComplain, rlBusinessContact;
    private TextView txtProduct, txtQuote, txtAbout, txtSOP, txtComplain, txtBusinessContact, txtUser, txtLogOut;
    private Typeface typeRegular, typeBoldItalic;
    /**
     * Preference store read by the welcome check and the quote gate and written by the logout
     * handler; it is loaded with getPrefs in onCreate before any of them use it.
     */
    private PrefsManager mPrefs;

    /**
     * Method which is used for initiating HomeScreen
     * Options are presented in UI
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homescreen);

        mPrefs = new PrefsManager();
        mPrefs.getPrefs(getApplicationContext());

        typeBoldItalic = FontUtils.getTypeface(this, getString(R.string.font_robotocondensed_bold_italic));
        typeRegular = FontUtils.getTypeface(this, getString(R.string.font_robotocondensed_regular));

        txtProduct = (TextView) findViewById(R.id.txtProduct);
        txtQuote = (TextView) findViewById(R.id.txtQuote);
        txtAbout = (TextView) findViewById(R.id.txtAbout);
        txtSOP = (TextView) findViewById(R.id.txtSOP);
        txtComplain = (TextView) findViewById(R.id.txtComplain);
        txtBusinessContact = (TextView) findViewById(R.id.txtBusinessContact);
        txtUser = (TextView) findViewById(R.id.txtUser);
        txtLogOut = (TextView) findViewById(R.id.txtLogOut);

        txtProduct.setTypeface(typeRegular);
        txtQuote.setTypeface(typeRegular);
        txtAbout.setTypeface(typeRegular);
        txtSOP.setTypeface(typeRegular);
        txtComplain.setTypeface(typeRegular);
        txtBusinessContact.setTypeface(typeRegular);
        txtUser.setTypeface(typeRegular);
        txtLogOut.setTypeface(typeRegular);

        // ORs the underline bit into the current flags, so the other paint flags are kept and the
        // logout text looks like a link.
        txtLogOut.setPaintFlags(txtLogOut.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The welcome line and logout link appear together or not at all; GONE rather than
        // INVISIBLE also frees their layout space for a guest.
        if (mPrefs.getBoolean("IsLoggedIn", false)) {
            String User = mPrefs.getString("Username", "");
            // The stored username, which LoginActivity saves from the server's authentication
            // result, fills the welcome_user format, and the result is parsed as HTML so markup in
            // that resource is rendered.
            txtUser.setText(Html.fromHtml(getString(R.string.welcome_user, User)));
            txtUser.setVisibility(View.VISIBLE);
            txtLogOut.setVisibility(View.VISIBLE);
        } else {
            txtUser.setVisibility(View.GONE);
            txtLogOut.setVisibility(View.GONE);
        }

        rlProduct = (RelativeLayout) findViewById(R.id.rlProduct);
        rlQuote = (RelativeLayout) findViewById(R.id.rlQuote);
        rlAbout = (RelativeLayout) findViewById(R.id.rlAbout);
        rlSOP = (RelativeLayout) findViewById(R.id.rlSOP);
        rlComplain = (RelativeLayout) findViewById(R.id.rlComplain);
        rlBusinessContact = (RelativeLayout) findViewById(R.id.rlBusinessContact);

        txtLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout happens only on the positive button; the negative callback does nothing,
                // so the saved session stays as it was.
                UI.showConfirmation(HomeScreen.this, getString(R.string.logout_confirm), new OnConfirmationListener() {
                    @Override
                    public void onPositive() {
                        // Clears the login flag and credentials between editPrefs and commitPrefs,
                        // the same bracket LoginActivity uses, so later reads of IsLoggedIn see a
                        // logged-out user.
                        mPrefs.editPrefs();
                        mPrefs.putBoolean("IsLoggedIn", false);
                        mPrefs.putString("Username", "");
                        mPrefs.putString("Password", "");
                        mPrefs.commitPrefs();
                        Intent intent = new Intent();
                        intent.setClass(HomeScreen.this, LoginActivity.class);
                        startActivity(intent);
                        // Finishing after starting LoginActivity keeps Back from returning to a
                        // menu that still shows the old user's name.
                        finish();
                    }

                    @Override
                    public void onNegative() {
                    }
                });
            }
        });

        rlProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(HomeScreen.this, ProductList.class);
                startActivity(intent);
            }
        });

        /*
        rlQuote option checks whether the user is logged in. Users who skipped login get access while
        SkipCount is at most 5; beyond that a limit dialog asks them to log in.
        Logged in users directly go to the QuoteProductSelection activity.
         */
        rlQuote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests pass while SkipCount is no greater than CONSTANTS.TOTAL_LIMIT, so a count
                // equal to the limit still opens the screen and one above it falls through;
                // SkipCount is taken as 0 when it was never stored.
                if (!mPrefs.getBoolean("IsLoggedIn", false) && mPrefs.getInt("SkipCount", 0) <= CONSTANTS.TOTAL_LIMIT) {
                    Intent intent = new Intent();
                    intent.setClass(HomeScreen.this, QuoteProductSelection.class);
                    startActivity(intent);
                } else if (mPrefs.getBoolean("IsLoggedIn", false)) {
                    Intent intent = new Intent();
                    intent.setClass(HomeScreen.this, QuoteProductSelection.class);
                    startActivity(intent);
                } else {
                    // The tag lookup keeps a quick second tap from stacking another limit dialog
                    // on top of one already shown under the same tag.
                    if (!hasExistingPopup("limit_dialog")) {
                        DialogFragment dialogFrag = LimitExceed.newInstance();
                        dialogFrag.show(getSupportFragmentManager().beginTransaction(), "limit_dialog");
                    }
                }

            }
        });

        rlAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(HomeScreen.this, AboutUs.class);
                startActivity(intent);
            }
        });

        rlSOP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(HomeScreen.this, NewsGallery.class);
                startActivity(intent);
            }
        });

        rlComplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(HomeScreen.this, Complain.class);
                startActivity(intent);
            }
        });

        rlBusinessContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(HomeScreen.this, BusinessContact.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Reports whether the support FragmentManager holds a fragment under the given tag; the quote
     * handler uses it to avoid showing the same dialog twice.
     */
    private boolean hasExistingPopup(String tag) {
        boolean flagPopupExist = false;
        Fragment prev = getSupportFragmentManager().findFragmentByTag(tag);
        if (prev != null) {
            flagPopupExist = true;
        }
        return flagPopupExist;
    }

    /**
     * Called by LimitExceed when its login button is tapped. Closing this screen returns to
     * whatever is beneath it, which is LoginActivity when the menu was reached through its skip
     * button, since that handler leaves LoginActivity running.
     */
    @Override
    public void onLoginButtonClicked(int request_id, Bundle extras) {
        finish();
    }

    /**
     * Cancelling the limit dialog leaves the menu as it is, so the guest can still use the ungated
     * rows.
     */
    @Override
    public void onCancelButtonClicked(int request_id, Bundle extras) {
    }
}
