/*
 * Shows an array of strings as a simple list or grid, one text per cell. It reuses the list_dialog
 * row layout, hides its title view and shows only the subtitle, which gets the string at the
 * cell's position. The count is the array length, so a null array makes getCount throw.
 */
package com.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitara.careerjet.R;

public class GridSpotlightInfoAdapter extends BaseAdapter {
	String[] arrayList;
	LayoutInflater inflater;
	Context context;

	public GridSpotlightInfoAdapter(Context context, String[] arrayList) {

		this.arrayList = arrayList;
		this.context = context;

		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return arrayList.length;
	}

	@Override
	public Object getItem(int position) {
		return arrayList[position];
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.list_dialog, null);

			holder = new ViewHolder();

			holder.txtTitle = (TextView) convertView
					.findViewById(R.id.subtitle);
			
			// The subtitle is made visible and the title removed from layout once, at inflation;
			// later binds only change the text.
			holder.txtTitle.setVisibility(View.VISIBLE);
			
			convertView.findViewById(R.id.title).setVisibility(View.GONE);
			
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}

		holder.txtTitle.setText(arrayList[position]);

		return convertView;
	}

	public class ViewHolder {

		TextView txtTitle;
	}

}
