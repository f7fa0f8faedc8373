/*
 * Collects complaint details in a five-field form and hands them to an email app. onCreate binds
 * and styles the fields, builds the date picker through setDateTimeField, and wires the date field
 * and the Send and Clear buttons. Send runs isValidParams, which stops at the first empty field
 * and shows its error. Only when all five fields are filled does it format the body and subject
 * resources with the trimmed values and open an email chooser addressed to the email resource.
 * Clear empties all five fields.
 */
package org.brasanex;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.brasanex.common.FontUtils;
import org.brasanex.common.PrefsManager;
import org.brasanex.common.UI;

public class Complain extends AppCompatActivity {

    private TextView tvTitle;
    private Typeface typeBold, typeItalic, typeRegular;
    private PrefsManager mPrefs;
    private EditText etInvoiceNo, etInvoiceDate, etClientname, etSiteAddress, etDescription;
    private Button btnSend, btnClear;
    /**
     * Built once in setDateTimeField and shown again each time the invoice date field is tapped.
     */
    private DatePickerDialog fromDatePickerDialog;
    /**
     * The pattern is dd-MM-yyyy. Picking day 5 with monthOfYear 2 writes "05-03-" followed by the
     * four-digit year, because the picker's months start at 0 while MM starts at 1.
     */
    private SimpleDateFormat dateFormatter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);

        typeBold = FontUtils.getTypeface(this, getString(R.string.font_robotocondensed_bold));
        typeItalic = FontUtils.getTypeface(this, getString(R.string.font_robotocondensed_italic));
        typeRegular = FontUtils.getTypeface(this, getString(R.string.font_robotocondensed_regular));

        mPrefs = new PrefsManager();
        mPrefs.getPrefs(getApplicationContext());

        tvTitle = (TextView)findViewById(R.id.toolbar_title);

        etInvoiceNo = (EditText) findViewById(R.id.etInvoiceNo);
        etInvoiceDate = (EditText) findViewById(R.id.etInvoiceDate);
        etClientname = (EditText) findViewById(R.id.etClientname);
        etSiteAddress = (EditText) findViewById(R.id.etSiteAddress);
        etDescription = (EditText) findViewById(R.id.etDescription);

        btnSend = (Button) findViewById(R.id.btnSend);
        btnClear = (Button) findViewById(R.id.btnClear);

        etInvoiceNo.setTypeface(typeRegular);
        etInvoiceDate.setTypeface(typeRegular);
        etClientname.setTypeface(typeRegular);
        etSiteAddress.setTypeface(typeRegular);
        etDescription.setTypeface(typeRegular);
        btnSend.setTypeface(typeRegular);
        btnClear.setTypeface(typeRegular);

        tvTitle.setTypeface(typeRegular);
        tvTitle.setText(getString(R.string.complaint));

        dateFormatter = new SimpleDateFormat("dd-MM-yyyy");

        // TYPE_NULL keeps the soft keyboard away, so the date arrives only through the picker.
        // setDateTimeField must run before the first tap, or fromDatePickerDialog is still null
        // when the listener calls show.
        etInvoiceDate.setInputType(InputType.TYPE_NULL);
        setDateTimeField();

        etInvoiceDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromDatePickerDialog.show();
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(isValidParams())
                {
                    // The five trimmed values fill the placeholders of complain_body in this
                    // order: invoice number, invoice date, client name, site address, description.
                    // The formatted HTML is then styled through Html.fromHtml.
                    String body = getString(R.string.complain_body, etInvoiceNo.getText().toString().trim(), etInvoiceDate.getText().toString().trim(),
                            etClientname.getText().toString().trim(), etSiteAddress.getText().toString().trim(), etDescription.getText().toString().trim());

                    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO,
                            Uri.fromParts("mailto", getString(R.string.email), null));//Email address

                    // The subject resource is formatted with the trimmed invoice number.
                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.complaint_subject, etInvoiceNo.getText().toString().trim()));//Subject
                    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(body));//Body of content
                    startActivity(Intent.createChooser(emailIntent, "Send email..."));
                }


            }
        });

        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etInvoiceNo.setText("");
                etInvoiceDate.setText("");
                etClientname.setText("");
                etSiteAddress.setText("");
                etDescription.setText("");
            }
        });
    }

    /**
     * Checks the fields in form order and reports only the first empty one. Because of trim, a
     * field holding only spaces counts as empty. For example, with the invoice number filled and
     * the date blank, err_invoice_date is shown and the method returns false without checking the
     * client name.
     */
    private boolean isValidParams()
    {
        boolean valid = false;

        if(etInvoiceNo.getText().toString().trim().length()<1)
        {
            UI.showError(this, getString(R.string.err_invoice_no));
        }

        else if(etInvoiceDate.getText().toString().trim().length()<1)
        {
            UI.showError(this, getString(R.string.err_invoice_date));
        }

        else if(etClientname.getText().toString().trim().length()<1)
        {
            UI.showError(this, getString(R.string.err_client_name));
        }

        else if(etSiteAddress.getText().toString().trim().length()<1)
        {
            UI.showError(this, getString(R.string.err_site_address));
        }

        else if(etDescription.getText().toString().trim().length()<1)
        {
            UI.showError(this, getString(R.string.err_comp_description));
        }

        else
        {
            valid = true;
        }

        return valid;
    }

    /**
     * Returns true when the support fragment manager holds a fragment with the given tag, and
     * false otherwise.
     */
    private boolean hasExistingPopup(String tag) {
        Fragment prev = getSupportFragmentManager().findFragmentByTag(tag);
        if(prev != null) return true;

        return false;
    }

    private void setDateTimeField() {
        // The dialog opens on today's year, month and day, taken from this Calendar when the
        // dialog is built.
        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // Only the year, month and day are replaced, and only those are formatted, so the
                // current time of day carried in newDate never shows in the field.
                newDate.set(year, monthOfYear, dayOfMonth);
                etInvoiceDate.setText(dateFormatter.format(newDate.getTime()));
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }
}
