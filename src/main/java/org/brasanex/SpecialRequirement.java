/*
 * Collects a product name, company name and description, refuses to send while any of them is
 * blank, and then hands a prefilled email to a mail app that the user picks from a chooser.
 * onCreate loads the fonts, looks up the views and applies the regular typeface to every label,
 * field and button. It then wires two buttons. Send runs isValidParams before it builds the
 * message, and Clear empties all three fields.
 */
package org.brasanex;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.brasanex.common.FontUtils;
import org.brasanex.common.PrefsManager;
import org.brasanex.common.UI;

public class SpecialRequirement extends AppCompatActivity {
    private TextView tvTitle,tvProductNameTitle,tvComanyNameTitle,tvDescriptionTitle;
    private EditText etDescription,etCompanyName,etProductName;
    private Button btnSend, btnClear;

    private PrefsManager mPrefs;

    private Typeface typeRegular, typeBold, typeItalic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_requirement);
        typeBold = FontUtils.getTypeface(this,
                getString(R.string.font_robotocondensed_bold));
        typeItalic = FontUtils.getTypeface(this,
                getString(R.string.font_robotocondensed_italic));
        typeRegular = FontUtils.getTypeface(this,
                getString(R.string.font_robotocondensed_regular));

        mPrefs = new PrefsManager();
        mPrefs.getPrefs(getApplicationContext());

        tvTitle = (TextView) findViewById(R.id.toolbar_title);
        tvProductNameTitle = (TextView) findViewById(R.id.tvProductNameTitle);
        tvComanyNameTitle = (TextView) findViewById(R.id.tvComanyNameTitle);
        tvDescriptionTitle = (TextView) findViewById(R.id.tvDescriptionTitle);
        etDescription = (EditText) findViewById(R.id.etDescription);
        etCompanyName = (EditText) findViewById(R.id.etCompanyName);
        etProductName = (EditText) findViewById(R.id.etProductName);
        btnSend = (Button) findViewById(R.id.btnSend);
        btnClear = (Button) findViewById(R.id.btnClear);


        tvProductNameTitle.setTypeface(typeRegular);
        tvComanyNameTitle.setTypeface(typeRegular);
        tvDescriptionTitle.setTypeface(typeRegular);
        etDescription.setTypeface(typeRegular);
        etCompanyName.setTypeface(typeRegular);
        etProductName.setTypeface(typeRegular);
        btnSend.setTypeface(typeRegular);
        btnClear.setTypeface(typeRegular);
        tvTitle.setTypeface(typeRegular);
        // The toolbar title reuses the string resource of the button that opens this screen.
        tvTitle.setText(getString(R.string.btn_special));

    btnSend.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // No email is built unless all three trimmed fields are non-empty, and at most one
            // error is shown per press.
            if (isValidParams()) {
                // The format arguments are passed in the order product, company, description, so
                // the placeholders in special_product_email_body must expect that order.
                String emailBody = getString(
                        R.string.special_product_email_body,
                        etProductName.getText().toString().trim(),
                        etCompanyName.getText().toString().trim(),
                        etDescription.getText().toString().trim());

                // ACTION_SENDTO with a mailto URI limits the handlers to email apps, and the
                // recipient comes from the email string resource.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                        Uri.fromParts(
                                "mailto", getString(R.string.email), null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                        getString(R.string.product_email_subject,
                                etProductName.getText().toString().trim()));
                // Html.fromHtml turns markup in the body resource into styled text, so the body
                // template may contain HTML tags.
                emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(emailBody));
                // The chooser is shown on every send, even if the user has a default mail app.
                startActivity(Intent.createChooser(emailIntent, "Send email..."));



            }

        }
    });

        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etProductName.setText("");
                etCompanyName.setText("");
                etDescription.setText("");
            }
        });

    }



    /**
     * Checks product, then company, then description, and stops at the first blank one. For
     * example, a product name of "  " trims to length 0, so err_product is shown, false is
     * returned and the other fields are not checked. Only when all three pass does it return true.
     */
    private boolean isValidParams() {
        if (etProductName.getText().toString().trim().length() < 1) {
            UI.showError(this, getString(R.string.err_product));
        } else if (etCompanyName.getText().toString().trim().length() < 1) {
            UI.showError(this, getString(R.string.err_company));
        } else if (etDescription.getText().toString().trim().length() < 1) {
            UI.showError(this, getString(R.string.err_description));
        } else {
            return true;
        }
        return false;
    }
    /**
     * Returns true for any fragment currently registered under the given tag in the support
     * fragment manager, and false when none is found.
     */
    private boolean hasExistingPopup(String tag) {
        Fragment frag = getSupportFragmentManager().findFragmentByTag(tag);
        if (frag == null)
            return false;
        return true;
    }
}
