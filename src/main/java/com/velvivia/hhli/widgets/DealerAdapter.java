/*
 * Supplies dealer names to an auto-complete field, from a dealer table that is searched by the
 * typed text. Each filter pass fills a new pair of lists, one of names and one of ids, and
 * publishResults swaps in both together. Because the two lists stay index-aligned, getDealerId can
 * turn a chosen position into that dealer's id.
 */
package com.velvivia.hhli.widgets;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.velvivia.hhli.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class DealerAdapter extends ArrayAdapter<String> implements Filterable {

	/**
	 * Parallel lists: index i in both refers to the same dealer row.
	 */
	private ArrayList<String> dealerNameList = new ArrayList<String>();
	private ArrayList<String> dealerIdsList = new ArrayList<String>();
	Context context;

	public DealerAdapter(Context context, int resource,
			int textViewResourceId) {
		super(context, resource, textViewResourceId);
		this.context = context;
	}

	/**
	 * The count comes from these lists, not from the ArrayAdapter's own item storage, which stays
	 * unused.
	 */
	public int getCount() {
		return dealerNameList != null ? dealerNameList.size() : 0;
	}

	public String getItem(int position) {
		return dealerNameList != null ? dealerNameList.get(position) : null;
	}

	/**
	 * Position must be below getCount(), since the id list has the same length as the name list.
	 */
	public String getDealerId(int position) {
		return dealerIdsList != null ? dealerIdsList.get(position) : null;
	}

	@Override
	public Filter getFilter() {
		Filter myFilter = new Filter() {
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				try {
					// The new lists are swapped in here, on the UI thread that reads them.
					if (results != null && results.values != null) {
						dealerNameList = ((ArrayList<String>[]) results.values)[0];
						dealerIdsList = ((ArrayList<String>[]) results.values)[1];
					}
					// A zero count, which includes the null-constraint case, invalidates the list
					// instead of refreshing it.
					if (results != null && results.count > 0) {
						notifyDataSetChanged();
					} else {
						notifyDataSetInvalidated();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();
				// A null constraint leaves the lists as they are and reports zero results.
				// Otherwise new lists are filled here, off the UI thread.
				if (constraint != null) {
					ArrayList<String> names = new ArrayList<String>();
					ArrayList<String> ids = new ArrayList<String>();
					autocomplete(constraint.toString(), names,
							ids);
					// Both lists travel in one array, names at 0 and ids at 1, so publishResults
					// gets them as a single value.
					filterResults.values = new ArrayList[] { names, ids };
					filterResults.count = names.size();
				}
				return filterResults;
			}
		};
		return myFilter;
	}

	// Fills the lists with the dealers whose name contains the input
	protected void autocomplete(String input, ArrayList<String> dealersList,
			ArrayList<String> ids) {
		ids.clear();
		dealersList.clear();
		String query = "select id,name from dealer";
		// Empty input lists every dealer. Otherwise quotes are doubled for SQL, so "O'Neil"
		// becomes LIKE '%O''Neil%', and GROUP BY gives one row per name.
		if (input.length() > 0) {
			query = "select id,name from dealer" + " where name LIKE '%"
					+ input.replace("'", "''") + "%'" + " GROUP BY name";
		}
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		ArrayList<HashMap<String, String>> dealersMap = dbHelper
				.selectRecords(query, null);
		if (dealersMap != null) {
			for (int i = 0; i < dealersMap.size(); i++) {
				HashMap<String, String> dealer = dealersMap.get(i);
				// Id and name are added in the same step, which keeps both lists aligned.
				ids.add(dealer.get("id"));
				dealersList.add(dealer.get("name"));
			}
		}
	}

}
