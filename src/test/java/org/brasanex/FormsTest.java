/*
 * Drives the form and info screens through AppTest's helpers and checks the intents they launch.
 * sentMail opens the chooser intent that a send produces and returns the inner mail intent after
 * checking its action and address. checkOrder proves the validation order: with field i empty and
 * every earlier field filled, Send shows error i and launches nothing. The other tests check the
 * detail screens, the lists and counts of the about screen, and the dial, mail and map of the
 * contact screen.
 */
package org.brasanex;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The e-mail forms, the about screens and the business contact. */
public class FormsTest extends AppTest {

    private static Intent sentMail(Activity activity) {
        // Takes the intent off the queue, so each call checks exactly one launch.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // For a mailto URI the scheme-specific part is the address itself.
        assertEquals(activity.getString(R.string.email), email.getData().getSchemeSpecificPart());
        return email;
    }

    /** Types each field in turn, pressing Send before each, and expects the errors in that order. */
    private static void checkOrder(Activity form, int[] fields, int[] errors) {
        // With fields A, B and C, Send with all three empty must show A's error. After "value 0"
        // goes into A, Send must show B's error, and so on. When the loop ends, every field is
        // filled.
        for (int i = 0; i < fields.length; i++) {
            click(form, R.id.btnSend);
            assertEquals(form.getString(errors[i]), alertMessage());
            // A failed check must launch no mail intent at all.
            assertNull(shadowOf(form).getNextStartedActivity());
            // Later assertions depend on this text, such as "value 0" in the subject.
            type(form, fields[i], "value " + i);
        }
    }

    @Test
    public void specialRequirementChecksSendsAndClears() {
        SpecialRequirement form = start(SpecialRequirement.class);
        checkOrder(form, new int[]{R.id.etProductName, R.id.etCompanyName, R.id.etDescription},
                new int[]{R.string.err_product, R.string.err_company, R.string.err_description});
        click(form, R.id.btnSend);
        Intent email = sentMail(form);
        assertEquals(form.getString(R.string.product_email_subject, "value 0"), email.getStringExtra(Intent.EXTRA_SUBJECT));
        // trim() drops any trailing newline the body may have.
        assertEquals("Product: value 0\nCompany: value 1\nRequirement: value 2",
                email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().trim());

        click(form, R.id.btnClear);
        // Clear must empty each of the three fields.
        for (int id : new int[]{R.id.etProductName, R.id.etCompanyName, R.id.etDescription}) {
            assertEquals("", text(form.getWindow().getDecorView(), id));
        }
    }

    @Test
    public void complaintChecksPicksDateSendsAndClears() {
        Complain form = start(Complain.class);
        checkOrder(form, new int[]{R.id.etInvoiceNo},
                new int[]{R.string.err_invoice_no});
        click(form, R.id.btnSend);
        // The date is checked after the invoice number and can only be set through the picker.
        assertEquals(form.getString(R.string.err_invoice_date), alertMessage());

        click(form, R.id.etInvoiceDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month index 2 shows as "03" in the day-month-year
        // text checked next.
        picker.updateDate(2024, 2, 5);
        press(picker, DialogInterface.BUTTON_POSITIVE);
        assertEquals("05-03-2024", text(form.getWindow().getDecorView(), R.id.etInvoiceDate));

        // Numbering starts again at "value 0", so client name gets "value 0", site address "value
        // 1" and description "value 2".
        checkOrder(form, new int[]{R.id.etClientname, R.id.etSiteAddress, R.id.etDescription},
                new int[]{R.string.err_client_name, R.string.err_site_address, R.string.err_comp_description});
        click(form, R.id.btnSend);
        Intent email = sentMail(form);
        assertEquals(form.getString(R.string.complaint_subject, "value 0"), email.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(body, body.contains("Invoice Date: 05-03-2024") && body.contains("Description: value 2"));

        click(form, R.id.btnClear);
        // Clear also empties the picked date.
        assertEquals("", text(form.getWindow().getDecorView(), R.id.etInvoiceDate));
        assertEquals("", text(form.getWindow().getDecorView(), R.id.etClientname));
    }

    @Test
    public void aboutSectionsOpenTheirDetailAndShowClientsAndCertificates() {
        AboutUs about = start(AboutUs.class);
        int[] views = {R.id.ivElectro, R.id.tvAboutRobotics, R.id.txtAboutSwitchGearsReadMore};
        int[] titles = {R.string.about_electro_title, R.string.about_robotics_title, R.string.about_switch_title};
        for (int i = 0; i < views.length; i++) {
            // Each view opens a detail screen whose "about" extra is 1, 2 or 3 in the order of the
            // arrays.
            click(about, views[i]);
            Activity detail = follow(about);
            assertEquals(i + 1, detail.getIntent().getIntExtra("about", 0));
            assertEquals(about.getString(titles[i]), text(detail.getWindow().getDecorView(), R.id.toolbar_title));
        }
        // The expected child counts of the two client rows and the certificate grid are fixed
        // numbers that the screen must produce.
        assertEquals(13, ((LinearLayout) about.findViewById(R.id.linear_corporate)).getChildCount());
        assertEquals(11, ((LinearLayout) about.findViewById(R.id.linear_gov)).getChildCount());
        GridView grid = (GridView) about.getSupportFragmentManager().findFragmentById(R.id.fragCertificates).getView();
        assertEquals(9, grid.getAdapter().getCount());
        // getView with no recycled view inflates a fresh row for the fifth certificate.
        assertEquals("ISO-9001 Certified", text(grid.getAdapter().getView(4, null, grid), R.id.tvItem));
    }

    @Test
    public void contactDialsMailsAndMapsTheOffice() {
        BusinessContact contact = start(BusinessContact.class);
        click(contact, R.id.txtTeleFax);
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialled number must equal the tele_fax string resource.
        assertEquals(contact.getString(R.string.tele_fax), dial.getData().getSchemeSpecificPart());

        click(contact, R.id.txtEmail);
        assertEquals(contact.getString(R.string.email_subject_info), sentMail(contact).getStringExtra(Intent.EXTRA_SUBJECT));

        GoogleMap map = ((MapFragment) contact.getFragmentManager().findFragmentById(R.id.map)).getMap();
        // The map must hold exactly one marker.
        assertEquals(1, map.getMarkers().size());
        Marker marker = map.getMarkers().get(0);
        // A delta of 0 requires exact double equality, so the coordinates must match to the last
        // digit.
        assertEquals(22.284984, marker.getPosition().latitude, 0);
        assertEquals(70.823328, marker.getPosition().longitude, 0);
        assertEquals(22.284984, map.getCameraPosition().target.latitude, 0);
        // The camera must be centred on the marker's latitude with zoom level 18.
        assertEquals(18f, map.getCameraPosition().zoom, 0);
    }
}
