/*
 * Lists products fetched from a web service, each row showing a title and a first image, and opens
 * ProductDetailPager with the tapped ProductItem. onCreate sets the fonts and builds the adapter
 * over the shared productItems list. It starts PanelProduct only when a network is reported;
 * otherwise it closes the screen after an error message. PanelProduct shows a non-cancelable
 * progress dialog and requests all products off the UI thread. It then turns each result into a
 * ProductItem with up to five image names and refreshes the adapter.
 */
package org.brasanex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.brasanex.common.FontUtils;
import org.brasanex.common.UI;
import org.brasanex.common.Utils;
import org.brasanex.common.WebAPIRequest;
import org.brasanex.components.OnAlertListener;
import org.brasanex.model.GetAllMainProduct;
import org.brasanex.model.GetAllMainProductResult;
import org.brasanex.model.ProductItem;

public class ProductList extends AppCompatActivity {

	private ListView listView;
	private List<ProductItem> productItems;
	private ProductListAdapter listAdapter;
	private Typeface typeRegular, typeBold;
	private TextView tvTitle;
    private WebAPIRequest mWebAPIRequest;
	/**
	 * Passed to the request as the object to fill, then replaced by what comes back. onPostExecute
	 * handles a null result.
	 */
	private GetAllMainProduct mGetAllMainProduct;

	AQuery aq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_list);

		tvTitle = (TextView) findViewById(R.id.toolbar_title);
		listView = (ListView) findViewById(R.id.listView);

		typeBold = FontUtils.getTypeface(this, getString(R.string.font_robotocondensed_bold));
		typeRegular = FontUtils.getTypeface(this, getString(R.string.font_robotocondensed_regular));

		tvTitle.setTypeface(typeRegular);
		tvTitle.setText(getString(R.string.menu_product));

		mWebAPIRequest 	= new WebAPIRequest(getApplicationContext());
        mGetAllMainProduct = new GetAllMainProduct();

		productItems = new ArrayList<ProductItem>();

		aq = new AQuery(getApplicationContext());

		// The adapter and PanelProduct share productItems by reference: the task appends to it and
		// the adapter reads it.
		listAdapter = new ProductListAdapter(this, productItems);
		listView.setAdapter(listAdapter);

		// Without a network no request is made, and acknowledging the error finishes the activity.
		if ( Utils.isNetworkAvailable(ProductList.this) )  
			new PanelProduct().execute();
		else
            UI.showError(ProductList.this, getString(R.string.no_internet_connection), new OnAlertListener() {
                @Override
                public void onSuccess() {
                    //Close this screen
                    finish();
                }
            });
	}
	
	/**
	 * Rows use the item_product layout, and the whole row is the click target.
	 */
	public class ProductListAdapter extends BaseAdapter {
		private Activity activity;
		private LayoutInflater inflater;
		private List<ProductItem> feedItems;

		public ProductListAdapter(Activity activity, List<ProductItem> feedItems) {
			this.activity = activity;
			this.feedItems = feedItems;
		}

		@Override
		public int getCount() {
			return feedItems.size();
		}

		@Override
		public Object getItem(int location) {
			return feedItems.get(location);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// The inflater is fetched on the first row and kept for later rows.
			if (inflater == null)
				inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Reused rows keep old content until it is overwritten, so both the title branch and
			// the image branch set visibility every time.
			if (convertView == null)
				convertView = inflater.inflate(R.layout.item_product, null);

			ImageView ProductImage = (ImageView) convertView.findViewById(R.id.ProductImage);
			TextView tvItem = (TextView) convertView.findViewById(R.id.tvItem);

			final ProductItem item = feedItems.get(position);

			tvItem.setTypeface(typeRegular);

			// Title
			if (!TextUtils.isEmpty(item.getTitle())){
				tvItem.setText(item.getTitle());
				tvItem.setVisibility(View.VISIBLE);
			} else {
				tvItem.setVisibility(View.GONE);
			}

			// Only the first image is shown, and an empty list hides the image view. getImage() is
			// never null for items built by PanelProduct, which always sets a list.
			if (!item.getImage().isEmpty() && item.getImage().get(0)!=null){
					aq.id(ProductImage).image("http://api.catalog-backend.example/Uploads/MainProduct/"+item.getImage().get(0),true,true).progress(R.id.progress);
					ProductImage.setVisibility(View.VISIBLE);
			} else {
					ProductImage.setVisibility(View.GONE);
			}

			// A new listener is set on every bind, so a recycled row opens the item it now shows.
			// The item goes under the product key, which ProductDetailPager reads with
			// getParcelable.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(ProductList.this,ProductDetailPager.class);
					intent.putExtra("product", item);
					startActivity(intent);
				}
			});

			return convertView;
		}
	}

	/**
	 * Fetches every main product once, keeping the UI blocked behind a dialog until the result is
	 * applied on the UI thread.
	 */
	private class PanelProduct extends AsyncTask<Void, Void, Void> {
		
		private ProgressDialog pdLoading;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			pdLoading = new ProgressDialog(ProductList.this);
			pdLoading.setTitle(getString(R.string.progress_title));
	    	pdLoading.setMessage(getString(R.string.progress_message));
			pdLoading.setCancelable(false);
			pdLoading.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			// The endpoint takes no parameters.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            mGetAllMainProduct = (GetAllMainProduct) mWebAPIRequest.performRequestAsString("http://api.catalog-backend.example/Service.svc/GetAllMainProduct", "GET", nameValuePairs, mGetAllMainProduct);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// Dismissed before the null check, so a failed request still clears the dialog.
			pdLoading.dismiss();

			// A null response or a null result list adds no rows, and the list stays blank.
			if (mGetAllMainProduct != null && mGetAllMainProduct.getGetAllMainProductResult() != null) {
				for(int i = 0; i < mGetAllMainProduct.getGetAllMainProductResult().size(); i++) {
					ProductItem item = new ProductItem();
					
					// Keeps image1 to image5 in order and drops nulls. If only image2 and image5
					// are set, the list is [image2, image5]; image2 becomes the row thumbnail and
					// the first pager page.
					ArrayList<String> arrImages = new ArrayList<String>();
					String image1 = mGetAllMainProduct.getGetAllMainProductResult().get(i).getImage1();
					String image2 = mGetAllMainProduct.getGetAllMainProductResult().get(i).getImage2();
					String image3 = mGetAllMainProduct.getGetAllMainProductResult().get(i).getImage3();
					String image4 = mGetAllMainProduct.getGetAllMainProductResult().get(i).getImage4();
					String image5 = mGetAllMainProduct.getGetAllMainProductResult().get(i).getImage5();
					
					if(image1 != null){
						arrImages.add(image1);
					}

					if(image2 != null){
						arrImages.add(image2);
					}

					if(image3 != null){
						arrImages.add(image3);
					}

					if(image4 != null){
						arrImages.add(image4);
					}
					
					if(image5 != null){
						arrImages.add(image5);
					}

					item.setTitle(mGetAllMainProduct.getGetAllMainProductResult().get(i).getTitle());
					// The description is stored as it arrives; ProductDetailPager later renders it
					// as HTML.
					item.setDescription(mGetAllMainProduct.getGetAllMainProductResult().get(i).getDescription());
					item.setDate(mGetAllMainProduct.getGetAllMainProductResult().get(i).getCreatedDate());
					item.setImage(arrImages);
					
					// adding product to product array
					productItems.add(item);
				}
				
				// notifying list adapter about data changes
				// so that it renders the list view with updated data
				listAdapter.notifyDataSetChanged();
			}
		}
	}
}
