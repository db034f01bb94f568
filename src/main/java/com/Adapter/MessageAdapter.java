/*
 * Lists Model2 messages, one row each, showing title, time and an icon whose color reflects read
 * state. Rows are read by position straight from the list passed to the constructor, and item ids
 * are the positions.
 */
package com.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Ralvivik.Model2;
import com.mitara.careerjet.R;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {
    Context context;
    ArrayList<Model2> arrayList;
    LayoutInflater inflater;

    public MessageAdapter(Context context, ArrayList<Model2> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        inflater = LayoutInflater.from(context);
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
        // Since rows are kept out of recycling, each call inflates a fresh adapter_messageform
        // view and builds a new holder for it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_messageform, null);
            holder = new ViewHolder();
            holder.txta_title = (TextView) convertView.findViewById(R.id.txta_title);
            holder.txta_titleend = (TextView) convertView.findViewById(R.id.txta_titleend);
            holder.im_icon = (ImageView) convertView.findViewById(R.id.im_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Title and time are set on every call, so the row always matches the item at this
        // position.
        holder.txta_title.setText(arrayList.get(position).getMsgTitle());
        holder.txta_titleend.setText(arrayList.get(position).getMsgTime());

        // "0" marks an unread message
        if (arrayList.get(position).getMessageIsRead().equals("0")) {
            holder.im_icon.setImageResource(R.drawable.green_buuon);
        } else {
            holder.im_icon.setImageResource(R.drawable.button_yelow);
        }

        return convertView;
    }


    /**
     * Keeps the two text views and the icon found once when the row is inflated.
     */
    public class ViewHolder {
        TextView txta_title, txta_titleend;
        ImageView im_icon;
    }

    /**
     * ListView requires this to be at least 1 when the adapter is set. As no row is recycled, 1
     * holds for an empty message list too.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }
}
