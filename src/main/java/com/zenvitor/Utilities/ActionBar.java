/*
 * Builds a custom RelativeLayout that fills itself from the action_bar layout resource when it is
 * created from XML. It has only the two-argument constructor, so it can be used from a layout
 * file.
 */
package com.zenvitor.Utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.mitara.careerjet.R;

public class ActionBar extends RelativeLayout {
	ActionBar actionBar;
	private Context mContext;
	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflating with a null root ignores the layout_ attributes on the resource's root; the
		// inflated view is then added as this layout's only child.
		RelativeLayout rl = (RelativeLayout) mInflater.inflate(R.layout.action_bar, null);
		addView(rl);

		

		
	}
	

}
