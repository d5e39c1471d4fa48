/*
 * Fills a ListView of charging stations. Each row shows a rating, the station name, its distance,
 * one resource string and an image loaded through GlideUtil. setStationData copies the list into
 * the adapter's own list. getView binds rows by position and reuses them through a holder kept in
 * the view's tag.
 */
package com.belmedor.charger_zz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.newinterface.bean.TerminalStation;
import com.belmedor.charger_zz.util.GlideUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StationAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater = null;
    private List<TerminalStation> chargerStationList = new ArrayList<>();

    public StationAdapter(Context ctx) {
        this.context = ctx;
        mInflater = LayoutInflater.from(this.context);
    }

    public void setStationData(List<TerminalStation> list) {
        // A null list is ignored and the old rows stay; an empty list clears them.
        if (list != null) {
            chargerStationList.clear();
            chargerStationList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return chargerStationList != null ? chargerStationList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return chargerStationList != null ? chargerStationList.get(position) : null;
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
            // Inflated without a parent, so the row root's layout parameters are not applied.
            convertView = mInflater.inflate(R.layout.chargerorderlist_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.tv_own = convertView.findViewById(R.id.tv_own);
            holder.imageView = convertView.findViewById(R.id.iv_image);
            holder.rb_service = convertView.findViewById(R.id.rb_service);
            holder.tv_length = convertView.findViewById(R.id.tv_length);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TerminalStation chargerstationInfo =  chargerStationList.get(position);
        // The station's comment level is shown directly as the RatingBar's star value.
        holder.rb_service.setRating(chargerstationInfo.getInfo().getCommentLevel());
        holder.title.setText(chargerstationInfo.getInfo().getName());
        // The length is divided by 1000 and formatted with pattern "0" as whole kilometres. For
        // example, 2600 gives 2.6, printed as "3 km". DecimalFormat rounds half-even by default,
        // so 2500 prints "2 km".
        holder.tv_length.setText(new DecimalFormat("0").format(chargerstationInfo.getLength() / 1000.00d) + " km");
        // The same resource string goes on every row; it does not depend on the station.
        holder.tv_own.setText( context.getResources().getString(R.string.company));
        // The station's image path is added to a fixed server prefix, and icon_place is passed
        // along with it to GlideUtil.
        GlideUtil.loadImage("http://203.0.113.1:8751/" + chargerstationInfo.getInfo().getImage(), holder.imageView,R.drawable.icon_place);
        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView tv_own;
        ImageView imageView;
        RatingBar rb_service;
        TextView tv_length;
    }
}
