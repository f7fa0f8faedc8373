/*
 * Takes a list of image file names from the launching intent and pages through them, one image per
 * page, with a circle indicator bound to the pager. onCreate fills mImages and the AQuery instance
 * before it attaches NewsImageAdapter, because the adapter reads both of them as pages are built.
 * It also sets the toolbar title and hides the ivMessage, llImages and txtDetail views of the
 * layout. Each page adds the news upload URL in front of its name and loads the image
 * asynchronously, with a progress view.
 */
package org.brasanex;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.ArrayList;

import org.brasanex.common.API;
import org.brasanex.common.FontUtils;
import org.brasanex.widget.CirclePageIndicator;

/**
 * Shows the images of one news entry, named in the string-list extra "newsimages", in a pager.
 */
public class NewsGalleryPager extends AppCompatActivity {

	/**
	 * Starts out as an empty list, so when the extra is absent getCount returns 0 and the pager
	 * shows no pages instead of failing.
	 */
	private ArrayList<String> mImages = new ArrayList<String>();
	private AQuery aq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_pager);

		// Only a non-null extra replaces the empty default.
		if (getIntent().getStringArrayListExtra("newsimages") != null) {
			mImages = getIntent().getStringArrayListExtra("newsimages");
		}
		aq = new AQuery(getApplicationContext());

		TextView tvTitle = (TextView) findViewById(R.id.toolbar_title);
		tvTitle.setTypeface(FontUtils.getTypeface(this, getString(R.string.font_robotocondensed_regular)));
		tvTitle.setText(getString(R.string.app_name));
		findViewById(R.id.ivMessage).setVisibility(View.GONE);
		findViewById(R.id.llImages).setVisibility(View.GONE);
		findViewById(R.id.txtDetail).setVisibility(View.GONE);

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new NewsImageAdapter());
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
	}

	private class NewsImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImages.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page is inflated with attachToRoot set to false, so that addView below is the
			// only place it is attached.
			View imageLayout = LayoutInflater.from(NewsGalleryPager.this).inflate(R.layout.item_product_pager, container, false);
			// AQuery's two true flags cache the bitmap in memory and on file, and the progress
			// view is shown until the load ends.
			aq.id(imageLayout.findViewById(R.id.ivImageFull)).image(API.NEWS_UPLOAD_URL + mImages.get(position), true, true).progress(imageLayout.findViewById(R.id.progress_product));
			// The view returned here is the key object that ViewPager later hands back to
			// destroyItem and isViewFromObject.
			container.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison works because instantiateItem returns the page view itself as
			// its key.
			return view == object;
		}
	}
}
