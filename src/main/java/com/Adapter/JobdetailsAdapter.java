/*
 * Shows job results in list_view_based_filter rows through ArrayAdapter, so getItem reads from the
 * list given to the constructor. Each row shows job detail, company name, location, salary range
 * and a publishing date whose form depends on the tag. "Nearby" shows the stored value as it is;
 * any other tag passes it through CommonUtilities.convertTimestamptoDateFormat with the pattern
 * yyyy-MM-dd. The context must be an Activity, and the tag must not be null.
 */
package com.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.Ralvivik.JobDetailGetSet;
import com.zenvitor.Utilities.CommonUtilities;
import com.mitara.careerjet.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class JobdetailsAdapter extends ArrayAdapter<JobDetailGetSet> {

	Context context;

	/**
	 * Passed to ArrayAdapter, but getView inflates list_view_based_filter regardless.
	 */
	int layoutResourceId;

	ArrayList<JobDetailGetSet> data = null;

	String tag = "";

	public JobdetailsAdapter(Context context, int layoutResourceId,
			ArrayList<JobDetailGetSet> data, String tag) {

		super(context, layoutResourceId, data);

		this.layoutResourceId = layoutResourceId;

		this.context = context;

		this.data = data;
		this.tag = tag;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		JObHolder holder;

		if (row == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(R.layout.list_view_based_filter, parent,
					false);
			holder = new JObHolder();
			holder.txtJobType = (TextView) row
					.findViewById(R.id.textview_job_type);
			holder.txtCompanyName = (TextView) row
					.findViewById(R.id.textView_company_name);
			holder.txtLocation = (TextView) row
					.findViewById(R.id.textView_location);
			holder.txtPublishingDate = (TextView) row
					.findViewById(R.id.textView_publishing_date);
			holder.txtSalaryRange = (TextView) row
					.findViewById(R.id.textView_salary_range);
			row.setTag(holder);
		} else {
			holder = (JObHolder) row.getTag();
		}

		JobDetailGetSet pt = getItem(position);

		holder.txtJobType.setText(pt.getTxtJobDetail());
		holder.txtCompanyName.setText(pt.getCompanyname());
		System.out.println("location" + pt.getTxtLocation());
		holder.txtLocation.setText(pt.getTxtLocation());

		// The constructor overwrites the "" default, so a null tag reaches this call and throws.
		if (tag.equals("Nearby")) {
			holder.txtPublishingDate.setText(pt.getTxtPublishingDate());

		} else {
			holder.txtPublishingDate.setText(CommonUtilities.convertTimestamptoDateFormat(
					pt.getTxtPublishingDate(), "yyyy-MM-dd"));

		}

		holder.txtSalaryRange.setText(pt.getTxtSalaryRange());
		return row;

	}

	/**
	 * Static, so holders keep no reference to the adapter.
	 */
	static class JObHolder {
		TextView txtJobType;
		TextView txtCompanyName;
		TextView txtLocation;
		TextView txtPublishingDate;
		TextView txtSalaryRange;

	}

	/**
	 * getView formats dates through CommonUtilities instead of this method. With the default zone
	 * at UTC, getDate(0, "HH:mm") returns "00:00".
	 */
	public String getDate(long milliSeconds, String dateFormat) {
		// Create a DateFormatter object for displaying date in specified
		// format.
		SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

		// Create a calendar object that will convert the date and time value in
		// milliseconds to date.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliSeconds);
		return formatter.format(calendar.getTime());
	}

}
