/*
 * Renders one detail page, chosen by the integer "about" extra that AboutUs sends. onCreate binds
 * a single toolbar title, image and body view and reads the extra. A switch then fills those views
 * for the value 1, 2 or 3, so one layout serves all three sections and only the content changes.
 */
package org.brasanex;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import org.brasanex.common.FontUtils;

public class AboutUsDetail extends AppCompatActivity {

    private TextView tvTitle, tvAboutElectro;
    private ImageView ivElectro;
    private Typeface typeBold, typeRegular;
    /**
     * This stays 0 when the activity starts without extras. Neither 0 nor any value outside 1 to 3
     * matches a case, so the views then keep whatever the layout declares.
     */
    private int CompanyID = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us_detail);

        tvTitle = (TextView)findViewById(R.id.toolbar_title);
        typeBold = FontUtils.getTypeface(this, getString(R.string.font_robotocondensed_bold));
        typeRegular = FontUtils.getTypeface(this, getString(R.string.font_robotocondensed_regular));

        ivElectro = (ImageView) findViewById(R.id.ivElectro);
        tvAboutElectro = (TextView) findViewById(R.id.tvAboutElectro);

        tvTitle.setTypeface(typeRegular);
        tvAboutElectro.setTypeface(typeRegular);

        // When extras exist but lack "about", getIntExtra falls back to 0 and the switch still
        // matches nothing.
        if(getIntent().getExtras()!=null)
        {
            CompanyID = getIntent().getIntExtra("about", 0);
        }

        switch (CompanyID)
        {
            case 1:
                tvTitle.setText(getString(R.string.about_electro_title));
                ivElectro.setImageResource(R.drawable.name_strip_trans);
                // Case 1 puts its image on a transparent background, while cases 2 and 3 use
                // white.
                ivElectro.setBackgroundColor(getResources().getColor(R.color.transperent));
                tvAboutElectro.setText(Html.fromHtml(getString(R.string.about_electro)));
                break;

            case 2:
                tvTitle.setText(getString(R.string.about_robotics_title));
                ivElectro.setImageResource(R.drawable.robotics);
                ivElectro.setBackgroundColor(getResources().getColor(R.color.white));
                tvAboutElectro.setText(Html.fromHtml(getString(R.string.about_robotics)));
                break;

            case 3:
                tvTitle.setText(getString(R.string.about_switch_title));
                ivElectro.setImageResource(R.drawable.swich_gear);
                ivElectro.setBackgroundColor(getResources().getColor(R.color.white));
                tvAboutElectro.setText(Html.fromHtml(getString(R.string.about_switchgears)));
                break;

        }
    }
}
