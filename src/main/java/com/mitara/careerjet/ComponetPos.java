/*
 * Adapter that renders each Model2 as a two-line list_dialog row, with the position name as the
 * title and the position id as the subtitle.
 */
package com.mitara.careerjet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.Ralvivik.Model2;

import java.util.List;

public class ComponetPos extends ArrayAdapter<Model2> {


    public ComponetPos(Context context, int resource, List<Model2> objects) {
        super(context, resource, objects);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Only new rows are inflated; a recycled view already holds both TextViews, so they are
        // just refilled for the current item.
        if (v == null) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.list_dialog, null);

        }

        Model2 cp = getItem(position);

        TextView title = (TextView) v.findViewById(R.id.title);
        TextView subtitle = (TextView) v.findViewById(R.id.subtitle);

        title.setText(cp.getPositionname());
        subtitle.setText(cp.getPositionid());
        return v;
    }

}
