/*
 * Shows a scrolling list of news entries from a web service, each row with a title, description,
 * date and first picture, and opens an image pager for an entry's pictures. onCreate builds an
 * empty list and its adapter, then starts NewsData only when a network is reported. Without a
 * network it shows an error, and acknowledging that error closes the screen. NewsData fetches into
 * mNews off the UI thread, then on the UI thread turns each result into a NewsGalleryItem, appends
 * it to the shared newsItems list and tells the adapter to redraw. The adapter reads that same
 * list, so rows appear only once the task finishes.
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
import android.text.format.DateUtils;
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
import org.brasanex.model.GetAllNews;
import org.brasanex.model.GetAllNewsResult;
import org.brasanex.model.NewsGalleryItem;

public class NewsGallery extends AppCompatActivity {

	private ListView listView;
	/**
	 * Shared by reference: the adapter reads it and NewsData appends to it on the UI thread. It
	 * starts empty in onCreate.
	 */
	private List<NewsGalleryItem> newsItems;
	private NewsListAdapter listAdapter;
	private Typeface typeBold,typeRegular;
	private TextView tvTitle;
	/**
	 * Passed to the request as the object to fill and then replaced by what the request returns,
	 * which may be null; onPostExecute checks for that.
	 */
	private GetAllNews mNews;
    private WebAPIRequest mWebAPIRequest;

	/**
	 * Built on the application context rather than the activity; loads each row's image by URL.
	 */
	AQuery aq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_gallery_list);

		listView = (ListView) findViewById(R.id.list);
		tvTitle = (TextView) findViewById(R.id.toolbar_title);

		newsItems = new ArrayList<NewsGalleryItem>();

		// Looked up once here and reused by the adapter for every row.
		typeBold = FontUtils.getTypeface(this, getString(R.string.font_robotocondensed_bold));
		typeRegular = FontUtils.getTypeface(this, getString(R.string.font_robotocondensed_regular));

		tvTitle.setTypeface(typeRegular);
		tvTitle.setText(getString(R.string.menu_news));

		mWebAPIRequest 	= new WebAPIRequest(getApplicationContext());
        mNews = new GetAllNews();

		aq = new AQuery(getApplicationContext());

		// The adapter gets the same list object that NewsData fills later, so notifyDataSetChanged
		// alone is enough to show new items.
		listAdapter = new NewsListAdapter(this, newsItems);
		listView.setAdapter(listAdapter);
		
		// Shown by the list while it has no items
		TextView tvEmpty = (TextView)findViewById(android.R.id.empty);
		tvEmpty.setTypeface(typeRegular);
		listView.setEmptyView(tvEmpty);

		// Without a network no request is made, and the screen closes once the error message is
		// acknowledged.
		if ( Utils.isNetworkAvailable(NewsGallery.this) )  
			new NewsData().execute();
		else
           	UI.showError(NewsGallery.this, getString(R.string.no_internet_connection), new OnAlertListener() {
	            @Override
	            public void onSuccess() {
	                //Close this screen
                    finish();
	            }
	        });
	}

	/**
	 * Binds NewsGalleryItem entries to item_news_gallery rows. It holds newsItems by reference, so
	 * its count follows that list.
	 */
	public class NewsListAdapter extends BaseAdapter {
		private Activity activity;
		private LayoutInflater inflater;
		private List<NewsGalleryItem> feedItems;

		public NewsListAdapter(Activity activity, List<NewsGalleryItem> feedItems) {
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
			// The row id is just its position.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// The inflater is fetched on the first row and kept for later rows.
			if (inflater == null)
				inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Recycled rows keep their old content. Every branch below therefore sets visibility
			// as well as text, so a reused row does not keep the previous item's shown or hidden
			// state.
			if (convertView == null)
				convertView = inflater.inflate(R.layout.item_news_gallery, null);

			TextView txtNewsMsg = (TextView) convertView.findViewById(R.id.txtNewsMsg);
			TextView txtDate = (TextView) convertView.findViewById(R.id.txtDate);
			TextView txtDescription = (TextView) convertView.findViewById(R.id.txtDescription);
			ImageView newsImage = (ImageView) convertView.findViewById(R.id.newsImage);
			TextView txtreadmore = (TextView) convertView.findViewById(R.id.txtreadmore);

			final NewsGalleryItem item = feedItems.get(position);

			txtNewsMsg.setTypeface(typeBold);
			txtreadmore.setTypeface(typeBold);
			txtDate.setTypeface(typeRegular);
			txtDescription.setTypeface(typeRegular);

			// Title
			if (!TextUtils.isEmpty(item.getTitle())){
				txtNewsMsg.setText(item.getTitle());
				txtNewsMsg.setVisibility(View.VISIBLE);
			} else {
				txtNewsMsg.setVisibility(View.GONE);
			}

			// Description
			if (!TextUtils.isEmpty(item.getDescription())){
				txtDescription.setText(item.getDescription());
				txtDescription.setVisibility(View.VISIBLE);
			} else {
				txtDescription.setVisibility(View.GONE);
			}
			
			// Date, sent as "/Date(<millis>+0000)/"
			if (!TextUtils.isEmpty(item.getDate())) {
				// Strips the wrapper so only the millisecond count is left. For example,
				// "/Date(1500000000000+0000)/" becomes "1500000000000". Any other offset or shape
				// leaves extra text behind, and Long.parseLong then throws NumberFormatException.
				String time_Updated = item.getDate().replace("/Date(", "");
                time_Updated = time_Updated.replace("+0000)/", "");
				DateUtils.getRelativeTimeSpanString(Long.parseLong(time_Updated),
                        System.currentTimeMillis(),DateUtils.SECOND_IN_MILLIS);
				txtDate.setText(Utils.getDate(Long.parseLong(time_Updated)));
				txtDate.setVisibility(View.VISIBLE);
			} else {
				txtDate.setVisibility(View.GONE);
			}

			// ReadMore
			txtreadmore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(NewsGallery.this, NewsGalleryPager.class);
					intent.putStringArrayListExtra("newsimages", item.getImage());
					startActivity(intent);
				}
			});

			// Only the first image name is shown in the row. An empty list or a null first entry
			// hides the image view. getImage() must not be null here; onPostExecute always sets a
			// list, though it may be empty.
			if (!item.getImage().isEmpty() && item.getImage().get(0)!=null){
					// The name is appended to the service's news upload folder. The two true flags
					// turn on AQuery's memory and file caches, and the row's progress view shows
					// while the image loads.
					aq.id(newsImage).image("http://api.catalog-backend.example/Uploads/News/"+item.getImage().get(0),true,true).progress(R.id.progress);
					newsImage.setVisibility(View.VISIBLE);
			} else {
					newsImage.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * Loads all news once. A non-cancelable progress dialog covers the fetch, the request runs off
	 * the UI thread, and the list is filled back on the UI thread.
	 */
	private class NewsData extends AsyncTask<Void, Void, Void> {
		
		private ProgressDialog pdLoading;
		private String response = "";
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			pdLoading = new ProgressDialog(NewsGallery.this);
			pdLoading.setTitle(getString(R.string.progress_title));
	    	pdLoading.setMessage(getString(R.string.progress_message));
			pdLoading.setCancelable(false);
			pdLoading.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			// The endpoint takes no parameters, so this list stays empty.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // The request fills and returns mNews. The result is read only in onPostExecute, after
            // this step ends.
            mNews = (GetAllNews) mWebAPIRequest.performRequestAsString("http://api.catalog-backend.example/Service.svc/GetAllNews","GET", nameValuePairs, mNews);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// Dismissed before the null check, so a failed request still clears the dialog.
			pdLoading.dismiss();

			// A null response or a null result list adds nothing, so the empty view set in
			// onCreate stays on screen.
			if (mNews != null && mNews.getGetAllNewsResult() != null) {
				for(int i = 0; i < mNews.getGetAllNewsResult().size(); i++) {
					NewsGalleryItem item = new NewsGalleryItem();

					// Collects image1 to image10 in order and skips nulls, so gaps close up. If
					// only image1 and image3 are set, the list is [image1, image3], and image1
					// becomes the row picture.
					ArrayList<String> arrImages = new ArrayList<String>();
					String image1 = mNews.getGetAllNewsResult().get(i).getImage1();
					String image2 = mNews.getGetAllNewsResult().get(i).getImage2();
					String image3 = mNews.getGetAllNewsResult().get(i).getImage3();
					String image4 = mNews.getGetAllNewsResult().get(i).getImage4();
					String image5 = mNews.getGetAllNewsResult().get(i).getImage5();
					String image6 = mNews.getGetAllNewsResult().get(i).getImage6();
					String image7 = mNews.getGetAllNewsResult().get(i).getImage7();
					String image8 = mNews.getGetAllNewsResult().get(i).getImage8();
					String image9 = mNews.getGetAllNewsResult().get(i).getImage9();
					String image10 = mNews.getGetAllNewsResult().get(i).getImage10();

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

					if(image6 != null){
						arrImages.add(image6);
					}

					if(image7 != null){
						arrImages.add(image7);
					}

					if(image8 != null){
						arrImages.add(image8);
					}
					
					if(image9 != null){
						arrImages.add(image9);
					}

					if(image10 != null){
						arrImages.add(image10);
					}

					item.setTitle(mNews.getGetAllNewsResult().get(i).getTitle());
					item.setDescription(mNews.getGetAllNewsResult().get(i).getDescription());
					// The service's created date becomes the item date that getView unwraps and
					// parses.
					item.setDate(mNews.getGetAllNewsResult().get(i).getCreatedDate());
					item.setImage(arrImages);

					// adding news to news array
					newsItems.add(item);
				}

				// notifying list adapter about data changes
				// so that it renders the list view with updated data
				listAdapter.notifyDataSetChanged();
			}
		}
	}
}
