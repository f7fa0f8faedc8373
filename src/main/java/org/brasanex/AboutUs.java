/*
 * Shows a screen with a group intro and three section summaries, each rendered from an HTML string
 * resource in a regular typeface, and opens a detail screen when a section is tapped. onCreate
 * binds the views, applies fonts and text, then attaches one shared listener to each section's
 * image, summary text and read-more label. The listener maps the tapped view's id to the integer
 * 1, 2 or 3 under the "about" extra. AboutUsDetail reads that extra to pick its title, image and
 * body.
 */
package org.brasanex;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.brasanex.common.FontUtils;

public class AboutUs extends AppCompatActivity {

    private TextView tvTitle;
    /**
     * The three summaries and their read-more labels are all tap targets, while tvAboutBrasaNex
     * only shows text and gets no listener.
     */
    private TextView tvAboutBrasaNex, tvAboutElectro, tvAboutRobotics, tvAboutSwitchGears,
            txtAboutElectroReadMore, txtAboutRoboticsReadMore, txtAboutSwitchGearsReadMore;
    private Typeface typeBold, typeRegular;
    private ImageView ivElectro, ivRobotics, ivSwitchGears;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        // These lookups read from the layout inflated on the line above, so setContentView must
        // run first or findViewById returns null.
        tvTitle = (TextView)findViewById(R.id.toolbar_title);
        typeBold = FontUtils.getTypeface(this, getString(R.string.font_robotocondensed_bold));
        typeRegular = FontUtils.getTypeface(this, getString(R.string.font_robotocondensed_regular));

        ivElectro = (ImageView) findViewById(R.id.ivElectro);
        ivRobotics = (ImageView) findViewById(R.id.ivRobotics);
        ivSwitchGears = (ImageView) findViewById(R.id.ivSwitchGears);

        tvAboutBrasaNex = (TextView) findViewById(R.id.tvAboutBrasaNex);
        tvAboutElectro = (TextView) findViewById(R.id.tvAboutElectro);
        tvAboutRobotics = (TextView) findViewById(R.id.tvAboutRobotics);
        tvAboutSwitchGears = (TextView) findViewById(R.id.tvAboutSwitchGears);

        txtAboutElectroReadMore = (TextView) findViewById(R.id.txtAboutElectroReadMore);
        txtAboutRoboticsReadMore = (TextView) findViewById(R.id.txtAboutRoboticsReadMore);
        txtAboutSwitchGearsReadMore = (TextView) findViewById(R.id.txtAboutSwitchGearsReadMore);


        txtAboutElectroReadMore.setTypeface(typeRegular);
        txtAboutRoboticsReadMore.setTypeface(typeRegular);
        txtAboutSwitchGearsReadMore.setTypeface(typeRegular);
        tvTitle.setTypeface(typeRegular);

        tvTitle.setText(getString(R.string.menu_about));
        tvAboutBrasaNex.setTypeface(typeRegular);
        // Html.fromHtml turns markup inside the string resources into styled spans, so the
        // resources can carry bold text or line breaks.
        tvAboutBrasaNex.setText(Html.fromHtml(getString(R.string.about_electro_group)));
        tvAboutElectro.setTypeface(typeRegular);
        tvAboutElectro.setText(Html.fromHtml(getString(R.string.about_electro)));
        tvAboutRobotics.setTypeface(typeRegular);
        tvAboutRobotics.setText(Html.fromHtml(getString(R.string.about_robotics)));
        tvAboutSwitchGears.setTypeface(typeRegular);
        tvAboutSwitchGears.setText(Html.fromHtml(getString(R.string.about_switchgears)));

        // Each section has three tap targets (image, summary, read-more), and all nine share
        // mCommonClickListener.
        txtAboutElectroReadMore.setOnClickListener(mCommonClickListener);
        txtAboutRoboticsReadMore.setOnClickListener(mCommonClickListener);
        txtAboutSwitchGearsReadMore.setOnClickListener(mCommonClickListener);

        tvAboutElectro.setOnClickListener(mCommonClickListener);
        tvAboutRobotics.setOnClickListener(mCommonClickListener);
        tvAboutSwitchGears.setOnClickListener(mCommonClickListener);

        ivElectro.setOnClickListener(mCommonClickListener);
        ivRobotics.setOnClickListener(mCommonClickListener);
        ivSwitchGears.setOnClickListener(mCommonClickListener);

    }

    /**
     * one common click listener for all clickable views of this screen
     */
    private View.OnClickListener mCommonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            // Each section lists three ids that fall through to one branch, so any of its three
            // views opens the same detail. For example, tapping ivRobotics, tvAboutRobotics or
            // txtAboutRoboticsReadMore all send about=2. An id not listed here leaves the switch
            // with no effect.
            switch(v.getId())
            {
                case R.id.ivElectro:
                case R.id.tvAboutElectro:
                case R.id.txtAboutElectroReadMore:
                    Intent intentElectro = new Intent(AboutUs.this, AboutUsDetail.class);
                    // The values 1, 2 and 3 must match the cases in AboutUsDetail's switch, so
                    // adding a section means adding a case in both places.
                    intentElectro.putExtra("about",1);
                    startActivity(intentElectro);
                    break;

                case R.id.ivRobotics:
                case R.id.tvAboutRobotics:
                case R.id.txtAboutRoboticsReadMore:
                    Intent intentRobotics = new Intent(AboutUs.this, AboutUsDetail.class);
                    intentRobotics.putExtra("about",2);
                    startActivity(intentRobotics);
                    break;

                case R.id.ivSwitchGears:
                case R.id.tvAboutSwitchGears:
                case R.id.txtAboutSwitchGearsReadMore:
                    Intent intentSwitchGear = new Intent(AboutUs.this, AboutUsDetail.class);
                    intentSwitchGear.putExtra("about",3);
                    startActivity(intentSwitchGear);
                    break;

            }
        }
    };
}
