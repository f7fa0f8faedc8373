/*
 * Drives a drill-down quotation screen: the user picks a product under the category passed in the
 * launching intent, then up to three narrower category levels, each level's options fetched from a
 * web service. Once the last level is reached, the chosen id's seller offers are fetched, sorted
 * by price and shown as toggle buttons in rows of three. The quotation button turns the checked
 * sellers into comparison cards. Picking at any level first resets every lower level and the
 * seller area, and per-level flags from each response decide whether the next pick loads another
 * level or the seller offers. Guests may request quotations only a limited number of times,
 * tracked in preferences, before a login prompt appears.
 */
package org.brasanex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.brasanex.common.CONSTANTS;
import org.brasanex.common.FontUtils;
import org.brasanex.common.PrefsManager;
import org.brasanex.common.UI;
import org.brasanex.common.Utils;
import org.brasanex.common.WebAPIRequest;
import org.brasanex.components.LimitExceed;
import org.brasanex.components.OnAlertListener;
import org.brasanex.components.SearchableListFrag;
import org.brasanex.model.GetAllLevel1Product;
import org.brasanex.model.GetAllLevel1ProductResult;
import org.brasanex.model.GetAllLevel2Product;
import org.brasanex.model.GetAllLevel2ProductResult;
import org.brasanex.model.GetAllProductDetails;
import org.brasanex.model.GetAllProductDetailsResult;
import org.brasanex.model.IdValue;
import org.brasanex.widget.CheckableButton;
import org.brasanex.widget.CompareItem;

/**
 * Implements the LimitExceed listener so the dialog shown after the guest limit sends its login
 * and cancel choices back to this activity.
 */
public class GetProductQuotation extends AppCompatActivity implements LimitExceed.onLoginActionListener {

	/**
	 * Loaded once in onCreate and reused for every view, including buttons built later for
	 * sellers.
	 */
	private Typeface typeBold,typeRegular;
	private TextView tvTitle, tvProductTitle, tvLevel2Title, tvLevel3Title, tvLevel4Title, tvProduct, tvLevel2, tvLevel3, tvLevel4, tvSellers, tvContactUs;
	private Button btnGetQuotation;
	/**
	 * llCompareList holds the comparison cards; the level containers stay hidden until a level's
	 * options arrive.
	 */
	private LinearLayout llCompareList, ll_Level2, ll_Level3, ll_Level4;
	private PrefsManager mPrefs;
	private WebAPIRequest mWebAPIRequest;

	/**
	 * mProductName is the category title from the intent; Product_Name is rebuilt on each
	 * quotation press from the chosen levels and shown on every card.
	 */
	String mProductName = "", Product_Name = "";
	/**
	 * Title and prompt text for levels 2 to 4, chosen from mProductId by the handle*Level methods;
	 * the title also heads that level's picker.
	 */
	private String mLevel2Title, mLevel2, mLevel3Title, mLevel3, mLevel4Title, mLevel4;

	/**
	 * Response holders: each task replaces its holder in onPreExecute, writes it in doInBackground
	 * and reads it in onPostExecute.
	 */
	private GetAllProductDetails mProductDetail;
	private GetAllLevel1Product mAllProducts;
	private GetAllLevel2Product mAllLevel2Products;
	/**
	 * Taken from the first item of the level 2 and level 3 responses; true makes a pick at that
	 * level fetch the next level, false makes it fetch seller offers instead.
	 */
	private boolean mIsNextLevel3CategoryAvailable = true;
	private boolean mIsNextLevel4CategoryAvailable = true;

	ArrayList<GetAllLevel1Product> mAllProuctsResult = new ArrayList<>();
	/**
	 * Options for the product picker, filled by GetAllLevel1ProductData.
	 */
	ArrayList<IdValue> mProductList = new ArrayList<IdValue>();
	ArrayList<GetAllLevel2Product> mAllLevel2ProductResult = new ArrayList<>();
	/**
	 * Picker options per level, cleared by the resets and by GetAllLevel2ProductData before it
	 * refills the list that matches its level number.
	 */
	ArrayList<IdValue> mLevel2List = new ArrayList<IdValue>();
	ArrayList<IdValue> mLevel3List = new ArrayList<IdValue>();
	ArrayList<IdValue> mLevel4List = new ArrayList<IdValue>();



	/**
	 * Seller offers for the final selection, in ascending price order; getCompareList sets each
	 * one's selected flag from the toggle buttons.
	 */
	ArrayList<GetAllProductDetailsResult> mGetAllProductDetailsResults = new ArrayList<GetAllProductDetailsResult>();
	/**
	 * Company id and name pairs in the same price order, used to build the seller buttons.
	 */
	ArrayList<IdValue> mCompanyList = new ArrayList<IdValue>();
	/**
	 * Seller toggle buttons now on screen; getCompareList reads their checked state.
	 */
	ArrayList<View> llCompanyList = new ArrayList<View>();

	private TableLayout mTlayout;
	/**
	 * Current table row, kept across loop turns so each group of three buttons shares a row.
	 */
	private TableRow tr;

	/**
	 * Category id from the intent, 0 when no bundle is passed; sent as MainCategoryId and used to
	 * choose the level titles.
	 */
	int mProductId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_quotation_new);
		// Preferences are loaded here because the quotation button reads the login flag and skip
		// count from them.
		mPrefs = new PrefsManager();
		mPrefs.getPrefs(getApplicationContext());
		mWebAPIRequest = new WebAPIRequest(this.getApplicationContext());
		tvTitle=(TextView)findViewById(R.id.toolbar_title);
		tvProductTitle = (TextView)findViewById(R.id.tvProductTitle);
		tvProduct = (TextView)findViewById(R.id.tvProduct);
		tvSellers = (TextView)findViewById(R.id.tvSellers);
		tvContactUs = (TextView)findViewById(R.id.tvContactUs);
		mTlayout = (TableLayout)findViewById(R.id.tblCompany);
		llCompareList = (LinearLayout)findViewById(R.id.llCompareList);
		btnGetQuotation = (Button)findViewById(R.id.btnGetQuotation);

		typeBold = FontUtils.getTypeface(GetProductQuotation.this, getString(R.string.font_robotocondensed_bold));
		typeRegular = FontUtils.getTypeface(GetProductQuotation.this, getString(R.string.font_robotocondensed_regular));
		tvProductTitle.setTypeface(typeBold);
		tvProduct.setTypeface(typeRegular);


		tvSellers.setTypeface(typeRegular);
		btnGetQuotation.setTypeface(typeBold);
		tvContactUs.setTypeface(typeBold);
		tvContactUs.setText(Html.fromHtml(getString(R.string.tv_contact)));


		// Id and name come from a nested bundle under "pr_bundle"; without it the id stays 0 and
		// the title is left unchanged.
		if (getIntent().getExtras() != null) {
			Bundle b = getIntent().getExtras().getBundle("pr_bundle");
			if (b != null) {
				mProductId = b.getInt("pr_id");
				mProductName = b.getString("pr_name");

				tvTitle.setTypeface(typeRegular);
				tvTitle.setText(mProductName);

			}}
		// Runs after the fonts and the quotation button are set up, since it applies those fonts
		// and hides that button.
		IntializeAllLevels();

		// Loading level 1 starts the whole chain; without network an error dialog closes the
		// activity once acknowledged.
		if (Utils.isNetworkAvailable(this)) {
			new GetAllLevel1ProductData().execute();
		} else {
			UI.showError(this, getString(R.string.no_internet_connection), new OnAlertListener() {
				@Override
				public void onSuccess() {
					finish();
				}
			});
		}

		tvContactUs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(GetProductQuotation.this, BusinessContact.class);
				startActivity(intent);
			}
		});


		tvProduct.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chosen IdValue is stored as a tag keyed by the view's own id, so the picker
				// reopens with the previous choice marked; it is null before any pick.
				IdValue selected_idvalue = (IdValue) tvProduct.getTag(tvProduct.getId());

				// Skips opening a second picker while one with the same tag is still attached,
				// such as after a double tap.
				if (!hasExistingPopup(SearchableListFrag.TAG)) {
					SearchableListFrag searchable_list_frag = new SearchableListFrag(getResources().getString(R.string.tv_product_titles), mProductList, selected_idvalue, new SearchableListFrag.onSelectionListener() {
						@Override
						public void onSelected(IdValue selected_idvalue) {
							tvProduct.setTag(tvProduct.getId(), selected_idvalue);
							tvProduct.setText(selected_idvalue.getValue());

							// A new product makes every lower level and any seller list stale, so
							// all three levels are cleared before level 2 is fetched.
							resetSecondLevel();
							resetThirdLevel();
							resetFourthLevel();


							if (Utils.isNetworkAvailable(GetProductQuotation.this)) {

								// Sends the chosen product's id, not mProductId; the response
								// fills mLevel2List and shows the level 2 row if it is not empty.
								new GetAllLevel2ProductData(selected_idvalue.getId(),CONSTANTS.LEVEL_2).execute();


							} else {
								UI.showError(GetProductQuotation.this,getString(R.string.no_internet_connection), new OnAlertListener() {
									@Override
									public void onSuccess() {
										finish();
									}
								});

							}


						}
					});
					searchable_list_frag.show(getSupportFragmentManager().beginTransaction(), SearchableListFrag.TAG);
				}
			}
		});

		btnGetQuotation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tags are null for levels never chosen or reset, and the name builder below skips
				// those.
				IdValue selected_idvalue_product = (IdValue) tvProduct.getTag(tvProduct.getId());
				IdValue selected_idvalue_level2 = (IdValue) tvLevel2.getTag(tvLevel2.getId());
				IdValue selected_idvalue_level3 = (IdValue) tvLevel3.getTag(tvLevel3.getId());
				IdValue selected_idvalue_level4 = (IdValue) tvLevel4.getTag(tvLevel4.getId());

				// Guests proceed while the stored SkipCount is at most TOTAL_LIMIT, and each
				// proceeding press stores count plus one; a guest at exactly the limit proceeds
				// once more, stores limit plus one, and the next press falls through to the dialog
				// branch. Logged-in users are never counted.
				if( (!mPrefs.getBoolean("IsLoggedIn", false)) && (mPrefs.getInt("SkipCount", 0)<=CONSTANTS.TOTAL_LIMIT) ) {
					int currentcount = mPrefs.getInt("SkipCount", 0);
					mPrefs.editPrefs();
					mPrefs.putInt("SkipCount",  currentcount+1);
					mPrefs.commitPrefs();

					// Chosen names are joined with a space after each of the first three, so "A",
					// "B" and "C" without level 4 give "A B C " and the trailing space is trimmed
					// in getCompareList.
					Product_Name="";
					if(selected_idvalue_product !=null){
						Product_Name = Product_Name.concat(selected_idvalue_product.getValue());
						Product_Name = Product_Name.concat(getString(R.string.space));
					}
					if(selected_idvalue_level2 != null){
						Product_Name = Product_Name.concat(selected_idvalue_level2.getValue());
						Product_Name = Product_Name.concat(getString(R.string.space));
					}

					if(selected_idvalue_level3!=null){
						Product_Name = Product_Name.concat(selected_idvalue_level3.getValue());
						Product_Name = Product_Name.concat(getString(R.string.space));
					}

					if (selected_idvalue_level4!=null){
						Product_Name = Product_Name.concat(selected_idvalue_level4.getValue());
					}


					tvContactUs.setVisibility(View.VISIBLE);
					getCompareList();

				}

				else if( mPrefs.getBoolean("IsLoggedIn", false) )	{
					Product_Name="";
					if(selected_idvalue_product !=null){
						Product_Name = Product_Name.concat(selected_idvalue_product.getValue());
						Product_Name = Product_Name.concat(getString(R.string.space));
					}

					if(selected_idvalue_level2!=null){
						Product_Name = Product_Name.concat(selected_idvalue_level2.getValue());
						Product_Name = Product_Name.concat(getString(R.string.space));
					}

					if(selected_idvalue_level3!=null){
						Product_Name = Product_Name.concat(selected_idvalue_level3.getValue());
						Product_Name = Product_Name.concat(getString(R.string.space));
					}

					if (selected_idvalue_level4!=null){
						Product_Name = Product_Name.concat(selected_idvalue_level4.getValue());
					}



					tvContactUs.setVisibility(View.VISIBLE);
					getCompareList();
				}
				else if(!hasExistingPopup("limit_dialog")){
					DialogFragment dialogFrag = LimitExceed.newInstance();
					dialogFrag.show(getSupportFragmentManager().beginTransaction(), "limit_dialog");

				}

			}
		});

	}

	/**
	 * Finds and styles the level 2 to 4 views, hides the quotation button until sellers are
	 * listed, and wires each level's picker; fonts must already be loaded.
	 */
	private void IntializeAllLevels() {
		ll_Level2 = (LinearLayout)findViewById(R.id.ll_Level2);
		ll_Level3 = (LinearLayout)findViewById(R.id.ll_Level3);
		ll_Level4 = (LinearLayout)findViewById(R.id.ll_Level4);

		tvLevel2Title = (TextView)findViewById(R.id.tvLevel2Title);
		tvLevel3Title = (TextView)findViewById(R.id.tvLevel3Title);
		tvLevel4Title = (TextView)findViewById(R.id.tvLevel4Title);
		tvLevel2 = (TextView)findViewById(R.id.tvLevel2);
		tvLevel3 = (TextView)findViewById(R.id.tvLevel3);
		tvLevel4 = (TextView)findViewById(R.id.tvLevel4);

		//Set Font Style
		tvLevel2Title.setTypeface(typeBold);
		tvLevel3Title.setTypeface(typeBold);
		tvLevel4Title.setTypeface(typeBold);

		tvLevel2.setTypeface(typeRegular);
		tvLevel3.setTypeface(typeRegular);
		tvLevel4.setTypeface(typeRegular);


		btnGetQuotation.setVisibility(View.GONE);
		tvLevel2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IdValue selected_idvalue = (IdValue) tvLevel2.getTag(tvLevel2.getId());

				if (!hasExistingPopup(SearchableListFrag.TAG)) {

					// The picker shows whatever mLevel2List holds at tap time, so it reflects the
					// latest level 2 response.
					SearchableListFrag searchable_list_frag = new SearchableListFrag(mLevel2Title, mLevel2List, selected_idvalue, new SearchableListFrag.onSelectionListener() {
						@Override
						public void onSelected(IdValue selected_idvalue) {
							tvLevel2.setTag(tvLevel2.getId(), selected_idvalue);
							tvLevel2.setText(selected_idvalue.getValue());

							// Changing level 2 invalidates levels 3 and 4 and the seller area, so
							// they are cleared before anything is fetched.
							resetThirdLevel();
							resetFourthLevel();


							// With the flag false, the level 2 id is treated as final and its
							// seller offers are fetched; true fetches level 3 options.
							if (mIsNextLevel3CategoryAvailable) {
								if (Utils.isNetworkAvailable(GetProductQuotation.this)) {

									new GetAllLevel2ProductData(selected_idvalue.getId(),CONSTANTS.LEVEL_3).execute();
								} else {
									UI.showError(GetProductQuotation.this,getString(R.string.no_internet_connection), new OnAlertListener() {
										@Override
										public void onSuccess() {
											finish();
										}
									});

								}
							} else {
								/*get Product detail*/
								if (Utils.isNetworkAvailable(GetProductQuotation.this)) {
									new GetProductDetailData(selected_idvalue.getId()).execute();
								} else {
									UI.showError(GetProductQuotation.this,getString(R.string.no_internet_connection), new OnAlertListener() {
										@Override
										public void onSuccess() {
											finish();
										}
									});

								}
							}
						}
					});
					searchable_list_frag.show(getSupportFragmentManager().beginTransaction(), SearchableListFrag.TAG);
				}
			}
		});


		tvLevel3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IdValue selected_idvalue = (IdValue) tvLevel3.getTag(tvLevel3.getId());
				if (!hasExistingPopup(SearchableListFrag.TAG)) {

					SearchableListFrag searchable_list_frag = new SearchableListFrag(mLevel3Title, mLevel3List, selected_idvalue, new SearchableListFrag.onSelectionListener() {
						@Override
						public void onSelected(IdValue selected_idvalue) {
							// Same pattern one level down: a new level 3 pick clears level 4, then
							// the level 4 flag picks the next request.
							tvLevel3.setTag(tvLevel3.getId(), selected_idvalue);
							tvLevel3.setText(selected_idvalue.getValue());
							resetFourthLevel();

							if (mIsNextLevel4CategoryAvailable) {
								if (Utils.isNetworkAvailable(GetProductQuotation.this)) {

									new GetAllLevel2ProductData(selected_idvalue.getId(),CONSTANTS.LEVEL_4).execute();
								} else {
									UI.showError(GetProductQuotation.this,getString(R.string.no_internet_connection), new OnAlertListener() {
										@Override
										public void onSuccess() {
											finish();
										}
									});

								}
							} else {
								/*get Product detail*/
								if (Utils.isNetworkAvailable(GetProductQuotation.this)) {
									new GetProductDetailData(selected_idvalue.getId()).execute();
								} else {
									UI.showError(GetProductQuotation.this,getString(R.string.no_internet_connection), new OnAlertListener() {
										@Override
										public void onSuccess() {
											finish();
										}
									});

								}
							}
						}
					});
					searchable_list_frag.show(getSupportFragmentManager().beginTransaction(), SearchableListFrag.TAG);
				}
			}
		});

		tvLevel4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IdValue selected_idvalue = (IdValue) tvLevel4.getTag(tvLevel4.getId());
				if (!hasExistingPopup(SearchableListFrag.TAG)) {

					SearchableListFrag searchable_list_frag = new SearchableListFrag(mLevel4Title, mLevel4List, selected_idvalue, new SearchableListFrag.onSelectionListener() {
						@Override
						public void onSelected(IdValue selected_idvalue) {
							// Level 4 is the last level, so a pick only clears the seller area and
							// fetches offers for its id.
							tvLevel4.setTag(tvLevel4.getId(), selected_idvalue);
							tvLevel4.setText(selected_idvalue.getValue());
							resetCompareData();

							if (Utils.isNetworkAvailable(GetProductQuotation.this)) {
								new GetProductDetailData(selected_idvalue.getId()).execute();
							} else {
								UI.showError(GetProductQuotation.this,getString(R.string.no_internet_connection), new OnAlertListener() {
									@Override
									public void onSuccess() {
										finish();
									}
								});

							}

						}
					});
					searchable_list_frag.show(getSupportFragmentManager().beginTransaction(), SearchableListFrag.TAG);
				}
			}
		});
	}

	/**
	 * Sets the level 2 title and prompt for the known categories; an unmatched id leaves both
	 * empty and the row hidden. It runs only after level 2 options arrive non-empty.
	 */
	private void handleSecondLevel() {

		mLevel2Title = "";
		mLevel2 = "";

		if (mProductId == CONSTANTS.SWITCHGEARS) {
			mLevel2Title = getString(R.string.tv_sw_pole_title);
			mLevel2 = getString(R.string.tv_sw_select_pole);
		}else if (mProductId == CONSTANTS.METERING) {
			mLevel2Title = getString(R.string.tv_mt_type_title);
			mLevel2 = getString(R.string.tv_mt_select_type);
		}else if (mProductId == CONSTANTS.APFC_RELAY) {
			mLevel2Title = getString(R.string.tv_apfcr_stage_title);
			mLevel2 = getString(R.string.tv_apfcr_select_stage);
		}else if (mProductId == CONSTANTS.FUSES) {
			mLevel2Title = getString(R.string.tv_fuse_size_title);
			mLevel2 = getString(R.string.tv_fuse_select_size);
		}else if (mProductId == CONSTANTS.CAPACITORS) {
			mLevel2Title = getString(R.string.tv_capacitor_range_title);
			mLevel2 = getString(R.string.tv_capacitor_select_range);
		}else if (mProductId == CONSTANTS.CONTROL_PRODUCTS) {
			mLevel2Title = getString(R.string.tv_cp_range_title);
			mLevel2 = getString(R.string.tv_cp_select_range);
		}else if (mProductId == CONSTANTS.PROTECTION_RELAY) {

			mLevel2Title = getString(R.string.tv_pr_range_title);
			mLevel2 = getString(R.string.tv_pr_select_range);
		}

		tvLevel2Title.setText(mLevel2Title);
		// Putting the prompt back in the value view replaces any earlier choice's text.
		tvLevel2.setText(mLevel2);
		if (mLevel2Title.equals("") && mLevel2Title == "") {
			ll_Level2.setVisibility(View.GONE);
		} else {
			ll_Level2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Same as level 2 but without an APFC_RELAY case, so for that category the level 3 row stays
	 * hidden even when options arrive.
	 */
	private void handleThirdLevel() {

		mLevel3Title = "";
		mLevel3 = "";
		if (mProductId == CONSTANTS.SWITCHGEARS) {
			mLevel3Title = getString(R.string.tv_sw_rating_title);
			mLevel3 = getString(R.string.tv_sw_select_rating);
		}else if (mProductId == CONSTANTS.METERING) {
			mLevel3Title = getString(R.string.tv_mt_phase_title);
			mLevel3 = getString(R.string.tv_mt_select_phase);
		}else if (mProductId == CONSTANTS.FUSES) {
			mLevel3Title = getString(R.string.tv_fuse_rating_title);
			mLevel3 = getString(R.string.tv_fuse_select_rating);
		}else if (mProductId == CONSTANTS.CAPACITORS) {
			mLevel3Title = getString(R.string.tv_capacitor_voltage_title);
			mLevel3 = getString(R.string.tv_capacitor_select_voltage);
		}else if (mProductId == CONSTANTS.CONTROL_PRODUCTS) {
			mLevel3Title = getString(R.string.tv_cp_voltage_title);
			mLevel3 = getString(R.string.tv_cp_select_voltage);
		}else if (mProductId == CONSTANTS.PROTECTION_RELAY) {
			mLevel3Title = getString(R.string.tv_pr_type_title);
			mLevel3 = getString(R.string.tv_pr_select_type);
		}

		tvLevel3Title.setText(mLevel3Title);
		tvLevel3.setText(mLevel3);
		if (mLevel3Title.equals("") && mLevel3Title == "") {
			ll_Level3.setVisibility(View.GONE);
		} else {
			ll_Level3.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only switchgears, metering and protection relays get a level 4 title; other categories keep
	 * that row hidden.
	 */
	private void handleFourthLevel() {

		mLevel4Title = "";
		mLevel4 = "";
		if (mProductId == CONSTANTS.SWITCHGEARS) {
			mLevel4Title = getString(R.string.tv_sw_type_breaking_title);
			mLevel4 = getString(R.string.tv_sw_select_type_breaking);
		}else if (mProductId == CONSTANTS.METERING) {
			mLevel4Title = getString(R.string.tv_mt_range_title);
			mLevel4 = getString(R.string.tv_mt_select_range);
		}else if (mProductId == CONSTANTS.PROTECTION_RELAY) {
			mLevel4Title = getString(R.string.tv_pr_mounting_title);
			mLevel4 = getString(R.string.tv_pr_select_mounting);
		}
		tvLevel4Title.setText(mLevel4Title);
		tvLevel4.setText(mLevel4);

		if (mLevel4Title.equals("") && mLevel4Title == "") {
			ll_Level4.setVisibility(View.GONE);
		} else {
			ll_Level4.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Drops level 2 options and its chosen tag, hides its row, and clears the seller buttons,
	 * table, comparison cards and quotation button so nothing from the old selection remains.
	 */
	private void resetSecondLevel()
	{
		mLevel2List.clear();
		tvLevel2.setTag(tvLevel2.getId(), null);
		ll_Level2.setVisibility(View.GONE);

		tvSellers.setVisibility(View.GONE);
		llCompanyList.clear();
		mTlayout.removeAllViews();
		llCompareList.removeAllViews();
		btnGetQuotation.setVisibility(View.GONE);

	}

	/**
	 * Same cleanup for level 3, leaving level 2 untouched.
	 */
	private void resetThirdLevel()
	{
		mLevel3List.clear();
		tvLevel3.setTag(tvLevel3.getId(), null);
		ll_Level3.setVisibility(View.GONE);
		tvSellers.setVisibility(View.GONE);
		llCompanyList.clear();
		mTlayout.removeAllViews();

		llCompareList.removeAllViews();
		btnGetQuotation.setVisibility(View.GONE);

	}
	/**
	 * Same cleanup for level 4, leaving levels 2 and 3 untouched.
	 */
	private void resetFourthLevel()
	{
		mLevel4List.clear();
		tvLevel4.setTag(tvLevel4.getId(), null);
		ll_Level4.setVisibility(View.GONE);

		tvSellers.setVisibility(View.GONE);
		llCompanyList.clear();
		mTlayout.removeAllViews();

		llCompareList.removeAllViews();
		btnGetQuotation.setVisibility(View.GONE);
	}

	/**
	 * Clears only the seller area and hides the quotation button, keeping all level choices.
	 */
	private void resetCompareData() {
		tvSellers.setVisibility(View.GONE);
		llCompanyList.clear();
		mTlayout.removeAllViews();

		llCompareList.removeAllViews();
		btnGetQuotation.setVisibility(View.GONE);
	}

	// Get Compare

	private void getCompareList() {

		// Copies each button's checked state onto the offers by matching button text to company
		// name; every offer with that name gets the flag, so offers from one company are selected
		// together.
		for (int k=0; k<llCompanyList.size(); k++)  {
			View v = llCompanyList.get(k);
			if (v instanceof CheckableButton) {

				if (((CheckableButton) v).isChecked()) {
					String Checkablename = ((CheckableButton) v).getText().toString();

					for (int p = 0; p < mGetAllProductDetailsResults.size(); p++) {

						if (mGetAllProductDetailsResults.get(p).getCompanyName().equals(Checkablename)) {
							mGetAllProductDetailsResults.get(p).setSelected(true);
							Log.d("SetSelected T", mGetAllProductDetailsResults.get(p).getCompanyName() + " "+  (mGetAllProductDetailsResults.get(p).isSelected()));
						}
					}
				}
				else {

					String UnCheckablename = ((CheckableButton) v).getText().toString();

					for (int p = 0; p < mGetAllProductDetailsResults.size(); p++) {

						if (mGetAllProductDetailsResults.get(p).getCompanyName().equals(UnCheckablename)) {
							mGetAllProductDetailsResults.get(p).setSelected(false);
							Log.d("SetSelected F", mGetAllProductDetailsResults.get(p).getCompanyName() + " "+  (mGetAllProductDetailsResults.get(p).isSelected()));
						}
					}
				}
			}

		}

		// Old cards are removed first so repeated presses rebuild the list instead of appending to
		// it.
		llCompareList.removeAllViews();

		Log.d("Compare", mGetAllProductDetailsResults.toString());

		// Cards follow the list order, so selected sellers appear cheapest first.
		for (int i = 0; i < mGetAllProductDetailsResults.size(); i++) {

			if (mGetAllProductDetailsResults.get(i).isSelected()) {

				// Copied into final locals because the click listener below needs them after the
				// loop moves on.
				final double price = mGetAllProductDetailsResults.get(i).getPrice();
				final String cat_no = mGetAllProductDetailsResults.get(i).getCatalogueNumber();
				final String company = mGetAllProductDetailsResults.get(i).getCompanyName();

				CompareItem CItem = new CompareItem(this);
				CItem.setCompany(mGetAllProductDetailsResults.get(i).getCompanyName());
				CItem.setDescription(getString(R.string.tv_cat_no, mGetAllProductDetailsResults.get(i).getCatalogueNumber()));
				CItem.setProduct(Product_Name.trim());
				CItem.setPrice("" + mGetAllProductDetailsResults.get(i).getPrice());
				CItem.setStock(getString(R.string.tv_stock) + " " + mGetAllProductDetailsResults.get(i).getQuantity());

				// A null or zero quantity hides the stock line; only a positive count shows it.
				if ((mGetAllProductDetailsResults.get(i).getQuantity() != null) && (mGetAllProductDetailsResults.get(i).getQuantity() > 0)) {
					CItem.visibleStock(true);
				} else {
					CItem.visibleStock(false);
				}

				// The discount marker shows only for a non-null discount above 0.0.
				if ((mGetAllProductDetailsResults.get(i).getDiscount() != null) && (mGetAllProductDetailsResults.get(i).getDiscount() > 0.0)) {
					CItem.DiscountAvailable(true);
				} else {
					CItem.DiscountAvailable(false);
				}


				// Only a price of exactly 0.0 reacts to taps: it opens an email chooser whose
				// subject carries the trimmed product name and whose body names the product,
				// company and catalogue number. Any other price ignores the tap.
				CItem.getPriceTextView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (price == 0.0) {
							String string = getString(R.string.product_email_body, Product_Name.trim(),company,cat_no);

							Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri
									.fromParts("mailto", getString(R.string.email), null));
							emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.product_email_subject, Product_Name.trim()));
							emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(string));
							startActivity(Intent.createChooser(emailIntent, "Send email..."));

						}

					}
				});

				llCompareList.addView(CItem);

			}

		}

	}

	private void DisplayCompanyListing()
	{

		// Keyed by company id in insertion order, so buttons keep price order; a repeated id keeps
		// its first place while its name is replaced by the later one.
		LinkedHashMap<String, String> company_list = new LinkedHashMap<>();
		for (int d=0; d<mCompanyList.size(); d++) {
			company_list.put(String.valueOf(mCompanyList.get(d).getId()), mCompanyList.get(d).getValue());
		}

		int len = 0;
		llCompanyList.clear();
		mTlayout.removeAllViews();

		Set set = company_list.entrySet();
		//Get an iterator
		Iterator i = set.iterator();
		// Three company buttons per table row
		while (i.hasNext()) {
			Map.Entry me = (Map.Entry) i.next();

			// A new row starts when len is 0, 3, 6 and so on, so seven sellers give rows of 3, 3
			// and 1.
			if (len % 3 == 0) {

				tr = new TableRow(this);
				mTlayout.addView(tr);
			}

			// Width 0 with weight 1 splits each row's width evenly among its buttons.
			TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
			layoutParams.setMargins(10, 10, 10, 10);

			try {
				CheckableButton checkable = new CheckableButton(this);
				// The company id becomes the button id; if building a button throws, the exception
				// is printed, that button is skipped and len still advances.
				checkable.setId(Integer.parseInt(me.getKey().toString()));
				checkable.setText(me.getValue().toString());

				int fontsize = 14;

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.setMargins(5, 5, 5, 5);
				checkable.setLayoutParams(params);
				checkable.setGravity(Gravity.CENTER);
				checkable.setTextColor(getResources().getColorStateList(R.color.checkable_text_color));
				checkable.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize);
				checkable.setTypeface(typeRegular);

				// setBackground needs API 16, so older devices use the older setBackgroundDrawable
				// call.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					checkable.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkable_background));
				} else {
					checkable.setBackground(getResources().getDrawable(R.drawable.checkable_background));
				}

				tr.addView(checkable, layoutParams);
				llCompanyList.add(checkable);

			} catch (Exception e) {
				e.printStackTrace();
			}

			len++;
		}


		// The seller count is the number of buttons actually added, not the number of offers.
		tvSellers.setText(Html.fromHtml(getString(R.string.tv_sellers, ""+llCompanyList.size())));
		tvSellers.setVisibility(View.VISIBLE);
		btnGetQuotation.setVisibility(View.VISIBLE);

	}

	private boolean hasExistingPopup(String tag) {
		// A fragment with the tag still in the support manager means its popup is still shown.
		Fragment prev = getSupportFragmentManager().findFragmentByTag(tag);
		if(prev != null)
			return true;
		else
			return false;
	}



	/**
	 * Fetches the seller offers for the final category id behind a non-cancelable progress dialog,
	 * then lists them.
	 */
	private class GetProductDetailData extends AsyncTask<Void, Void, Void> {

		private ProgressDialog pdLoading ;
		private int Product_Id;
		public GetProductDetailData(int product_Id) {
			this.Product_Id = product_Id;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Previous offers and companies are cleared before the request, so a failed response
			// leaves an empty seller list.
			mProductDetail = new GetAllProductDetails();
			mGetAllProductDetailsResults.clear();
			mCompanyList.clear();
			pdLoading = new ProgressDialog(GetProductQuotation.this);
			pdLoading.setTitle(getString(R.string.progress_title));
			pdLoading.setMessage(getString(R.string.progress_message));
			pdLoading.setCancelable(false);
			pdLoading.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("ProductId", ""+Product_Id));
			// The blocking request runs off the main thread; a null holder or result makes
			// onPostExecute skip handleResponse.
			mProductDetail = (GetAllProductDetails) mWebAPIRequest.performRequestAsString("http://api.quotes.example/Service.svc/GetAllProductDetails?", "GET", nameValuePairs, mProductDetail);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pdLoading.dismiss();
			if (mProductDetail != null && mProductDetail.getGetAllProductDetailsResult() != null) {
				handleResponse(mProductDetail.getGetAllProductDetailsResult());
			}
		}

		private void handleResponse(final ArrayList<GetAllProductDetailsResult> mAllList) {

			// Sorts by ascending price, with equal prices comparing as 0, so offers at 120.0 and
			// 95.5 end up with 95.5 first.
			Collections.sort(mAllList, new Comparator<GetAllProductDetailsResult>() {
				@Override
				public int compare(final GetAllProductDetailsResult lhs, GetAllProductDetailsResult rhs) {

					return lhs.getPrice() == rhs.getPrice() || lhs.getPrice().equals(rhs.getPrice()) ? 0 : lhs.getPrice() < rhs.getPrice() ? -1 : 1;

				}
			});

			// Both shared lists are filled after sorting so they stay in the same order.
			mGetAllProductDetailsResults.addAll(mAllList);
			for (int i = 0; i < mAllList.size(); i++) {
				mCompanyList.add(new IdValue(mAllList.get(i).getCompanyId(), mAllList.get(i).getCompanyName()));
			}
			DisplayCompanyListing();
		}
	}


	/**
	 * Fetches the options for level 2, 3 or 4 from one endpoint; LevelNo picks which list to fill
	 * and which flag to update.
	 */
	private class GetAllLevel2ProductData extends AsyncTask<Void, Void, Void> {

		private ProgressDialog pdLoading ;
		private int Product_Id, LevelNo;
		public GetAllLevel2ProductData(int product_Id, int levelno) {
			this.Product_Id = product_Id;
			this.LevelNo = levelno;

			Log.d("PostParse ", LevelNo + " Level");

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mAllLevel2Products = new GetAllLevel2Product();
			mAllLevel2ProductResult.clear();

			// Only the target level's list is cleared; the other levels keep their options.
			if(LevelNo == CONSTANTS.LEVEL_2){
				mLevel2List.clear();
			} else if(LevelNo == CONSTANTS.LEVEL_3){
				mLevel3List.clear();
			} else if(LevelNo == CONSTANTS.LEVEL_4){
				mLevel4List.clear();
			}
			pdLoading = new ProgressDialog(GetProductQuotation.this);
			pdLoading.setTitle(getString(R.string.progress_title));
			pdLoading.setMessage(getString(R.string.progress_message));

			pdLoading.setCancelable(false);
			pdLoading.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("ProductId", ""+Product_Id));
			mAllLevel2Products = (GetAllLevel2Product) mWebAPIRequest.performRequestAsString("http://api.quotes.example/Service.svc/GetAllLevel2Product?", "GET", nameValuePairs, mAllLevel2Products);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pdLoading.dismiss();

			if (mAllLevel2Products != null && mAllLevel2Products.getGetAllLevel2ProductResult() != null) {
				handleResponse(mAllLevel2Products.getGetAllLevel2ProductResult());
			}
		}



		private void handleResponse(ArrayList<GetAllLevel2ProductResult> mAllList) {

			for (int i = 0; i < mAllList.size(); i++) {
				if(LevelNo == CONSTANTS.LEVEL_2){
					mLevel2List.add(new IdValue(mAllList.get(i).getCategoryId(), mAllList.get(i).getCategoryName()));
				} else if(LevelNo == CONSTANTS.LEVEL_3){
					mLevel3List.add(new IdValue(mAllList.get(i).getCategoryId(), mAllList.get(i).getCategoryName()));
				} else if(LevelNo == CONSTANTS.LEVEL_4){
					mLevel4List.add(new IdValue(mAllList.get(i).getCategoryId(), mAllList.get(i).getCategoryName()));
				}

			}

			// A level row is shown only when its list is not empty; otherwise it stays hidden from
			// the earlier reset.
			if(LevelNo == CONSTANTS.LEVEL_2){
				if (mLevel2List.size() > 0) {
					handleSecondLevel();
				}
				if (mAllList.size() > 0) {
					// Only the first item's flag is read, and an empty response leaves the earlier
					// flag value in place.
					mIsNextLevel3CategoryAvailable = mAllList.get(0).getIsNextLevelCategoryAvailable();
				}

			} else if(LevelNo == CONSTANTS.LEVEL_3){
				if(mLevel3List.size() > 0){
					handleThirdLevel();
				}

				if (mAllList.size() > 0) {
					mIsNextLevel4CategoryAvailable = mAllList.get(0).getIsNextLevelCategoryAvailable();
				}
			}
			else if(LevelNo == CONSTANTS.LEVEL_4){
				if(mLevel4List.size() > 0){
					handleFourthLevel();
				}

			}
		}
	}

	/**
	 * Loads the products under mProductId into the product picker list; it changes no views apart
	 * from its progress dialog.
	 */
	private class GetAllLevel1ProductData extends AsyncTask<Void, Void, Void> {

		private ProgressDialog pdLoading ;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mAllProducts = new GetAllLevel1Product();
			mAllProuctsResult.clear();
			mProductList.clear();

			pdLoading = new ProgressDialog(GetProductQuotation.this);
			pdLoading.setTitle(getString(R.string.progress_title));
			pdLoading.setMessage(getString(R.string.progress_message));

			pdLoading.setCancelable(false);
			pdLoading.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("MainCategoryId", ""+mProductId));
			mAllProducts = (GetAllLevel1Product) mWebAPIRequest.performRequestAsString("http://api.quotes.example/Service.svc/GetAllLevel1Product?", "GET", nameValuePairs, mAllProducts);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pdLoading.dismiss();

			if (mAllProducts != null && mAllProducts.getGetAllLevel1ProductResult() != null) {
				handleResponse(mAllProducts.getGetAllLevel1ProductResult());
			}
		}



		private void handleResponse(ArrayList<GetAllLevel1ProductResult> mAllList) {

			for (int i = 0; i < mAllList.size(); i++) {
				mProductList.add(new IdValue(mAllList.get(i).getProductId(), mAllList.get(i).getProductName()));
			}

		}

	}

	@Override
	public void onLoginButtonClicked(int request_id, Bundle extras) {
		Intent intent = new Intent();
		intent.setClass(GetProductQuotation.this, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void onCancelButtonClicked(int request_id, Bundle extras) {
		finish();
	}

}
