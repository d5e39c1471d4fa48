/*
 * Lists electricity prices by time-period type in a RecyclerView. Each row shows the charging
 * price per kWh, the service fee and the period's type name. setData copies the list and refreshes
 * all rows, and binding sets no click handler.
 */
package com.belmedor.charger_zz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.newinterface.bean.ElectricityPriceBean;

import java.util.ArrayList;
import java.util.List;

public class OperationTimeAdapter extends RecyclerView.Adapter<OperationTimeAdapter.TimeViewHolder> {
    private List<ElectricityPriceBean> objects = new ArrayList<>();
    private Context context;
    private LayoutInflater layoutInflater;
    public onChooseItemClickListener mOnChooseItemClickListener;

    public OperationTimeAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public OperationTimeAdapter.TimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = layoutInflater.inflate(R.layout.layout_opertertime, parent,
                false);
        return new TimeViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final OperationTimeAdapter.TimeViewHolder holder, final int position) {
        final ElectricityPriceBean bean = objects.get(position);
        // The price is joined to its unit suffix exactly as the bean returns it, with no rounding.
        holder.tv_charger.setText(bean.getPrice() + "元/kwh");//充电
        String fee = bean.getFee(); //服务费
        // A null or empty fee falls back to a fixed fee text, so the row is never blank.
        if (TextUtils.isEmpty(fee)) {
            holder.tv_service.setText("0.5元/度");
        } else {
            holder.tv_service.setText(bean.getFee() + "元/度");
        }
        // getType must return a non-null object for its name to be read.
        holder.tv24hour.setText(bean.getType().getName());//时间类型
    }

    public void setChooseItemClickListener(onChooseItemClickListener mOnChooseItemClickListener) {
        this.mOnChooseItemClickListener = mOnChooseItemClickListener;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    /**
     * Replaces the rows with a copy of the given list; a null list makes addAll throw.
     */
    public void setData(List<ElectricityPriceBean> list) {
        objects.clear();
        objects.addAll(list);
        notifyDataSetChanged();
    }


    public interface onChooseItemClickListener {
        void onClick(View view, ElectricityPriceBean bean, int position);
    }

    public class TimeViewHolder extends RecyclerView.ViewHolder {

        TextView tv24hour;//时间段类型
        TextView tv_charger;//充电费
        TextView tv_service;//服务费

        public TimeViewHolder(View itemView) {
            super(itemView);
            tv24hour = (TextView) itemView.findViewById(R.id.tv_24hour);
            tv_charger = (TextView) itemView.findViewById(R.id.tv_charger);
            tv_service = (TextView) itemView.findViewById(R.id.tv_service);
        }
    }
}
