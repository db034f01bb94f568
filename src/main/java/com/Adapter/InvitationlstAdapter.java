/*
 * Lists invitation entries in the same list_view_based_filter row used for filtered job results.
 * Each row shows company name, job name, location, number of days and salary range from a
 * JobDetailGetSet, with the views cached in a JObHolder set as the row's tag. The context must be
 * an Activity, because getView casts it to get the layout inflater. getDate is a standalone
 * formatter that getView does not call.
 */
package com.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Ralvivik.JobDetailGetSet;
import com.mitara.careerjet.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class InvitationlstAdapter extends BaseAdapter {
	ArrayList<JobDetailGetSet> arrayList;

	Context context;

	int layoutResourceId;

	public InvitationlstAdapter(Context context,
			ArrayList<JobDetailGetSet> arrayList) {

		this.arrayList = arrayList;
		this.context = context;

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
		// Rows are never recycled, so a row view never goes to another position, whatever the
		// size of the list.
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		JObHolder holder;

		if (row == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			// Passing the parent with attachToRoot false applies the parent's layout params
			// without adding the row; the list adds it itself.
			row = inflater.inflate(R.layout.list_view_based_filter, parent,
					false);
			holder = new JObHolder();
			holder.txtJobType = (TextView) row.findViewById(R.id.textview_job_type);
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

		JobDetailGetSet pt = (JobDetailGetSet) getItem(position);

		// The job type view gets the company name, and the company name view gets the job name.
		holder.txtJobType.setText(pt.getCompanyname());
		holder.txtCompanyName.setText(pt.getJobName());
		System.out.println("location" + pt.getTxtLocation());
		holder.txtLocation.setText(pt.getTxtLocation());
		// The publishing date view shows the number-of-days value, not a date.
		holder.txtPublishingDate.setText(pt.getNoofdays());
		holder.txtSalaryRange.setText(pt.getTxtSalaryRange());
		return row;

	}

	class JObHolder {
		TextView txtJobType;
		TextView txtCompanyName;
		TextView txtLocation;
		TextView txtPublishingDate;
		TextView txtSalaryRange;

	}

	/**
	 * Formats a millisecond timestamp with the given SimpleDateFormat pattern in the default time
	 * zone and locale. For example, getDate(86400000L, "yyyy-MM-dd") returns "1970-01-02" when the
	 * default zone is UTC. An invalid pattern makes SimpleDateFormat throw
	 * IllegalArgumentException.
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
