/*
 * Shows Model items through an ArrayAdapter. Each row is inflated from the layout id passed to the
 * constructor, and its title text view gets the item's saved string, trimmed and centered.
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

import java.util.List;

public class StatusAdapter extends ArrayAdapter<Model> {

    LayoutInflater vi;
    int textViewResourceId;

    public StatusAdapter(Context context, int textViewResourceId, List<Model> objects) {
        super(context, textViewResourceId, objects);
        this.textViewResourceId = textViewResourceId;
        vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private int selectedIndex;

    /**
     * Stores the index and calls notifyDataSetChanged so the attached list redraws its rows.
     */
    public void setSelectedIndex(int ind) {
        selectedIndex = ind;

        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // Rows here use ArrayAdapter's single view type and are recycled. A passed-in view is
        // reused, and only its gravity and text are reset.
        if (v == null) {
            v = vi.inflate(textViewResourceId, null);
        }

        Model m = getItem(position);

        // The layout given as textViewResourceId must contain a TextView with id title; otherwise
        // tv is null and setGravity throws.
        TextView tv = (TextView) v.findViewById(R.id.title);
        tv.setGravity(Gravity.CENTER);

        tv.setText(m.getSavedString().trim());


        return v;
    }
}
