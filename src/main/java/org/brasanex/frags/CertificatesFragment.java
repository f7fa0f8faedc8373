/*
 * Shows a fixed set of certificate names and pictures in a grid. onCreateView inflates the layout,
 * loads two fonts through FontUtils, and hands the name and image arrays to the inner CustomGrid
 * adapter. The adapter reads typeRegular from the enclosing fragment, so the fonts have to be
 * loaded before the grid binds its cells, and onCreateView sets them before calling setAdapter.
 * Each cell is bound by index, pairing name[i] with imageId[i].
 */
package org.brasanex.frags;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.brasanex.R;
import org.brasanex.common.FontUtils;

public class CertificatesFragment extends Fragment {

    GridView grid;
    /**
     * Captions for the grid, matched by index to imageId. Both arrays hold nine entries, and
     * reordering one without the other pairs pictures with the wrong captions.
     */
    String[] name = {"Class I Electrical Contractor", "CPRI-India Tested and Approved", "Crisil-SE-3B Rated",
            "GWSSB Vendor", "ISO-9001 Certified", "MES Vendor", "National Udyog Ratna Award 2014", "Incubator in NSIC",
            "Best Quality Brand India Winner 2014"};
    int[] imageId = {R.drawable.class_i_electrical_contractor, R.drawable.cpri_india_tested_and_approved, R.drawable.crisil_se_3b_rated,
            R.drawable.gwssb_vendor, R.drawable.iso_9001_certified, R.drawable.mes_vendor, R.drawable.national_udyog_ratna_award_2014, R.drawable.incubator_in_nsic,
            R.drawable.quality_brands};
    private Typeface typeBold;
    private Typeface typeRegular;

    public CertificatesFragment() {
    }

    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Builds the fragment with its section number stored in the arguments Bundle under
     * ARG_SECTION_NUMBER, which the system keeps when it recreates the fragment.
     */
    public static CertificatesFragment newInstance(int sectionNumber) {
        CertificatesFragment fragment = new CertificatesFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_certificates, container, false);

        typeBold = FontUtils.getTypeface(getActivity(), getString(R.string.font_robotocondensed_bold));
        typeRegular = FontUtils.getTypeface(getActivity(), getString(R.string.font_robotocondensed_regular));

        CustomGrid adapter = new CustomGrid(getActivity(), name, imageId);
        grid = (GridView) rootView.findViewById(R.id.grid);
        grid.setAdapter(adapter);
        return rootView;
    }

    /**
     * Inner, non-static class, so getView can read typeRegular from the enclosing fragment
     * instance.
     */
    public class CustomGrid extends BaseAdapter {
        private Context mContext;
        private final String[] name;
        private final int[] Imageid;

        public CustomGrid(Context c, String[] name, int[] Imageid) {
            mContext = c;
            this.Imageid = Imageid;
            this.name = name;
        }

        @Override
        public int getCount() {
            // The cell count follows name, and getView indexes Imageid with the same position, so
            // Imageid must be at least as long. With nine of each, the grid shows positions 0 to
            // 8.
            return name.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View grid;
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A new cell is inflated only when the grid has no recycled view to offer; otherwise
            // the recycled one is reused and rebound below.
            if (convertView == null) {

                grid = inflater.inflate(R.layout.item_certificates, null);

            } else {
                grid = convertView;
            }

            // Bind on every call so recycled cells show the current position
            TextView textView = (TextView) grid.findViewById(R.id.tvItem);
            ImageView imageView = (ImageView) grid
                    .findViewById(R.id.ivItem);
            textView.setText(name[position]);
            imageView.setImageResource(Imageid[position]);
            // The typeface is set on every bind, so a recycled cell keeps the regular font
            // whatever it showed before.
            textView.setTypeface(typeRegular);

            return grid;
        }
    }

}
