/*
 * Adapts a fixed string array to simple_list_item_1 rows. The count is the array length, and each
 * row shows one entry in a single fixed text colour.
 */
package com.belmedor.charger_zz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Rows of plain strings for {@link com.belmedor.charger_zz.view.SimpleListDialog}.
 */
public class SimpleListDialogAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Held by reference rather than copied, so if the caller changes an entry, the change appears
     * at the next redraw.
     */
    private String[] mItems;

    public SimpleListDialogAdapter(Context context, String[] items) {
        mInflater = LayoutInflater.from(context);
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.length;
    }

    @Override
    public Object getItem(int position) {
        return mItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
        tv.setText(mItems[position]);
        // The colour is set on each bind because a recycled row may arrive with another colour.
        tv.setTextColor(0xFF333333);
        return convertView;
    }
}
