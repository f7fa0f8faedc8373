/*
 * Lists client logos in two groups, corporate and government, as rows of image views built in code
 * rather than through an adapter. onCreateView inflates the layout, applies the regular font to
 * both section titles, and looks up the two LinearLayout containers. It then fills them with
 * setCorporate and setGovernment, which rely on linear_corporate and linear_gov already being set,
 * so they must run after those lookups. Each call of onCreateView inflates a fresh layout, so the
 * logos go into new containers instead of stacking onto earlier ones.
 */
package org.brasanex.frags;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.brasanex.R;
import org.brasanex.common.FontUtils;

public class ClientsFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";

    public ClientsFragment() {
    }

    /**
     * Stores the section number in the arguments Bundle, which the system keeps when it recreates
     * the fragment.
     */
    public static ClientsFragment newInstance(int sectionNumber) {
        ClientsFragment fragment = new ClientsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    //corporate
    public Integer[] mCorporateClient = {
            R.drawable.enercon, R.drawable.axis, R.drawable.falcon, R.drawable.reliance,
            R.drawable.varmora, R.drawable.amul, R.drawable.essar, R.drawable.powerol,
            R.drawable.greenply, R.drawable.jyoti, R.drawable.landt, R.drawable.idmc, R.drawable.lanco
    };
    //government
    public Integer[] mGovClient = {
            R.drawable.gwssb, R.drawable.bharatgas, R.drawable.nsic, R.drawable.indianrilway,
            R.drawable.rmc, R.drawable.indianoil, R.drawable.pgvcl, R.drawable.gnfc, R.drawable.concore, R.drawable.navy, R.drawable.army
    };

    TextView tvTitleCorporate, tvTitleGovernment;
    LinearLayout linear_corporate, linear_gov;

    private Typeface typeBold;
    private Typeface typeRegular;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_clients, container, false);

        // The title views are looked up before any fonts are applied, because setTypeface below
        // needs them non-null.
        tvTitleCorporate = (TextView) rootView.findViewById(R.id.tvTitleCorporate);
        tvTitleGovernment = (TextView) rootView.findViewById(R.id.tvTitleGovernment);
        typeBold = FontUtils.getTypeface(getActivity(), getString(R.string.font_robotocondensed_bold));
        typeRegular = FontUtils.getTypeface(getActivity(), getString(R.string.font_robotocondensed_regular));

        tvTitleCorporate.setTypeface(typeRegular);
        tvTitleGovernment.setTypeface(typeRegular);

        linear_corporate = (LinearLayout) rootView.findViewById(R.id.linear_corporate);
        linear_gov = (LinearLayout) rootView.findViewById(R.id.linear_gov);

        setCorporate();
        setGovernment();

        return rootView;
    }

    /**
     * Adds one ImageView per entry in mCorporateClient, in array order, decoding each drawable to
     * a bitmap with BitmapFactory. Thirteen entries give thirteen views.
     */
    public void setCorporate() {

        for (int i = 0; i < mCorporateClient.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            // The view id is the array index, so ids run 0 to 12 here and 0 to 10 in
            // setGovernment.
            imageView.setId(i);
            // Padding is in pixels. With the white background it leaves a 10-pixel white frame
            // around each logo.
            imageView.setPadding(10, 10, 10, 10);
            imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), mCorporateClient[i]));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Ten pixels on the left and right and none above or below keep neighbouring logos
            // apart.
            params.setMargins(10, 0, 10, 0);
            imageView.setLayoutParams(params);
            linear_corporate.addView(imageView);
        }
    }

    /**
     * Follows the same steps as setCorporate for the eleven government logos and fills linear_gov.
     */
    public void setGovernment() {

        for (int i = 0; i < mGovClient.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setId(i);
            imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            imageView.setPadding(10, 10, 10, 10);
            imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), mGovClient[i]));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 0, 10, 0);
            imageView.setLayoutParams(params);
            linear_gov.addView(imageView);
        }
    }

}
