/*
 * Shows each saved search as a single-line list row whose text is the search's saved string rather
 * than the item's default text.
 */
package com.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.Ralvivik.Model;

import java.util.ArrayList;

/** The saved-search rows of the search tab, each showing the search's saved string. */
public class SavedSearchAdapter extends ArrayAdapter<Model> {

	public SavedSearchAdapter(Context context, ArrayList<Model> searches) {
		super(context, android.R.layout.simple_list_item_1, searches);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The simple_list_item_1 root is a TextView, so the cast holds; super also recycles
		// convertView before the text is replaced.
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText(getItem(position).getSavedString());
		return row;
	}
}
