/*
 * Builds a fixed personal-form menu whose rows come from the arr_personalformtitle string array.
 * Each row gets the title at its index and the icon at the same index in arrpersonalinfoicon. No
 * data list is held: count and items are read from resources on each call. Row 6 can also show a
 * trailing text, titleend, passed to the constructor.
 */
package com.Adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitara.careerjet.R;

public class PersonalformAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    String titleend;

    public PersonalformAdapter(Context context, String titleend) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.titleend = titleend;
    }

    @Override
    public int getCount() {
        // The row count is the title array's length. The icon array is indexed by the same
        // positions, so it needs at least as many entries.
        return context.getResources().getStringArray(R.array.arr_personalformtitle).length;
    }

    @Override
    public Object getItem(int position) {
        return context.getResources().getStringArray(R.array.arr_personalformtitle)[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each row is its own view type, so views are never reused across positions
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Each position is its own view type, so a view that is handed back here was built for
        // this same row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_personalform, null);
            holder = new ViewHolder();
            holder.txta_title = (TextView) convertView.findViewById(R.id.txta_title);
            holder.txta_titleend = (TextView) convertView.findViewById(R.id.txta_titleend);
            holder.im_icon = (ImageView) convertView.findViewById(R.id.im_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txta_title.setText(context.getResources().getStringArray(R.array.arr_personalformtitle)[position]);

        // The TypedArray is opened for each row and recycled right after its resource id is read.
        // getResourceId yields -1 when the entry at that index is not a resource.
        TypedArray imgs = context.getResources().obtainTypedArray(R.array.arrpersonalinfoicon);
        holder.im_icon.setImageResource(imgs.getResourceId(position, -1));
        imgs.recycle();
        // Separator shown only below rows 2 and 6
        if (position == 2 || position == 6)
            convertView.findViewById(R.id.view1).setVisibility(View.VISIBLE);
        else convertView.findViewById(R.id.view1).setVisibility(View.GONE);

        // Only row 6 can show titleend, and only when it is non-empty; a null titleend throws on
        // equals. Because no other row shares row 6's view type, the text made visible here never
        // appears on another row.
        if (position == 6) {
            if(!titleend.equals("")) {
                holder.txta_titleend.setText(titleend);
                holder.txta_titleend.setVisibility(View.VISIBLE);
            }

        }
        return convertView;
    }


    /**
     * Keeps the title, the trailing text and the icon found once when the row is inflated.
     */
    public class ViewHolder {
        TextView txta_title, txta_titleend;
        ImageView im_icon;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per row, matching getItemViewType
        return getCount();
    }
}
