/*
 * Feeds a ListView from a list of JobDetailGetSet items. A mode string chosen at construction
 * decides which part of the list_item layout each row shows and which item field fills it.
 * getCount and getItem read straight from the stored list reference, so changes made to that list
 * later show up after notifyDataSetChanged. Item ids are the row positions themselves.
 */
package com.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Ralvivik.JobDetailGetSet;
import com.mitara.careerjet.R;

import java.util.ArrayList;

public class LandmarkSubwayAdapter extends BaseAdapter {
    Context context;
    ArrayList<JobDetailGetSet> arrayList;
    LayoutInflater inflater;
    /**
     * Expected to be "L", "R", "RYT" or "C". Any other value leaves each row with the layout's
     * default visibility and no text set. A null mode makes getView throw on mode.equals.
     */
    String mode;

    public LandmarkSubwayAdapter(Context context, ArrayList<JobDetailGetSet> arrayList, String mode) {
        this.arrayList = arrayList;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mode = mode;
    }


    private int selectedIndex;

    /**
     * Stores the index and calls notifyDataSetChanged, so the attached ListView asks getView again
     * for its visible rows.
     */
    public void setSelectedIndex(int ind) {
        selectedIndex = ind;
        notifyDataSetChanged();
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
        // Because every row is kept out of recycling, the ListView passes null here. Each row
        // therefore gets a fresh inflate and a new ViewHolder, and setTag keeps the holder with
        // its view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item, null);
            holder = new ViewHolder();
            holder.lblListItem = (TextView) convertView.findViewById(R.id.lblListItem);
            holder.txtLeft = (TextView) convertView.findViewById(R.id.txtLeft);
            holder.txt_right = (TextView) convertView.findViewById(R.id.txt_right);
            holder.txtcenter = (TextView) convertView.findViewById(R.id.txtcenter);
            holder.relsecond = (RelativeLayout) convertView.findViewById(R.id.relsecond);
            holder.relthird = (RelativeLayout) convertView.findViewById(R.id.relthird);
            holder.relcenter = (RelativeLayout) convertView.findViewById(R.id.relcenter);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mode.equals("L")) {
            holder.relsecond.setVisibility(View.VISIBLE);
            holder.relthird.setVisibility(View.GONE);
            holder.lblListItem.setText(arrayList.get(position).getCompanyname());
        } else if (mode.equals("R")) {
            holder.relsecond.setVisibility(View.GONE);
            holder.relthird.setVisibility(View.VISIBLE);
            // The left text comes from the list1 string array at the same position, so list1 needs
            // at least getCount() entries. For example, with 5 items and 4 strings, row 4 throws
            // ArrayIndexOutOfBoundsException. The array is fetched from resources again for each
            // row.
            holder.txtLeft.setText(context.getResources().getStringArray(R.array.list1)[position]);
            holder.txt_right.setText(arrayList.get(position).getNoofdays());
        } else if (mode.equals("RYT")) {
            // RYT only turns relcenter on. relsecond and relthird keep whatever visibility
            // list_item gives them.
            holder.relcenter.setVisibility(View.VISIBLE);
            holder.txtcenter.setText(arrayList.get(position).getStationName());
        } else if (mode.equals("C")) {
            holder.relsecond.setVisibility(View.VISIBLE);
            holder.relthird.setVisibility(View.GONE);
            holder.lblListItem.setText(arrayList.get(position).getCityName());
        }

        return convertView;
    }


    /**
     * Keeps the row's child views found once at inflate time. Views that the current mode does not
     * use stay bound but untouched.
     */
    public class ViewHolder {
        TextView lblListItem, txtLeft, txt_right, txtcenter;
        RelativeLayout relsecond, relthird, relcenter;
    }

    /**
     * ListView reads this once, when the adapter is set, and requires at least 1. As no row is
     * recycled, 1 holds for an empty arrayList and for one that grows while attached.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }
}
