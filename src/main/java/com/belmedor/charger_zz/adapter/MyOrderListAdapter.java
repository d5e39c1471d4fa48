/*
 * Fills a ListView with orders whose model already holds plain fields: station name, date, user
 * name, time and status. setOrderData copies the list into the adapter's own list. getView binds
 * rows by position and reuses them through a holder stored in the view's tag.
 */
package com.belmedor.charger_zz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.newinterface.bean.MyOrderLModel;

import java.util.ArrayList;
import java.util.List;

public class MyOrderListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater = null;
    private List<MyOrderLModel> orderList = new ArrayList<>();


    public MyOrderListAdapter(Context ctx) {
        this.context = ctx;
        mInflater = LayoutInflater.from(this.context);
    }

    public void setOrderData(List<MyOrderLModel> list) {

        // A null list is ignored and keeps the current rows; an empty list clears them.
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
        // A row is inflated only when the list has no view to reuse, and its five TextViews are
        // looked up once and kept in the holder.
        if (convertView == null) {
            holder = new ViewHolder();
            // No parent is passed, so the item's root layout parameters from the XML are not
            // applied.
            convertView = mInflater.inflate(R.layout.my_order_item, null);
            holder.station_name_view = (TextView) convertView.findViewById(R.id.station_name_view);
            holder.date_view = (TextView) convertView.findViewById(R.id.date_view);
            holder.user_name_view = (TextView) convertView.findViewById(R.id.user_name_view);
            holder.time_view = (TextView) convertView.findViewById(R.id.time_view);
            holder.status_view = (TextView) convertView.findViewById(R.id.status_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyOrderLModel orderModel = orderList.get(position);

        // Prefixing "" makes every value a String, so setText never reads a number as a resource
        // id; a null field shows as "null".
        holder.station_name_view.setText("" + orderModel.getStationName());
        holder.date_view.setText("" + orderModel.getDate());
        holder.user_name_view.setText("" + orderModel.getUserName());
        holder.time_view.setText("" + orderModel.getTime());
        holder.status_view.setText("" + orderModel.getStatus());
        return convertView;
    }

    class ViewHolder {
        TextView station_name_view;
        TextView date_view;
        TextView user_name_view;
        TextView time_view;
        TextView status_view;
    }
}
