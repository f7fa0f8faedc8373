/*
 * Guides the user through a chain of choices: category, pole, product and breaking-capacity type.
 * Each choice fetches the next list from a web service in an AsyncTask and hides and clears every
 * later step. The last choice loads seller offers sorted by price. These appear as checkable
 * buttons in a three-column table. The quote button then builds comparison cards for the checked
 * sellers. The steps share state in three places: IdValue lists that feed the SearchableListFrag
 * popups, selections stored as view tags, and two preference keys that limit how many quotations a
 * guest can get.
 */
package org.brasanex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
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
import org.brasanex.model.GetAllCategory;
import org.brasanex.model.GetAllCategoryResult;
import org.brasanex.model.GetAllPole;
import org.brasanex.model.GetAllPoleResult;
import org.brasanex.model.GetAllProductDetails;
import org.brasanex.model.GetAllProductDetailsResult;
import org.brasanex.model.GetAllProducts;
import org.brasanex.model.GetAllProductsResult;
import org.brasanex.model.GetAllTypeBreakingCapacity;
import org.brasanex.model.GetAllTypeResult;
import org.brasanex.model.IdValue;
import org.brasanex.widget.CheckableButton;
import org.brasanex.widget.CompareItem;

/**
 * Implements the LimitExceed listener so the guest-limit dialog can report a login or cancel tap
 * back to this screen.
 */
public class GetQuotation extends AppCompatActivity implements LimitExceed.onLoginActionListener
{

	/**
	 * Holds the IsLoggedIn and SkipCount values that the quote button reads and updates.
	 */
	private PrefsManager mPrefs;
	private WebAPIRequest mWebAPIRequest;
	private TextView tvTitle, tvCategoryTitle, tvCategory, tvPoleTitle, tvPole, tvBreakingCapacityTitle, tvBreakingCapacity;
	private Typeface	typeRegular, typeBold;

	private GetAllCategory mAllCategory;

	ArrayList<GetAllCategoryResult> mAllCategoryResult = new ArrayList<GetAllCategoryResult>();

	private GetAllPole mGetAllPole;

	ArrayList<GetAllPoleResult> mAllPoleResults = new ArrayList<GetAllPoleResult>();

	private GetAllProducts	mAllProducts;

	ArrayList<GetAllProductsResult> mAllProuctsResult = new ArrayList<GetAllProductsResult>();

	private GetAllTypeBreakingCapacity	mGetAllTypeBreakingCapacity;

	ArrayList<GetAllTypeResult>	mGetAllTypeBreakingCapacityResults = new ArrayList<GetAllTypeResult>();

	private TextView	tvProductTitle, tvProduct, tvContactUs;

	private Button		btnGetQuotation;

	private GetAllProductDetails mProductDetail;

	/**
	 * Offers for the current product and type, in ascending price order; getCompareList sets each
	 * offer's selected flag from the seller buttons.
	 */
	ArrayList<GetAllProductDetailsResult> mGetAllProductDetailsResults = new ArrayList<GetAllProductDetailsResult>();

	private TextView	tvSellers;

	private TableLayout mTlayout;

	/**
	 * The table row being filled at the moment; DisplayCompanyListing starts a new one before
	 * every third seller button.
	 */
	private TableRow tr;

	private LinearLayout	llCompareList;

	/**
	 * Entries shown by the category popup; GetAllCategoryData clears and refills it, and it stays
	 * empty if the request returns nothing.
	 */
	ArrayList<IdValue> mCategoryList = new ArrayList<IdValue>();

	ArrayList<IdValue> mPoleList = new ArrayList<IdValue>();

	ArrayList<IdValue> mProductList = new ArrayList<IdValue>();

	ArrayList<IdValue> mTypeBreakingCapacity = new ArrayList<IdValue>();

	/**
	 * One IdValue per offer (company id and company name) in price order, turned into buttons by
	 * DisplayCompanyListing.
	 */
	ArrayList<IdValue> mCompanyList = new ArrayList<IdValue>();

	/**
	 * The seller buttons now in the table; getCompareList reads their checked state, and every
	 * reset or rebuild empties it together with the table.
	 */
	ArrayList<View> llCompanyList = new ArrayList<View>();

	/**
	 * Label made from the chosen category, pole and product; each comparison card copies it, and
	 * every reset sets it back to empty.
	 */
	String Product_Name = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_quotation);

		// Preferences are loaded here, before any listener below can read the login flag or the
		// skip count.
		mPrefs = new PrefsManager();
		mPrefs.getPrefs(getApplicationContext());

		mWebAPIRequest = new WebAPIRequest(getApplicationContext());

		tvTitle = (TextView) findViewById(R.id.toolbar_title);

		mTlayout = (TableLayout) findViewById(R.id.tblCompany);

		btnGetQuotation = (Button) findViewById(R.id.btnGetQuotation);

		tvCategoryTitle = (TextView) findViewById(R.id.tvCategoryTitle);

		tvPoleTitle = (TextView) findViewById(R.id.tvPoleTitle);

		tvBreakingCapacityTitle = (TextView) findViewById(R.id.tvBreakingCapacityTitle);

		tvProductTitle = (TextView) findViewById(R.id.tvProductTitle);

		tvCategory = (TextView) findViewById(R.id.tvCategory);

		tvPole = (TextView) findViewById(R.id.tvPole);

		tvBreakingCapacity = (TextView) findViewById(R.id.tvBreakingCapacity);

		tvProduct = (TextView) findViewById(R.id.tvProduct);

		tvSellers = (TextView) findViewById(R.id.tvSellers);

		tvContactUs = (TextView) findViewById(R.id.tvContactUs);

		llCompareList = (LinearLayout) findViewById(R.id.llCompareList);

		typeBold = FontUtils.getTypeface(this, getString(R.string.font_robotocondensed_bold));
		typeRegular = FontUtils.getTypeface(this, getString(R.string.font_robotocondensed_regular));

		tvTitle.setTypeface(typeRegular);
		tvTitle.setText(getString(R.string.menu_quote));

		tvCategoryTitle.setTypeface(typeBold);

		tvPoleTitle.setTypeface(typeBold);

		tvBreakingCapacityTitle.setTypeface(typeBold);

		tvProductTitle.setTypeface(typeBold);

		tvCategory.setTypeface(typeRegular);

		tvPole.setTypeface(typeRegular);

		tvBreakingCapacity.setTypeface(typeRegular);

		tvProduct.setTypeface(typeRegular);

		tvSellers.setTypeface(typeRegular);

		tvContactUs.setTypeface(typeBold);

		tvContactUs.setText(Html.fromHtml(getString(R.string.tv_contact)));

		btnGetQuotation.setTypeface(typeBold);

		// At first only the category picker is visible; each later picker appears once the step
		// before it has a value.
		tvPoleTitle.setVisibility(View.GONE);

		tvBreakingCapacityTitle.setVisibility(View.GONE);

		tvProductTitle.setVisibility(View.GONE);

		tvPole.setVisibility(View.GONE);

		tvBreakingCapacity.setVisibility(View.GONE);

		tvProduct.setVisibility(View.GONE);

		btnGetQuotation.setVisibility(View.GONE);

		tvContactUs.setVisibility(View.GONE);

		// The category list is the first fetch; with no network the error dialog closes the
		// screen, because no step can be chosen without it.
		if (Utils.isNetworkAvailable(GetQuotation.this))
		{
			GetAllCategoryData task = new GetAllCategoryData();
			task.execute();
		}
		else
		{
			UI.showError(GetQuotation.this, getString(R.string.no_internet_connection), new OnAlertListener()
			{
				@Override
				public void onSuccess()
				{
					finish();
				}
			});
		}

		tvContactUs.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(GetQuotation.this, BusinessContact.class);
				startActivity(intent);
			}
		});

		tvCategory.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A selection is kept as a tag keyed by the view's own id; it is null until
				// something is picked, and the popup gets it as the current choice.
				final IdValue selected_idvalue = (IdValue) tvCategory.getTag(tvCategory.getId());
                // All four pickers use the same SearchableListFrag.TAG, so while any popup is open
                // a tap on any picker does nothing.
                if(!hasExistingPopup(SearchableListFrag.TAG))
                {
                    final SearchableListFrag searchable_list_frag = new SearchableListFrag(GetQuotation.this.getResources().getString(R.string.tv_category), mCategoryList, selected_idvalue, new SearchableListFrag.onSelectionListener() {
                        @Override
                        public void onSelected(IdValue selected_idvalue) {
                            tvCategory.setTag(tvCategory.getId(), selected_idvalue);
                            tvCategory.setText(selected_idvalue.getValue());
                            // resetAll hides the pole views, so it has to run before they are
                            // shown again here; in the other order the pole picker would stay
                            // hidden.
                            resetAll();
                            tvPoleTitle.setVisibility(View.VISIBLE);
                            tvPole.setVisibility(View.VISIBLE);
                            if(Utils.isNetworkAvailable(GetQuotation.this))
                            {
                                // The pole request sends no parameters.
                                GetAllPoleData	mGetAllPoleData = new GetAllPoleData();
                                mGetAllPoleData.execute();
                            }
                            else
                            {
                                UI.showError(GetQuotation.this, getString(R.string.no_internet_connection), new OnAlertListener() {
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

		tvPole.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				final IdValue selected_idvalue = (IdValue) tvPole.getTag(tvPole.getId());
                if(!hasExistingPopup(SearchableListFrag.TAG))
                {
                    final SearchableListFrag searchable_list_frag = new SearchableListFrag(GetQuotation.this.getResources().getString(R.string.tv_type), mPoleList, selected_idvalue, new SearchableListFrag.onSelectionListener() {
                        @Override
                        public void onSelected(IdValue selected_idvalue) {
                            tvPole.setTag(tvPole.getId(), selected_idvalue);
                            tvPole.setText(selected_idvalue.getValue());
                            // Keeps the category but clears the product choice and everything
                            // after it, then shows the product picker and loads its list.
                            resetProducts();
                            tvProductTitle.setVisibility(View.VISIBLE);
                            tvProduct.setVisibility(View.VISIBLE);
                            if(Utils.isNetworkAvailable(GetQuotation.this))
                            {
                                GetAllProductData	mGetAllProductData = new GetAllProductData();
                                mGetAllProductData.execute();
                            }
                            else
                            {
                                UI.showError(GetQuotation.this, getString(R.string.no_internet_connection), new OnAlertListener() {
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

		tvProduct.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				final IdValue selected_idvalue = (IdValue) tvProduct.getTag(tvProduct.getId());
                if(!hasExistingPopup(SearchableListFrag.TAG))
                {
                    final SearchableListFrag searchable_list_frag = new SearchableListFrag(GetQuotation.this.getResources().getString(R.string.tv_product), mProductList, selected_idvalue, new SearchableListFrag.onSelectionListener() {
                        @Override
                        public void onSelected(IdValue selected_idvalue) {
                            tvProduct.setTag(tvProduct.getId(), selected_idvalue);
                            tvProduct.setText(selected_idvalue.getValue());
                            // Clears the old type choice and the seller table before the type list
                            // is reloaded for the new product.
                            resetTypeBreakingCapacity();
                            tvBreakingCapacityTitle.setVisibility(View.VISIBLE);
                            tvBreakingCapacity.setVisibility(View.VISIBLE);
                            if(Utils.isNetworkAvailable(GetQuotation.this))
                            {
                                GetAllTypeBreakingCapacityData	mGetAllTypeBreakingCapacityData = new GetAllTypeBreakingCapacityData();
                                mGetAllTypeBreakingCapacityData.execute();
                            }
                            else
                            {
                                UI.showError(GetQuotation.this, getString(R.string.no_internet_connection), new OnAlertListener() {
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

		tvBreakingCapacity.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				final IdValue selected_idvalue = (IdValue) tvBreakingCapacity.getTag(tvBreakingCapacity.getId());
                if(!hasExistingPopup(SearchableListFrag.TAG))
                {
                    final SearchableListFrag searchable_list_frag = new SearchableListFrag(GetQuotation.this.getResources().getString(R.string.tv_type_breaking), mTypeBreakingCapacity, selected_idvalue, new SearchableListFrag.onSelectionListener() {
                        @Override
                        public void onSelected(IdValue selected_idvalue) {
                            tvBreakingCapacity.setTag(tvBreakingCapacity.getId(), selected_idvalue);
                            tvBreakingCapacity.setText(selected_idvalue.getValue());
                            // A new type drops the seller table and compare cards from the
                            // previous type before the offers are fetched again.
                            resetSellers();
                            btnGetQuotation.setVisibility(View.VISIBLE);

                            // Both ids stay 0 when their tag is absent, and 0 is sent to the
                            // service as it stands.
                            int P_Id = 0, T_Id = 0;

                            if(tvProduct.getTag(tvProduct.getId())!=null)
                            {
                                IdValue selected_Pidvalue = (IdValue) tvProduct.getTag(tvProduct.getId());
                                P_Id = selected_Pidvalue.getId();
                            }

                            if(tvBreakingCapacity.getTag(tvBreakingCapacity.getId())!=null)
                            {
                                IdValue selected_Tidvalue = (IdValue) tvBreakingCapacity.getTag(tvBreakingCapacity.getId());
                                T_Id = selected_Tidvalue.getId();
                            }

                            if(Utils.isNetworkAvailable(GetQuotation.this))
                            {
                                GetProductDetailData task = new GetProductDetailData(P_Id, T_Id);
                                task.execute();
                            }
                            else
                            {
                                UI.showError(GetQuotation.this, getString(R.string.no_internet_connection), new OnAlertListener() {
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

		btnGetQuotation.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				// Guests get a limited number of quotations before login is required
				if(!mPrefs.getBoolean("IsLoggedIn", false) && mPrefs.getInt("SkipCount", 0) <= CONSTANTS.TOTAL_LIMIT)
				{
					// The count is read before it is raised and the check uses <=. With
					// TOTAL_LIMIT at 2, counts 0, 1 and 2 pass, so the fourth click by a guest
					// opens the limit dialog.
					int currentcount = mPrefs.getInt("SkipCount", 0);
					mPrefs.editPrefs();
					mPrefs.putInt("SkipCount", currentcount+1);
					mPrefs.commitPrefs();

					final IdValue selected_idvalue_cat = (IdValue) tvCategory.getTag(tvCategory.getId());
					final IdValue selected_idvalue_type = (IdValue) tvPole.getTag(tvPole.getId());
					final IdValue selected_idvalue_product = (IdValue) tvProduct.getTag(tvProduct.getId());
					// Joins the category, pole and product values with the space string resource
					// between them; the breaking-capacity type is not part of the name.
					Product_Name = "";
					Product_Name = Product_Name.concat(selected_idvalue_cat.getValue());
					Product_Name = Product_Name.concat(getString(R.string.space));
					Product_Name = Product_Name.concat(selected_idvalue_type.getValue());
					Product_Name = Product_Name.concat(getString(R.string.space));
					Product_Name = Product_Name.concat(selected_idvalue_product.getValue());

					tvContactUs.setVisibility(View.VISIBLE);

					// Product_Name has to be set before this call, because every card built there
					// copies it.
					getCompareList();

				}
				else if(mPrefs.getBoolean("IsLoggedIn", false))
				{
					final IdValue selected_idvalue_cat = (IdValue) tvCategory.getTag(tvCategory.getId());
					final IdValue selected_idvalue_type = (IdValue) tvPole.getTag(tvPole.getId());
					final IdValue selected_idvalue_product = (IdValue) tvProduct.getTag(tvProduct.getId());
					Product_Name = "";
					Product_Name = Product_Name.concat(selected_idvalue_cat.getValue());
					Product_Name = Product_Name.concat(getString(R.string.space));
					Product_Name = Product_Name.concat(selected_idvalue_type.getValue());
					Product_Name = Product_Name.concat(getString(R.string.space));
					Product_Name = Product_Name.concat(selected_idvalue_product.getValue());

					tvContactUs.setVisibility(View.VISIBLE);

					getCompareList();

				}
				else
                {
                    // A guest over the limit gets the LimitExceed dialog. Its buttons call
                    // onLoginButtonClicked or onCancelButtonClicked, and the tag check stops
                    // repeated taps from stacking dialogs.
                    if(!hasExistingPopup("limit_dialog"))
                    {
                        DialogFragment dialogFrag = LimitExceed.newInstance();
                        dialogFrag.show(getSupportFragmentManager().beginTransaction(), "limit_dialog");
                    }
                }

			}
		});

	}

	/**
	 * Undoes everything after the category: hides the later pickers and the quote button, empties
	 * the seller table and the cards, and puts back the pole and product placeholder text with
	 * null tags. The breaking-capacity tag is not cleared here; resetTypeBreakingCapacity clears
	 * it when the next product is picked.
	 */
	private void resetAll()
	{
		tvPoleTitle.setVisibility(View.GONE);
		tvProductTitle.setVisibility(View.GONE);
		tvPole.setVisibility(View.GONE);
		tvProduct.setVisibility(View.GONE);
		tvBreakingCapacityTitle.setVisibility(View.GONE);
		tvBreakingCapacity.setVisibility(View.GONE);
		btnGetQuotation.setVisibility(View.GONE);
		tvSellers.setVisibility(View.GONE);
		llCompanyList.clear();
		mTlayout.removeAllViews();
		llCompareList.removeAllViews();
		Product_Name = "";
		tvPole.setTag(tvPole.getId(), null);
		tvPole.setText(getString(R.string.tv_type));

		tvProduct.setTag(tvProduct.getId(), null);
		tvProduct.setText(getString(R.string.tv_product));

	}

	/**
	 * Same as resetAll but starts one step later, so the pole choice stays visible and selected.
	 */
	private void resetProducts()
	{
		tvProductTitle.setVisibility(View.GONE);
		tvProduct.setVisibility(View.GONE);
		tvBreakingCapacityTitle.setVisibility(View.GONE);
		tvBreakingCapacity.setVisibility(View.GONE);
		btnGetQuotation.setVisibility(View.GONE);
		tvSellers.setVisibility(View.GONE);
		llCompanyList.clear();
		mTlayout.removeAllViews();
		llCompareList.removeAllViews();
		Product_Name = "";

		tvProduct.setTag(tvProduct.getId(), null);
		tvProduct.setText(getString(R.string.tv_product));
	}

	/**
	 * Clears only the type choice and the seller results; category, pole and product stay as they
	 * are.
	 */
	private void resetTypeBreakingCapacity()
	{
		btnGetQuotation.setVisibility(View.GONE);
		tvSellers.setVisibility(View.GONE);
		llCompanyList.clear();
		mTlayout.removeAllViews();
		llCompareList.removeAllViews();
		Product_Name = "";
		tvBreakingCapacity.setTag(tvBreakingCapacity.getId(), null);
		tvBreakingCapacity.setText(getString(R.string.tv_type_breaking));
	}

	/**
	 * Clears only the seller table, the compare cards and the product label, and keeps every
	 * picker's value.
	 */
	private void resetSellers()
	{
		btnGetQuotation.setVisibility(View.GONE);
		tvSellers.setVisibility(View.GONE);
		llCompanyList.clear();
		mTlayout.removeAllViews();
		llCompareList.removeAllViews();
		Product_Name = "";

	}

	/**
	 * Runs in two passes. First it copies each seller button's checked state onto the matching
	 * offers. Then it rebuilds the comparison cards from the offers now marked selected. The cards
	 * appear in the order of mGetAllProductDetailsResults, so the cheapest selected seller comes
	 * first.
	 */
	private void getCompareList()
	{

		for(int k=0; k<llCompanyList.size(); k++)
		{
			View v = llCompanyList.get(k);

			if(v instanceof CheckableButton)
			{
				String name = ((CheckableButton) v).getText().toString();

				// Buttons and offers are matched by company name, so every offer that has the same
				// name as a button takes that button's checked state.
				for (int p = 0; p < mGetAllProductDetailsResults.size(); p++) {
					if (mGetAllProductDetailsResults.get(p).getCompanyName().equals(name)) {
						mGetAllProductDetailsResults.get(p).setSelected(((CheckableButton) v).isChecked());
					}
				}
			}
		}


		// The cards are rebuilt from scratch on each click, so unchecking a seller and pressing
		// the button again removes its card.
		llCompareList.removeAllViews();
		Log.d("Compare", mGetAllProductDetailsResults.toString());
		for(int i=0; i<mGetAllProductDetailsResults.size(); i++)
		{
			if(mGetAllProductDetailsResults.get(i).isSelected())
			{
				CompareItem CItem = new CompareItem(this);
				CItem.setCompany(mGetAllProductDetailsResults.get(i).getCompanyName());

				// The catalogue number is filled into the tv_cat_no format string; the price
				// becomes text by concatenation with an empty string.
				CItem.setDescription(getString(R.string.tv_cat_no, mGetAllProductDetailsResults.get(i).getCatalogueNumber()));

				CItem.setProduct(Product_Name);
				CItem.setPrice(""+mGetAllProductDetailsResults.get(i).getPrice());

				CItem.setStock(getString(R.string.tv_stock)+" "+mGetAllProductDetailsResults.get(i).getQuantity());

				// The stock indicator shows only for a positive quantity, so a quantity of 0 or
				// less hides it.
				if(mGetAllProductDetailsResults.get(i).getQuantity()>0)
				{
					CItem.visibleStock(true);
				}
				else
				{
					CItem.visibleStock(false);
				}

				// The discount marker is on only when the discount is above zero.
				if(mGetAllProductDetailsResults.get(i).getDiscount()>0)
				{
					CItem.DiscountAvailable(true);
				}
				else
				{
					CItem.DiscountAvailable(false);
				}

				llCompareList.addView(CItem);
			}
		}

	}

	/**
	 * Lays out one checkable button per distinct company id, three to a row, then shows the seller
	 * count. The map drops duplicate ids and keeps the price order of the offers.
	 */
	private void DisplayCompanyListing()
	{
		// Keyed by company id as a string. A LinkedHashMap keeps insertion order, so the price
		// order holds; a repeated id keeps its first position but takes the later name.
		LinkedHashMap<String, String> company_list = new LinkedHashMap<String, String>();

		for(int d=0; d<mCompanyList.size(); d++)
		{
			company_list.put(String.valueOf(mCompanyList.get(d).getId()), mCompanyList.get(d).getValue());
		}

		// len counts the entries handled so far and decides when a new row starts.
		int len = 0, columns = 3;

		llCompanyList.clear();
		mTlayout.removeAllViews();

		Set<?> set = company_list.entrySet();

		Iterator<?> i = set.iterator();

		while (i.hasNext()) {

			Map.Entry me = (Map.Entry) i.next();

			// A new row starts when len is 0, 3, 6 and so on. For example, five sellers give a row
			// of three and a row of two.
			if (len % columns == 0) {
				tr = new TableRow(this);
				mTlayout.addView(tr);
			}

			// A width of 0 with weight 1 makes the buttons in a row share its width equally.
			TableRow.LayoutParams layoutParams = new TableRow.LayoutParams( 0, LayoutParams.WRAP_CONTENT, 1);
			layoutParams.setMargins( 10, 10, 10, 10);

			// If anything here throws, the error is only logged. That entry gets no button and is
			// left out of the seller count, while len still advances, so the next entry keeps its
			// column position.
			try
			{
				CheckableButton checkable = new CheckableButton(this);
				// The button id is the company id, parsed back from the map key that
				// String.valueOf made.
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

				// setBackground exists only from Jelly Bean on, so older versions use
				// setBackgroundDrawable.
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
					checkable.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkable_background));
				else
					checkable.setBackground(getResources().getDrawable(R.drawable.checkable_background));

				tr.addView(checkable, layoutParams);
				llCompanyList.add(checkable);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			len++;

		}

		// The count is the number of buttons actually created, not the number of offers received.
		tvSellers.setText(Html.fromHtml(getString(R.string.tv_sellers, ""+llCompanyList.size())));
		tvSellers.setVisibility(View.VISIBLE);
	}

    /**
     * True when a fragment with this tag is already attached; callers use it to stop a second
     * popup or dialog from opening on top of the first.
     */
    private boolean hasExistingPopup(String tag)
    {
        Fragment prev = getSupportFragmentManager().findFragmentByTag(tag);
        return prev != null;
    }

	/**
	 * Opens the login screen with CLEAR_TOP and closes this one, so the guest flow is not kept
	 * behind the login screen.
	 */
	@Override
	public void onLoginButtonClicked(int request_id, Bundle extras)
	{
		Intent intent = new Intent();
		intent.setClass(GetQuotation.this, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();

	}

	/**
	 * Cancelling the limit dialog closes the quotation screen.
	 */
	@Override
	public void onCancelButtonClicked(int request_id, Bundle extras)
	{
		finish();
	}

	/**
	 * All five tasks work the same way. onPreExecute, on the UI thread, makes a fresh model,
	 * clears the shared lists and shows a blocking progress dialog. doInBackground runs the GET.
	 * onPostExecute dismisses the dialog and fills the picker list only when the response and its
	 * result list are both non-null.
	 */
	private class GetAllCategoryData extends AsyncTask<Void, Void, Void>
	{
		private ProgressDialog pdLoading;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// A fresh instance goes into the request, and the result is cast back to the same
			// type.
			mAllCategory = new GetAllCategory();
			mAllCategoryResult.clear();
			mCategoryList.clear();

			pdLoading = new ProgressDialog(GetQuotation.this);
			pdLoading.setTitle(getString(R.string.progress_title));
			pdLoading.setMessage(getString(R.string.progress_message));
			// The dialog cannot be dismissed, which keeps the user from opening a picker while its
			// list is still loading.
			pdLoading.setCancelable(false);
			pdLoading.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			mAllCategory = (GetAllCategory) mWebAPIRequest.performRequestAsString("http://api.quotes.example/Service.svc/GetAllCategory",
					"GET", nameValuePairs, mAllCategory);
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pdLoading.dismiss();

			// If either the response or its list is null, mCategoryList stays empty and the
			// category popup opens with no entries.
			if(mAllCategory != null && mAllCategory.getGetAllCategoryResult() != null)
			{
				handleResponse(mAllCategory.getGetAllCategoryResult());
			}
		}

		private void handleResponse(ArrayList<GetAllCategoryResult>	mAllList)
		{
			for(int i=0; i<mAllList.size(); i++)
			{
				mCategoryList.add(new IdValue(mAllList.get(i).getCategoryId(), mAllList.get(i).getCategoryName()));
			}
		}
	}

	private class GetAllPoleData extends AsyncTask<Void, Void, Void>
	{
		private ProgressDialog pdLoading;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			mGetAllPole = new GetAllPole();
			mAllPoleResults.clear();
			mPoleList.clear();

			pdLoading = new ProgressDialog(GetQuotation.this);
			pdLoading.setTitle(getString(R.string.progress_title));
			pdLoading.setMessage(getString(R.string.progress_message));
			pdLoading.setCancelable(false);
			pdLoading.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			mGetAllPole = (GetAllPole) mWebAPIRequest.performRequestAsString("http://api.quotes.example/Service.svc/GetAllPole",
					"GET", nameValuePairs, mGetAllPole);
			return null;

		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			pdLoading.dismiss();

			// A null response leaves mPoleList empty, so the pole popup opens with nothing to
			// pick.
			if(mGetAllPole != null && mGetAllPole.getGetAllPoleResult() != null)
			{
				handleResponse(mGetAllPole.getGetAllPoleResult());
			}
		}

		private void handleResponse(ArrayList<GetAllPoleResult>	mAllList)
		{
			for(int i=0; i<mAllList.size(); i++)
			{
				mPoleList.add(new IdValue(mAllList.get(i).getPoleId(), mAllList.get(i).getPoleName()));
			}
		}
	}

	private class GetAllProductData extends AsyncTask<Void, Void, Void>
	{
		private ProgressDialog pdLoading;

		private int Category_Id, Pole_Id;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			mAllProducts = new GetAllProducts();
			mAllProuctsResult.clear();
			mProductList.clear();

			// The ids are read from the view tags here on the UI thread, so doInBackground never
			// touches views; with no tag, an id stays 0.
			if(tvCategory.getTag(tvCategory.getId())!=null)
			{
				IdValue selected_idvalue = (IdValue) tvCategory.getTag(tvCategory.getId());
				Category_Id = selected_idvalue.getId();
			}

			if(tvPole.getTag(tvPole.getId())!=null)
			{
				IdValue selected_idvalue = (IdValue) tvPole.getTag(tvPole.getId());
				Pole_Id = selected_idvalue.getId();
			}

			pdLoading = new ProgressDialog(GetQuotation.this);
			pdLoading.setTitle(getString(R.string.progress_title));
			pdLoading.setMessage(getString(R.string.progress_message));
			pdLoading.setCancelable(false);
			pdLoading.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// The ints become string values by concatenation and go into the request as name-value
			// pairs.
			nameValuePairs.add(new BasicNameValuePair("CategoryId", ""+Category_Id));
			nameValuePairs.add(new BasicNameValuePair("PoleId", ""+Pole_Id));

			mAllProducts = (GetAllProducts) mWebAPIRequest.performRequestAsString("http://api.quotes.example/Service.svc/GetAllProducts?",
					"GET", nameValuePairs, mAllProducts);
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pdLoading.dismiss();

			if(mAllProducts != null && mAllProducts.getGetAllProductsResult() != null)
			{
				handleResponse(mAllProducts.getGetAllProductsResult());
			}
		}

		private void handleResponse(ArrayList<GetAllProductsResult>	mAllList)
		{
			for(int i=0; i<mAllList.size(); i++)
			{
				mProductList.add(new IdValue(mAllList.get(i).getProductId(), mAllList.get(i).getProductName()));
			}

		}
	}

	private class GetAllTypeBreakingCapacityData extends AsyncTask<Void, Void, Void>
	{
		private ProgressDialog pdLoading;

		private int Category_Id, Pole_Id, Product_Id;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			mGetAllTypeBreakingCapacity = new GetAllTypeBreakingCapacity();
			mGetAllTypeBreakingCapacityResults.clear();
			mTypeBreakingCapacity.clear();

			// Reads the category, pole and product selections on the UI thread before the request
			// runs; each id stays 0 when its tag is null.
			if(tvCategory.getTag(tvCategory.getId())!=null)
			{
				IdValue selected_idvalue = (IdValue) tvCategory.getTag(tvCategory.getId());
				Category_Id = selected_idvalue.getId();
			}

			if(tvPole.getTag(tvPole.getId())!=null)
			{
				IdValue selected_idvalue = (IdValue) tvPole.getTag(tvPole.getId());
				Pole_Id = selected_idvalue.getId();
			}

			if(tvProduct.getTag(tvProduct.getId())!=null)
			{
				IdValue selected_idvalue = (IdValue) tvProduct.getTag(tvProduct.getId());
				Product_Id = selected_idvalue.getId();
			}

			pdLoading = new ProgressDialog(GetQuotation.this);
			pdLoading.setTitle(getString(R.string.progress_title));
			pdLoading.setMessage(getString(R.string.progress_message));
			pdLoading.setCancelable(false);
			pdLoading.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("CategoryId", ""+Category_Id));
			nameValuePairs.add(new BasicNameValuePair("PoleId", ""+Pole_Id));
			nameValuePairs.add(new BasicNameValuePair("ProductId", ""+Product_Id));

			mGetAllTypeBreakingCapacity = (GetAllTypeBreakingCapacity) mWebAPIRequest.performRequestAsString("http://api.quotes.example/Service.svc/GetAllType?",
					"GET", nameValuePairs, mGetAllTypeBreakingCapacity);
			return null;

		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			pdLoading.dismiss();

			if(mGetAllTypeBreakingCapacity != null && mGetAllTypeBreakingCapacity.getGetAllTypeResult() != null)
			{
				handleResponse(mGetAllTypeBreakingCapacity.getGetAllTypeResult());
			}
		}

		private void handleResponse(ArrayList<GetAllTypeResult>	mAllList)
		{
			for(int i=0; i<mAllList.size(); i++)
			{
				mTypeBreakingCapacity.add(new IdValue(mAllList.get(i).getTypeId(), mAllList.get(i).getTypeName()));
			}

			// This runs only when exactly one type comes back. An empty list or a longer one takes
			// neither branch and leaves the picker as onSelected showed it.
			if(mTypeBreakingCapacity.size()==1)
			{
				// A single "none" type means there is nothing to choose, so load the sellers right away
				if(mTypeBreakingCapacity.get(0).getValue().equalsIgnoreCase("none"))
				{
					tvBreakingCapacityTitle.setVisibility(View.GONE);
					tvBreakingCapacity.setVisibility(View.GONE);
					btnGetQuotation.setVisibility(View.VISIBLE);

					// T_Id comes straight from the single entry, because the type picker is hidden
					// and its tag is never set on this path.
					int P_Id = 0, T_Id;

					if(tvProduct.getTag(tvProduct.getId())!=null)
					{
						IdValue selected_idvalue = (IdValue) tvProduct.getTag(tvProduct.getId());
						P_Id = selected_idvalue.getId();
					}

					T_Id = mTypeBreakingCapacity.get(0).getId();

					if(Utils.isNetworkAvailable(GetQuotation.this))
					{
						GetProductDetailData task = new GetProductDetailData(P_Id, T_Id);
						task.execute();
					}
					else
					{
						UI.showError(GetQuotation.this, getString(R.string.no_internet_connection), new OnAlertListener() {
							@Override
							public void onSuccess() {
								finish();
							}
						});
					}
				}
				else
				{
					tvBreakingCapacityTitle.setVisibility(View.VISIBLE);
					tvBreakingCapacity.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Loads seller offers for one product and type. The ids come from the constructor, not from
	 * the views, so the caller decides which type to send, including the automatic "none" case.
	 */
	private class GetProductDetailData extends AsyncTask<Void, Void, Void>
	{
		private ProgressDialog pdLoading;

		private int Product_Id, Type_Id;

		public GetProductDetailData(int product_Id, int type_Id)
		{
			super();
			this.Product_Id = product_Id;
			this.Type_Id = type_Id;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			mProductDetail = new GetAllProductDetails();
			// Both lists are cleared first, because handleResponse uses addAll and results from an
			// earlier fetch would otherwise pile up.
			mGetAllProductDetailsResults.clear();
			mCompanyList.clear();

			pdLoading = new ProgressDialog(GetQuotation.this);
			pdLoading.setTitle(getString(R.string.progress_title));
			pdLoading.setMessage(getString(R.string.progress_message));
			pdLoading.setCancelable(false);
			pdLoading.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("ProductId", ""+Product_Id));
			nameValuePairs.add(new BasicNameValuePair("TypeId", ""+Type_Id));

			mProductDetail = (GetAllProductDetails) mWebAPIRequest.performRequestAsString("http://api.quotes.example/Service.svc/GetAllProductDetails?",
					"GET", nameValuePairs, mProductDetail);
			return null;

		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			pdLoading.dismiss();

			if(mProductDetail != null && mProductDetail.getGetAllProductDetailsResult() != null)
			{
				handleResponse(mProductDetail.getGetAllProductDetailsResult());
			}
		}

		private void handleResponse(ArrayList<GetAllProductDetailsResult>	mAllList)
		{
			// Cheapest offers first
			Collections.sort(mAllList, new Comparator<GetAllProductDetailsResult>()
			{
				@Override
				public int compare(GetAllProductDetailsResult lhs, GetAllProductDetailsResult rhs)
				{
					// A three-way price comparison. For prices 12 and 9.5 it returns 1, so 9.5
					// sorts first. Collections.sort is stable, so offers with equal prices keep
					// the server's order.
					return (lhs.getPrice() == rhs.getPrice() ? 0 : (lhs.getPrice() < rhs.getPrice() ? -1 : 1));
				}

			});

			// The sorted offers go into the shared list, so the seller buttons and the comparison
			// cards follow the same price order.
			mGetAllProductDetailsResults.addAll(mAllList);

			for(int i=0; i<mAllList.size(); i++)
			{
				mCompanyList.add(new IdValue(mAllList.get(i).getCompanyId(), mAllList.get(i).getCompanyName()));
			}

			// The seller table is built only after both lists are filled, because
			// DisplayCompanyListing reads mCompanyList and rebuilds llCompanyList.
			DisplayCompanyListing();
		}
	}

}
