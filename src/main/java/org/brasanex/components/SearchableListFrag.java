/*
 * Shows a dialog with a title, a search box and a list of IdValue items, and reports the tapped
 * item through onSelectionListener before closing. Each keystroke in the search box runs the
 * adapter's Filter. The Filter swaps the outer mDisplayedValues field to the matching items, and
 * both the adapter and the item-click handler read that field, so list positions always refer to
 * the list currently shown. The initially selected item is located once, in the constructor, by
 * comparing values, and is then checked in the list after the views are built.
 */
package org.brasanex.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.brasanex.R;
import org.brasanex.common.FontUtils;
import org.brasanex.model.IdValue;

/**
 * The system recreates fragments through the no-argument constructor, which leaves the title and
 * listener null and the list empty.
 */
@SuppressLint("ValidFragment")
public class SearchableListFrag extends DialogFragment {

	public static final String TAG = SearchableListFrag.class.getSimpleName();

	private TextView tvTitle;
	private EditText etSearch;
	private ListView lvOptions;

	private Typeface typeRegular;
	private String mTitle;

	private ArrayList<IdValue> mIdValueList = new ArrayList<IdValue>();
	/**
	 * Shared by the adapter and the click handler; it starts as the very same list object passed
	 * in, and is replaced by the filter results later.
	 */
	private ArrayList<IdValue> mDisplayedValues;
	private IdValue mSelectedIdValue;
	/**
	 * Stays -1 when no selection is given or no item's value matches it.
	 */
	private int selectedIndex = -1;

	private IdValueAdapter mIdValueAdapter;

	private onSelectionListener mOnSelectionListener;

	// Constructor : Receiving the list and the current selection and
	// initialising other required variables

	public SearchableListFrag(String title, ArrayList<IdValue> idvalue_list, IdValue selected_idvalue,
			onSelectionListener selection_listener) {
		mIdValueList = idvalue_list;
		mSelectedIdValue = selected_idvalue;

		mOnSelectionListener = selection_listener;
		mTitle = title;

		// The match is by getValue() text rather than by object identity, and the first equal
		// entry wins; for example, with the values "A", "B", "B" and a selection of "B",
		// selectedIndex becomes 1.
		if (selected_idvalue != null)
			for (int i = 0; i < idvalue_list.size(); i++) {
				if (idvalue_list.get(i).getValue().equals(selected_idvalue.getValue())) {
					selectedIndex = i;
					break;
				}
			}

	}

	public SearchableListFrag() {
	}

	@Override
	public void onStart() {
		super.onStart();
		updateLayoutParams();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.d(TAG, "onConfigurationChanged");
		updateLayoutParams();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View root = inflater.inflate(R.layout.frag_searchablelist, container, false);
		initialize(root);
		// Asking for no title is allowed here because DialogFragment attaches the content view to
		// the dialog only after onCreateView returns, and a window feature must be requested
		// before that.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		return root;
	}

	// Method to initialise Required variables and other things

	private void initialize(View root) {
		tvTitle = (TextView) root.findViewById(R.id.toolbar_title);
		etSearch = (EditText) root.findViewById(R.id.etSearch);
		lvOptions = (ListView) root.findViewById(R.id.lvOptions);

		typeRegular = FontUtils.getTypeface(getActivity(), getString(R.string.font_robotocondensed_regular));

		tvTitle.setText(mTitle);

		// Setting Adapter to the options list

		mIdValueAdapter = new IdValueAdapter(getActivity(), mIdValueList);
		lvOptions.setAdapter(mIdValueAdapter);
		mIdValueAdapter.notifyDataSetChanged();

		// Font Changes and empty view
		TextView tvEmpty = (TextView) root.findViewById(android.R.id.empty);
		tvEmpty.setTypeface(typeRegular);
		lvOptions.setEmptyView(tvEmpty);
		tvTitle.setTypeface(typeRegular);

		lvOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				// The position indexes mDisplayedValues, so after a search it picks from the
				// filtered items rather than from the full list.
				mOnSelectionListener.onSelected(mDisplayedValues.get(position));
				dismiss();

			}
		});

		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// getFilter returns the adapter's one Filter, whose single worker thread runs the
				// searches in turn. Filtering runs off the UI thread and the results arrive later
				// in publishResults.
				mIdValueAdapter.getFilter().filter(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		if (mSelectedIdValue != null) {
			// Checks the row whose index was found in the constructor; that index is only valid
			// against the unfiltered list, which is what is shown at this point.
			lvOptions.setItemChecked(selectedIndex, true);
			mIdValueAdapter.notifyDataSetChanged();
		}
	}

	public class IdValueAdapter extends BaseAdapter implements Filterable {

		private LayoutInflater inflater;
		private ArrayList<IdValue> mOriginalValues;
		private Filter filter;

		public IdValueAdapter(Context context, ArrayList<IdValue> idvalue_list) {
			mOriginalValues = idvalue_list;
			// mOriginalValues keeps the full list for every later search while mDisplayedValues is
			// swapped out by publishResults.
			mDisplayedValues = idvalue_list;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mDisplayedValues.size();
		}

		@Override
		public IdValue getItem(int position) {
			return mDisplayedValues.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are list positions, so the same item can get a different id after each filter.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// A recycled row already holds its ViewHolder in its tag, which saves looking up the
			// TextView again each time the row is bound.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.row_checkable, parent, false);
				// List View Holder for List View Elements
				holder.tvValue = (TextView) convertView.findViewById(R.id.tvValue);
				// Set Holder
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			IdValue idvalue = mDisplayedValues.get(position);

			holder.tvValue.setText(idvalue.getValue());
			holder.tvValue.setTypeface(typeRegular);

			return convertView;
		}

		@Override
		public Filter getFilter() {

			// Built once and then reused, so each call returns the same Filter together with its
			// queue of pending searches.
			if (filter == null) filter = new Filter() {

				// Actually publish the data
				@Override
				protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
					// Old checked positions would point at the wrong rows of the new list, so they
					// are cleared before the list is swapped; the initial selection mark is lost
					// after the first search.
					lvOptions.clearChoices();
					mDisplayedValues = (ArrayList<IdValue>) results.values;
					IdValueAdapter.this.notifyDataSetChanged();
				}

				// Actually perform the data filtering
				@Override
				protected Filter.FilterResults performFiltering(CharSequence constraint) {
					Filter.FilterResults results = new Filter.FilterResults();
					// Filter out the data that are not like the query
					// constraint
					ArrayList<IdValue> FilteredArrList = new ArrayList<IdValue>();

					if (mOriginalValues == null) {
						mOriginalValues = new ArrayList<IdValue>(mDisplayedValues); // saves
																					// the
																					// original
																					// data
																					// in
																					// mOriginalValues
					}

					// If no query is given, just return the saved values
					if (constraint == null || constraint.length() == 0) {
						results.count = mOriginalValues.size();
						// An empty query hands back the original list object itself, not a copy,
						// restoring the full list.
						results.values = mOriginalValues;
					} else {
						// Both sides are lowercased, so the match ignores case: the query "pa"
						// keeps "HT Panel", because "ht panel" contains "pa".
						constraint = constraint.toString().toLowerCase();
						// Else use the filter
						for (int i = 0; i < mOriginalValues.size(); i++) {
							String data = mOriginalValues.get(i).getValue();
							// Each match is added as a new IdValue that copies the id and value,
							// so the filtered list never shares entries with the original.
							if (data.toLowerCase().contains(constraint.toString()))
								FilteredArrList.add(new IdValue(mOriginalValues.get(i).getId(), mOriginalValues.get(i).getValue()));
						}
						results.count = FilteredArrList.size();
						results.values = FilteredArrList;
					}
					return results;
				}
			};
			return filter;
		}

		private class ViewHolder {
			TextView tvValue;
		}
	}

	private void updateLayoutParams() {
		// Runs from onStart and on every configuration change, because a rotation can reset the
		// window size; getDialog() has to be non-null by the time it is called.
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.dimAmount = 0.2f;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(params);
		// Setting layout Background transparent
		window.setBackgroundDrawableResource(android.R.color.transparent);
		// Do not cancel the dialog on touching outside
		getDialog().setCanceledOnTouchOutside(false);
	}

	// Callback Interface

	public interface onSelectionListener {
		/**
		 * Called with an item from the list that was displayed at the moment of the tap, just
		 * before the dialog dismisses itself.
		 */
		void onSelected(IdValue mIdValue);
	}
}
