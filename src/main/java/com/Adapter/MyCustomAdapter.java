package com.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The spinner adapter of the profile screens: each item is shown in the given layout, whose root
 * is a TextView. The third argument is unused; every caller passes null.
 */
public class MyCustomAdapter extends ArrayAdapter<String> {

	public MyCustomAdapter(Context context, int layout, int[] unused, String[] items) {
		super(context, layout, items);
	}
}
