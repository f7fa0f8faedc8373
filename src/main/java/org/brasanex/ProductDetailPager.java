/*
 * Shows one product passed in the launching intent: a swipeable pager of its images with a dot
 * indicator, its title in the toolbar and its HTML description below. init reads the parcelable
 * product extra, applies fonts and sizes the pager as a share of screen height. It also wires a
 * mail button that opens a SendMail dialog only when none is already showing. SlidingImage_Adapter
 * builds one zoomable image page per name in ImagesArray and loads each page's image over the
 * network.
 */
package org.brasanex;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.ArrayList;

import org.brasanex.common.FontUtils;
import org.brasanex.common.Utils;
import org.brasanex.components.SendMail;
import org.brasanex.model.ProductItem;
import org.brasanex.widget.CirclePageIndicator;
import org.brasanex.widget.TouchImageView;

public class ProductDetailPager extends AppCompatActivity{

	AQuery aq;
	private ViewPager mPager;
	/**
	 * Starts empty and is replaced by the product's own list when extras are present.
	 */
	private ArrayList<String> ImagesArray = new ArrayList<String>();
	private Typeface typeRegular,typeBoldItalic;
	private TextView tvTitle;
	LinearLayout llImages;
	TextView txtDetail;
	ProductItem prItem;
	private ImageView ivMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_pager);
		init();
	}

	private void init() {
		// Callers must pass a product extra, because prItem is used further down without a null
		// check.
		if(getIntent().getExtras()!=null){
			prItem = getIntent().getExtras().getParcelable("product");
			ImagesArray = prItem.getImage();
		}

		typeBoldItalic = FontUtils.getTypeface(this, getString(R.string.font_robotocondensed_bold_italic));
		typeRegular = FontUtils.getTypeface(this, getString(R.string.font_robotocondensed_regular));

		llImages = (LinearLayout) findViewById(R.id.llImages);
		tvTitle = (TextView) findViewById(R.id.toolbar_title);
		ivMessage = (ImageView) findViewById(R.id.ivMessage);

		// The mail button starts hidden, so the click handler set below only runs if the button is
		// made visible.
		ivMessage.setVisibility(View.GONE);

		aq = new AQuery(getApplicationContext());

		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(new SlidingImage_Adapter(ProductDetailPager.this,ImagesArray));
		txtDetail = (TextView) findViewById(R.id.txtDetail);

		tvTitle.setTypeface(typeRegular);
		tvTitle.setText(prItem.getTitle());
		txtDetail.setTypeface(typeRegular);
		// The description is parsed as HTML, so tags in it show as formatting.
		txtDetail.setText(Html.fromHtml(prItem.getDescription()));

		final CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.indicator);
		indicator.setViewPager(mPager);

		// The dot radius is 2 dp in pixels, for example 4 px at a density of 2.0.
		final float density = getResources().getDisplayMetrics().density;
		indicator.setRadius(2 * density);

		// One fixed product title gets a taller pager (80 rather than 40 passed to
		// Utils.getScreenHeight) and no description text. All other products show the description
		// under a shorter pager. Both branches hide llImages.
		if (prItem.getTitle().equals("HT - VCB Panel")){  
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.height = Utils.getScreenHeight(this, 80);
			mPager.setLayoutParams(params);

			txtDetail.setVisibility(View.GONE);
			llImages.setVisibility(View.GONE);
			indicator.setVisibility(View.VISIBLE);
		} else {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.height = Utils.getScreenHeight(this, 40);
			mPager.setLayoutParams(params);

			txtDetail.setVisibility(View.VISIBLE);
			llImages.setVisibility(View.GONE);
			indicator.setVisibility(View.VISIBLE);
		}

		ivMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checking the tag first stops repeated taps from stacking several mail dialogs.
				if(!hasExistingPopup("send_mail_dialog")){
					DialogFragment dialogFrag = SendMail.newInstance(prItem.getTitle());
					dialogFrag.show(getSupportFragmentManager().beginTransaction(), "send_mail_dialog");
				}
			}
		});
	}

	/**
	 * Returns true while a fragment with this tag is still registered with the support fragment
	 * manager.
	 */
	private boolean hasExistingPopup(String fragmentTag){
		Fragment dialogFrag = getSupportFragmentManager().findFragmentByTag(fragmentTag);
		return dialogFrag != null;
	}

	/**
	 * Pages one image per name. It builds a fresh view for each position and lets destroyItem
	 * remove it, keeping no page cache of its own.
	 */
	public class SlidingImage_Adapter extends PagerAdapter{

		private ArrayList<String> IMAGES;
		private LayoutInflater inflater;
		private Context context;


		public SlidingImage_Adapter(Context context, ArrayList<String> IMAGES) {
			this.context = context;
			this.IMAGES = IMAGES;
			inflater = LayoutInflater.from(context);
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		@Override
		public int getCount() {
			return IMAGES.size();
		}
		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Inflated without attaching, then added at index 0 and returned as the page key,
			// which isViewFromObject matches by equality.
			View imageLayout = inflater.inflate(R.layout.item_product_pager, view, false);

			assert imageLayout != null;
			final TouchImageView imageView = (TouchImageView) imageLayout.findViewById(R.id.ivImageFull);

			// The name is appended to the product upload folder. Both caches are on, and the
			// page's own progress view shows until the bitmap arrives.
			aq.id(imageView).image("http://api.catalog-backend.example/Uploads/MainProduct/"+IMAGES.get(position),true,true).progress(R.id.progress_product);

			view.addView(imageLayout, 0);
			return imageLayout;
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}
		/**
		 * Saving and restoring state do nothing, so pages are rebuilt from IMAGES.
		 */
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}
		@Override
		public Parcelable saveState() {
			return null;
		}
	}
}
