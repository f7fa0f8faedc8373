/*
 * Shows contact details from string resources, with tap-to-dial, tap-to-email and a map marker.
 * onCreate binds and styles the labels, with bold titles and regular values, and sets their text.
 * It then wires click listeners that launch dial and email intents and finally calls initilizeMap.
 * onResume calls initilizeMap again, and the mMap null check means marker and camera setup run
 * only on a call that starts with no map. Exceptions from map setup are caught, so the rest of the
 * screen still works.
 */
package org.brasanex;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.brasanex.common.FontUtils;

public class BusinessContact extends FragmentActivity {


    private Typeface typeBold, typeRegular;

    /**
     * Once this holds a map, later initilizeMap calls skip all setup.
     */
    private GoogleMap mMap; // Might be null if Google Play services APK is not available.
    private TextView toolbar_Title;
    TextView txtTitle, txtAddress, txtTeleFax, txtEmail,txtCompanyName,
    txtEmail2, txtTeleFaxSales,txtWeb, txtAddressTitle,txtTeleFaxTitle, txtEmailTitle,
            txtTeleFaxSalesTitle, txtWebTitle;
    /**
     * Position in degrees used both for the marker and as the camera target at zoom 18.
     */
    double latitude = 22.284984, longitude = 70.823328;

    private String Product_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_contact);

        typeBold = FontUtils.getTypeface(this, getString(R.string.font_robotocondensed_bold));
        typeRegular = FontUtils.getTypeface(this, getString(R.string.font_robotocondensed_regular));

        toolbar_Title = (TextView)findViewById(R.id.toolbar_title);
        txtTitle = (TextView)findViewById(R.id.txtTitle);
        txtAddress = (TextView)findViewById(R.id.txtAddress);
        txtTeleFax = (TextView)findViewById(R.id.txtTeleFax);
        txtEmail = (TextView)findViewById(R.id.txtEmail);
        txtCompanyName = (TextView) findViewById(R.id.txtCompanyName);
        txtEmail2 = (TextView)findViewById(R.id.txtEmail2);
        txtTeleFaxSales = (TextView)findViewById(R.id.txtTeleFaxSales);
        txtWeb = (TextView)findViewById(R.id.txtWeb);
        txtAddressTitle = (TextView)findViewById(R.id.txtAddressTitle);
        txtTeleFaxTitle = (TextView)findViewById(R.id.txtTeleFaxTitle);
        txtEmailTitle = (TextView)findViewById(R.id.txtEmailTitle);
        txtTeleFaxSalesTitle = (TextView)findViewById(R.id.txtTeleFaxSalesTitle);
        txtWebTitle = (TextView)findViewById(R.id.txtWebTitle);

        toolbar_Title.setTypeface(typeRegular);
        toolbar_Title.setText(getString(R.string.menu_business_contact));
        txtCompanyName.setTypeface(typeBold);
        txtTitle.setTypeface(typeBold);
        txtAddress.setTypeface(typeRegular);
        txtTeleFax.setTypeface(typeRegular);
        txtEmail.setTypeface(typeRegular);
        txtEmail2.setTypeface(typeRegular);
        txtTeleFaxSales.setTypeface(typeRegular);
        txtWeb.setTypeface(typeRegular);

        txtAddressTitle.setTypeface(typeBold);
        txtTeleFaxTitle.setTypeface(typeBold);
        txtEmailTitle.setTypeface(typeBold);
        txtTeleFaxSalesTitle.setTypeface(typeBold);
        txtWebTitle.setTypeface(typeBold);

        // The address and the two phone strings go through Html.fromHtml so their markup is
        // styled, while the email and web strings are set as plain text.
        txtAddress.setText(Html.fromHtml(getString(R.string.address)));
        txtTeleFax.setText(Html.fromHtml(getString(R.string.tele_fax)));
        txtEmail.setText(getString(R.string.email));
        txtEmail2.setText(getString(R.string.email2));
        txtTeleFaxSales.setText(Html.fromHtml(getString(R.string.tele_fax_sales)));
        txtWeb.setText(getString(R.string.web));

        txtTeleFax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is the view's displayed text as-is, so whatever the resource renders
                // to becomes the tel URI. ACTION_DIAL only opens the dialer with the number
                // prefilled and does not place the call.
                String phone = txtTeleFax.getText().toString();
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));

                startActivity(phoneIntent);
            }
        });

        txtTeleFaxSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = txtTeleFaxSales.getText().toString();
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));

                startActivity(phoneIntent);
            }
        });

        txtEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI limits handlers to email apps. The address comes
                // from the resource, not from the text shown in the view.
                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO,
                        Uri.fromParts("mailto", getString(R.string.email), null));//Email address

                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.email_subject_info));//Subject
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");//Body of content
                // createChooser shows an app picker on each tap instead of reusing a default email
                // app.
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
            }
        });

        txtEmail2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO,
                        Uri.fromParts("mailto", getString(R.string.email2), null));//Email address

                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.email_subject));//Subject
                // Unlike the first email action, which sends an empty body, this one adds a styled
                // body built from the email_body resource.
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(getString(R.string.email_body)));//Body of content

                startActivity(Intent.createChooser(emailIntent, "Send email..."));
            }
        });

        // initilizeMap also catches exceptions internally, so this outer try only guards whatever
        // escapes it.
        try {
            initilizeMap();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * function to load map If map is not created it will create it for you
     * */
    private void initilizeMap() {


        try {
            if (mMap == null) {
                // getMap on the fragment with id map returns the map synchronously, or null when
                // it is not available.
                mMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map))
                        .getMap();

                // check if map is created successfully or not
                if (mMap == null) {
                    Toast.makeText(getApplicationContext(),
                            "Sorry! unable to create maps", Toast.LENGTH_SHORT)
                            .show();
                }

                // The marker, camera move and location layer all run inside one try, so if any
                // call throws, the remaining steps are skipped and the empty catch discards the
                // error.
                MarkerOptions marker = new MarkerOptions().position(new LatLng(latitude, longitude)).title("Example Industries");

                mMap.addMarker(marker);

                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(latitude, longitude)).zoom(18).build();

                mMap.animateCamera(CameraUpdateFactory
                        .newCameraPosition(cameraPosition));

                // Enabling the location layer needs location permission at runtime. Without it the
                // call throws a SecurityException, which the surrounding catch swallows.
                mMap.setMyLocationEnabled(true);




            }
        } catch (Exception e) {
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, but once mMap is set the null check makes the call do
        // nothing.
        initilizeMap();
    }
}
