/*
 * Shows JobDetailGetSet items as job rows built from adap_othercompanyjobs. A tag string set at
 * construction chooses which fields fill the five text views. With tag "H", a row shows job name,
 * company, location, salary range and publishing date. Any other tag shows job detail text,
 * company, location and salary, and hides the fifth view. Rows are read by position straight from
 * the list passed in.
 */
package com.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Ralvivik.JobDetailGetSet;
import com.mitara.careerjet.R;

import java.util.ArrayList;

public class OthersJobAdapter extends BaseAdapter {
    Context context;
    ArrayList<JobDetailGetSet> arrayList;
    LayoutInflater inflater;
    /**
     * The empty default is always overwritten by the constructor, so passing a null tag makes
     * getView throw on tag.equals.
     */
    String tag = "";

    public OthersJobAdapter(Context context, ArrayList<JobDetailGetSet> arrayList, String tag) {
        this.arrayList = arrayList;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.tag = tag;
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
// Rows are never recycled, so views are never reused across positions
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // With rows kept out of recycling, this branch runs for each row, inflating a fresh view
        // and holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adap_othercompanyjobs, null);
            holder = new ViewHolder();
            holder.txtdetails1 = (TextView) convertView.findViewById(R.id.txtdetails1);
            holder.txtdetails2 = (TextView) convertView.findViewById(R.id.txtdetails2);
            holder.txtdetails3 = (TextView) convertView.findViewById(R.id.txtdetails3);
            holder.txtdetails4end = (TextView) convertView.findViewById(R.id.txtdetails4end);
            holder.txtdetails4end2 = (TextView) convertView.findViewById(R.id.txtdetails4end2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // In "H" mode txtdetails4end carries the publishing date and txtdetails4end2 the salary.
        // In the other branch txtdetails4end carries the salary instead, so the same view holds
        // different data depending on the tag.
        if (tag.equals("H")) {
            holder.txtdetails4end2.setVisibility(View.VISIBLE);
            holder.txtdetails1.setText(arrayList.get(position).getJobName());
            holder.txtdetails2.setText(arrayList.get(position).getCompanyname());
            holder.txtdetails3.setText(arrayList.get(position).getTxtLocation());
            holder.txtdetails4end2.setText(arrayList.get(position).getTxtSalaryRange());
            holder.txtdetails4end.setText(arrayList.get(position).getTxtPublishingDate());
        } else {
            holder.txtdetails1.setText(arrayList.get(position).getTxtJobDetail());
            holder.txtdetails2.setText(arrayList.get(position).getCompanyname());
            holder.txtdetails3.setText(arrayList.get(position).getTxtLocation());
            holder.txtdetails4end.setText(arrayList.get(position).getTxtSalaryRange());
            // Only four fields are shown here, so the fifth view is removed from the layout rather
            // than left blank.
            holder.txtdetails4end2.setVisibility(View.GONE);

        }

        return convertView;
    }


    /**
     * Keeps the five text views found once when the row is inflated.
     */
    public class ViewHolder {
        TextView txtdetails1, txtdetails2, txtdetails3, txtdetails4end, txtdetails4end2;

    }

    @Override
    public int getViewTypeCount() {
// One type, as getItemViewType keeps every row out of recycling
        return 1;
    }
}
