/*
 * Shows each Model as one row whose title text is the model's location name, centred. The row
 * layout comes from the resource id given to the constructor, which must contain a TextView with
 * id title. A row handed back by the list is reused, and only its text and gravity are set again.
 */
package com.Adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.Ralvivik.Model;
import com.mitara.careerjet.R;

public class ComponentAdapter extends ArrayAdapter<Model> {
	LayoutInflater vi;
	int textViewResourceId;

	public ComponentAdapter(Context context, int textViewResourceId,
			java.util.List<Model> objects) {
		super(context, textViewResourceId, objects);
		this.textViewResourceId = textViewResourceId;
		vi = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = vi.inflate(textViewResourceId, null);
		}

		Model cp = getItem(position);

		TextView title = (TextView) convertView.findViewById(R.id.title);

		title.setGravity(Gravity.CENTER);
		title.setText(cp.getLocationname());

		return convertView;
	}

}
