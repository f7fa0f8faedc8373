/*
 * Loads the product categories from a web service in the background and shows each one as a
 * tappable button, two buttons per table row. GetAllCategoryData resets the shared lists, fetches
 * the categories, and on success passes them to handleResponse. handleResponse turns them into
 * id/name pairs sorted by id and then calls DisplayCategoryListing, which builds the rows. Tapping
 * a category opens GetProductQuotation with that category's id and name. A final row holds an info
 * text and a button that opens SpecialRequirement.
 */
package org.brasanex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.brasanex.common.FontUtils;
import org.brasanex.common.UI;
import org.brasanex.common.Utils;
import org.brasanex.common.WebAPIRequest;
import org.brasanex.components.OnAlertListener;
import org.brasanex.model.GetAllCategory;
import org.brasanex.model.GetAllCategoryResult;
import org.brasanex.model.IdValue;

/**
 * The category table starts empty and is filled only after the fetch completes.
 */
public class QuoteProductSelection extends AppCompatActivity {
	
	private TextView tvHeaderTitle, tvTitle;
	private TableLayout mTlayout;
	/**
	 * Shared by every iteration of the layout loop, so an odd-indexed button lands in the row
	 * created by the even index just before it.
	 */
	private TableRow tr;
	
	private WebAPIRequest mWebAPIRequest;
	private Typeface typeBold, typeRegular;

	/**
	 * Passed into the request as the target object and then replaced by whatever the request
	 * returns, which may be null.
	 */
	private GetAllCategory mAllCategory;
	ArrayList<GetAllCategoryResult> mAllCategoryResult = new ArrayList<GetAllCategoryResult>();
	/**
	 * Id/name pairs sorted by id; DisplayCategoryListing builds one button from each entry, in
	 * this order.
	 */
	ArrayList<IdValue> mCategoryList = new ArrayList<IdValue>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quote_product_selection);
		
		tvHeaderTitle = (TextView) findViewById(R.id.toolbar_title);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		mTlayout= (TableLayout) findViewById(R.id.tblCategory);
		
		mWebAPIRequest = new WebAPIRequest(getApplicationContext());
		typeBold = FontUtils.getTypeface(this, getString(R.string.font_robotocondensed_bold));
		typeRegular = FontUtils.getTypeface(this, getString(R.string.font_robotocondensed_regular));
		
		tvHeaderTitle.setText(getString(R.string.menu_quote));
		tvHeaderTitle.setTypeface(typeRegular);
		tvTitle.setTypeface(typeBold);
		
		// Without a network there is nothing to list, so dismissing the error closes the screen.
		if (Utils.isNetworkAvailable(this)) {
			new GetAllCategoryData().execute();
		} else {
			UI.showError(this, getString(R.string.no_internet_connection),
					new OnAlertListener() {
						@Override
						public void onSuccess() {
							finish();
						}
					});
		}
	}
	
	/**
	 *  Displays a button for each category, two per row, followed by the special requirement entry
	 */
	private void DisplayCategoryListing()
	{
		// With five categories, indices 0–1 and 2–3 share rows and index 4 sits alone in a third
		// row; an empty list adds no category rows.
		int len = mCategoryList.size();
		
		for(int i=0;i<len;i++)
		{
			// A new row is started at every even index and attached to the table at once, so later
			// cells appear in it.
			if(i%2==0) {
				tr = new TableRow(this);
				mTlayout.addView(tr);
			}
			
			LinearLayout llButton = new LinearLayout(this);
			LinearLayout.LayoutParams ButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			llButton.setLayoutParams(ButtonParams);
			llButton.setOrientation(LinearLayout.VERTICAL);
			llButton.setClickable(true);
			// The view's id and tag carry the category id and name, so the shared click listener
			// can read them from the clicked view instead of from the loop variable.
			llButton.setId(mCategoryList.get(i).getId());
			llButton.setTag(mCategoryList.get(i).getValue());
			
			TextView tvButton = new TextView(this);
			LinearLayout.LayoutParams tvParams = 
		                new LinearLayout.LayoutParams(
		                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tvParams.gravity = Gravity.CENTER;
			tvButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources()
		                .getInteger(R.integer.button_font_size));
			tvButton.setGravity(Gravity.CENTER);
			tvButton.setTypeface(typeRegular);
			tvButton.setTextColor(getResources().getColorStateList(
		                R.color.n_button_text));
			// Lets the text colour state list follow the pressed state of the clickable container
			// rather than of the text view itself.
			tvButton.setDuplicateParentStateEnabled(true);
			tvButton.setLayoutParams(tvParams);
			tvButton.setAllCaps(true);
			tvButton.setMinLines(3);
			llButton.setClickable(true);
			llButton.addView(tvButton);
		    llButton.setBackgroundResource(R.drawable.button_bg_selector);
		    tvButton.setText(mCategoryList.get(i).getValue());
			tvButton.setPadding(20, 10, 20, 10);	
			
			llButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Id and name go into an inner Bundle, which is attached under "pr_bundle", so
					// the receiving screen must unwrap that key first.
					Bundle b = new Bundle();
					b.putInt("pr_id", v.getId());
					b.putString("pr_name", v.getTag().toString());
					
					Intent intent = new Intent();
					intent.setClass(QuoteProductSelection.this, GetProductQuotation.class);
					intent.putExtra("pr_bundle", b);
					startActivity(intent);
				}
			});
			
			LinearLayout llSearchCompany=new LinearLayout(this);
			llSearchCompany.setOrientation(LinearLayout.VERTICAL);
		    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
		                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		        // ----- Margins -----
		        layoutParams.setMargins(10, 10, 10, 10);

		        // ----- Weight -----
		        layoutParams.weight = 1.0f;
			// The wrapper is there so the margins and weight can apply to the button inside the
			// table cell.
			llSearchCompany.addView(llButton, layoutParams);
			// Zero width with weight 1 splits each row evenly between its cells, so a row holding
			// a single cell gives it the full width.
			tr.addView(llSearchCompany,new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT, 1.0f));		
		}
		
		// The special requirement section starts a fresh row, whether or not the last category row
		// is full.
		tr = new TableRow(this);
		mTlayout.addView(tr);
		
		TextView tvInfo = new TextView(this);
		LinearLayout.LayoutParams tvInfoParams = 
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 
                        LinearLayout.LayoutParams.WRAP_CONTENT);
		tvInfoParams.gravity = Gravity.CENTER;
		int edittext_size = getResources().getInteger(R.integer.button_font_size);
		tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, edittext_size);
		tvInfo.setGravity(Gravity.CENTER);
		tvInfo.setTypeface(typeRegular);
		tvInfo.setTextColor(getResources().getColorStateList(
                R.color.n_button_text));
		tvInfo.setDuplicateParentStateEnabled(true);
		tvInfo.setLayoutParams(tvInfoParams);
		tvInfo.setAllCaps(true);
		tvInfo.setMinLines(3);
		tvInfo.setText(getString(R.string.info_special));
		tvInfo.setPadding(20, 10, 20, 10);	
		
		// The info text and its button are placed in this newer row.
		tr = new TableRow(this);
		mTlayout.addView(tr);
		
		LinearLayout llButton = new LinearLayout(this);
		LinearLayout.LayoutParams ButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llButton.setLayoutParams(ButtonParams);
		llButton.setOrientation(LinearLayout.VERTICAL);
		llButton.setClickable(true);
		
		TextView tvButton = new TextView(this);
		LinearLayout.LayoutParams tvParams = 
	                new LinearLayout.LayoutParams(
	                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tvParams.gravity = Gravity.CENTER;
		tvButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, edittext_size);
		tvButton.setGravity(Gravity.CENTER);
		tvButton.setTypeface(typeRegular);
		tvButton.setTextColor(getResources().getColorStateList(
	                R.color.n_button_text));
		tvButton.setDuplicateParentStateEnabled(true);
		tvButton.setLayoutParams(tvParams);
		tvButton.setAllCaps(true);
		tvButton.setMinLines(3);
		llButton.setClickable(true);
		llButton.addView(tvButton);
	    llButton.setBackgroundResource(R.drawable.button_bg_selector);
	    tvButton.setText(getString(R.string.btn_special));
		tvButton.setPadding(20, 10, 20, 10);	
		
		llButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(QuoteProductSelection.this, SpecialRequirement.class);
				startActivity(intent);
			}
		});
		
		LinearLayout llSearchCompany=new LinearLayout(this);
		llSearchCompany.setOrientation(LinearLayout.VERTICAL);
	    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
	                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	        // ----- Margins -----
	        layoutParams.setMargins(10, 10, 10, 10);

	        // ----- Weight -----
	        layoutParams.weight = 1.0f;
	        // The same params object is used for the info text and the button, so both get
	        // 10-pixel margins and equal weight, stacked vertically in one cell.
	        llSearchCompany.addView(tvInfo, layoutParams);
		llSearchCompany.addView(llButton, layoutParams);
		tr.addView(llSearchCompany,new TableRow.LayoutParams(0,LayoutParams.WRAP_CONTENT, 1.0f));		
	}
	
	/**
	 * Fetches all product categories from the server
	 * 
     */	
	private class GetAllCategoryData extends AsyncTask<Void, Void, Void> {

		private ProgressDialog pdLoading;
				
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// A fresh template object and empty lists ensure the new results are not appended to
			// the ones from an earlier run.
			mAllCategory = new GetAllCategory();
			mAllCategoryResult.clear();
			mCategoryList.clear();
			
			pdLoading = new ProgressDialog(QuoteProductSelection.this);
			pdLoading.setTitle(getString(R.string.progress_title));
			pdLoading.setMessage(getString(R.string.progress_message));
			// The dialog cannot be dismissed by the user; only onPostExecute closes it.
			pdLoading.setCancelable(false);			
			pdLoading.show();
		}
		
		@Override
		protected Void doInBackground(Void... params) {		
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();		
			String URL = "http://api.vendor.example/Service.svc/GetAllCategory";
			// This runs off the UI thread, so it only stores the result, and all view work waits
			// for onPostExecute.
			mAllCategory = (GetAllCategory) mWebAPIRequest.performRequestAsString(URL, "GET", nameValuePairs, mAllCategory);
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			pdLoading.dismiss();			
			// The categories are shown only when both the response and its result list are
			// present.
			if(mAllCategory!=null && mAllCategory.getGetAllCategoryResult() != null){
				handleResponse(mAllCategory.getGetAllCategoryResult());
				}
			// This check is separate from the one above, so a non-null response with isOtherError
			// set both lists the categories and shows the server error.
			if (mAllCategory == null || mWebAPIRequest.isOtherError) {
				UI.showError(QuoteProductSelection.this, getString(R.string.err_server));
			}
		}
		/*
		 * Builds the category list sorted by id and displays it on the page.
		 */
		private void handleResponse( ArrayList<GetAllCategoryResult> mAllList ) {
			for (int i=0; i<mAllList.size(); i++) {
				// Each category id is narrowed to an int with intValue(), because it is used as a
				// view id and compared as an int.
				mCategoryList.add(new IdValue(mAllList.get(i).getCategoryId().intValue(), mAllList.get(i).getCategoryName()));
			}
			// Ascending by id: category ids 7, 3, 5 are shown in the order 3, 5, 7.
			Collections.sort(mCategoryList, new Comparator<IdValue>() {
				@Override
				public int compare(IdValue lhs, IdValue rhs) {
					return lhs.getId() - rhs.getId();
				}
			});
			// The table is built only once the list is complete and sorted.
			DisplayCategoryListing();			
		}
	}
}
