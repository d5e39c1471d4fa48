/*
 * Fills a ListView with past orders, each row showing the station name, booking time and status
 * name. setOrderData copies the given list into the adapter's own list. getView reads that list by
 * position and reuses row views through a holder kept in each view's tag.
 */
package com.belmedor.charger_zz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.entity.MyOrderHistoryListResponse;

import java.util.ArrayList;
import java.util.List;

public class MyHistoryOrderListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater = null;
    private List<MyOrderHistoryListResponse.Data> orderList = new ArrayList<>();


    public MyHistoryOrderListAdapter(Context ctx) {
        this.context = ctx;
        mInflater = LayoutInflater.from(this.context);
    }

    public void setOrderData(List<MyOrderHistoryListResponse.Data> list) {

        // A null list is ignored and leaves the old rows in place; an empty list clears them.
        if (list != null) {
            orderList.clear();
            orderList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {

        return orderList != null ? orderList.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        return orderList != null ? orderList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the layout parameters of the item's root are not
            // applied.
            convertView = mInflater.inflate(R.layout.my_history_order_item, null);
            holder.station_name_view = (TextView) convertView.findViewById(R.id.station_name_view);
            holder.date_view = (TextView) convertView.findViewById(R.id.date_view);
            holder.status_view = (TextView) convertView.findViewById(R.id.status_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyOrderHistoryListResponse.Data orderModel = orderList.get(position);

        // Prefixing "" turns each value into a String, so setText never treats an int as a
        // resource id; a null value shows as "null". getStation and getStatus must return non-null
        // objects.
        holder.station_name_view.setText("" + orderModel.getStation().getName());
        holder.date_view.setText("" + orderModel.getBookTime());
        holder.status_view.setText("" + orderModel.getStatus().getName());
        return convertView;
    }

    class ViewHolder {
        TextView station_name_view;
        TextView date_view;
        TextView status_view;
    }
}
