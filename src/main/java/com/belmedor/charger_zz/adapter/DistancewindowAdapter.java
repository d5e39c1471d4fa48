/*
 * Backs a pop-up list of strings with simple_list_item_1 rows. setIsSelectIndex stores one index
 * and redraws, and getView colours the row at that index apart from the rest. The start value -1
 * matches no row, so every row uses the normal colour until a choice is made.
 */
package com.belmedor.charger_zz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The choices of the station list's distance and sort pop-ups. The selected row is shown in
 * green, the others in black.
 */
public class DistancewindowAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<String> mList;
    /**
     * -1 matches no position, so nothing is highlighted before setIsSelectIndex is called.
     */
    private int mSelectIndex = -1;

    public DistancewindowAdapter(Context context, List<String> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    public void setIsSelectIndex(int index) {
        mSelectIndex = index;
        // Redraws every row so that the old highlight is cleared and the new one shown.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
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
        tv.setText(mList.get(position));
        // The colour is set on every bind because a recycled row keeps the colour of its previous
        // position. With index 2, row 2 gets the first colour and rows 0, 1 and 3 get the second.
        tv.setTextColor(position == mSelectIndex ? 0xFF1AAD19 : 0xFF333333);
        return convertView;
    }
}
