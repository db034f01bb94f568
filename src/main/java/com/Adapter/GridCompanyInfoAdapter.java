/*
 * Fills a grid with images, one cell per string in the list. Each string is handed to
 * CommonUtilities.getDisplayImage together with the cell's ImageView, and that call does the
 * loading. The adapter itself only tracks count and position and uses the index as the item id.
 */
package com.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenvitor.Utilities.CommonUtilities;
import com.mitara.careerjet.R;

import java.util.ArrayList;

public class GridCompanyInfoAdapter extends BaseAdapter {
	ArrayList<String> arrayList;
	LayoutInflater inflater;
	Context context;

	public GridCompanyInfoAdapter(Context context, ArrayList<String> arrayList) {

		this.arrayList = arrayList;
		this.context = context;

		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Cells are never recycled, so a cell always belongs to the same position, also when the
		// list is empty.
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

			convertView = inflater.inflate(R.layout.gridimage, null);

			holder = new ViewHolder();

			holder.imGrid = (ImageView) convertView.findViewById(R.id.imGrid);
			

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}

		// Called on every bind, not only on inflation, so the image always matches the current
		// position.
		CommonUtilities.getDisplayImage(context,
				arrayList.get(position), holder.imGrid,0);

		return convertView;
	}

	/**
	 * Holds the single ImageView so later binds skip findViewById.
	 */
	public class ViewHolder {

		ImageView imGrid;
	}

}
