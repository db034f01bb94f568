/*
 * Shows each Model2 as a two-line row, with the salary title on top and the salary id below. The
 * constructor's resource id only goes to ArrayAdapter; getView always inflates list_dialog, reuses
 * a view the list hands back and resets both texts.
 */
package com.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.Ralvivik.Model2;
import com.mitara.careerjet.R;

public class ComponetAdapterList extends ArrayAdapter<Model2> {

	public ComponetAdapterList(Context context, int textViewResourceId,
			java.util.List<Model2> objects) {
		super(context, textViewResourceId, objects);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.list_dialog, null);
		}

		Model2 cp = getItem(position);

		TextView title = (TextView) convertView.findViewById(R.id.title);
		TextView subtitle = (TextView) convertView.findViewById(R.id.subtitle);

		title.setText(cp.getSalraytitle());
		// Both texts are set on every bind, so a reused row shows only the current item.
		subtitle.setText(cp.getSalaryid());

		return convertView;
	}

}
