/*
 * Binds account log entries to item_money_use rows in a RecyclerView. setList copies the entries
 * into the adapter's own list, and setData does the same and then redraws. setSelectIndex gives
 * one row a different background. A row click reaches the optional ItemClickListener with the view
 * id and the holder's current position. The time is formatted from addTime with a pattern in the
 * device locale.
 */
package com.belmedor.charger_zz.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.entity.RechargeLogResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Account records: what was done (a top-up when opType is 1, else a payment), when, and the
 * amount in 元 (the record holds cents). One row can be highlighted.
 */
public class MoneyUseAdapter extends RecyclerView.Adapter<MoneyUseAdapter.ViewHolder> {
    /**
     * The adapter's own list: setList copies the entries in, so later adds or removes on the
     * caller's list do not show here.
     */
    private List<RechargeLogResponse> mList = new ArrayList<>();
    private LayoutInflater mInflater;
    private int mSelectIndex = -1;
    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    public ItemClickListener mItemClickListener;

    public MoneyUseAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the rows without notifying.
     */
    public void setList(List<RechargeLogResponse> list) {
        mList.clear();
        // A null list leaves the rows empty.
        if (list != null) {
            mList.addAll(list);
        }
    }

    /**
     * Replaces the rows and redraws. A null list (an empty reply) clears them.
     */
    public void setData(List<RechargeLogResponse> list) {
        setList(list);
        notifyDataSetChanged();
    }

    /**
     * The start value -1 highlights no row.
     */
    public void setSelectIndex(int index) {
        mSelectIndex = index;
        notifyDataSetChanged();
    }

    public void setItemListener(ItemClickListener itemListener) {
        mItemClickListener = itemListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_money_use, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        RechargeLogResponse entity = mList.get(position);
        // Only opType 1 is a top-up; any other value, such as 0 or 2, is shown as a payment with a
        // minus sign.
        boolean topUp = entity.getOpType() == 1;
        // A null remark falls back to 充值 or 消费, depending on opType.
        holder.tv_name.setText(entity.getRemark() != null ? entity.getRemark() : (topUp ? "充值" : "消费"));
        // addTime is read as milliseconds since the epoch.
        holder.tv_time.setText(mFormat.format(new Date(entity.getAddTime())));
        // Float division turns cents into 元: amount 1250 with opType 1 gives "+12.5元", and amount
        // 300 with any other opType gives "-3.0元".
        holder.tv_money.setText((topUp ? "+" : "-") + entity.getAmount() / 100f + "元");
        // The background is set on every bind so that a recycled row does not keep another
        // position's highlight.
        holder.itemView.setBackgroundColor(position == mSelectIndex ? 0xFFEEEEEE : 0xFFFFFFFF);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // getAdapterPosition is read at click time, so the position stays right after
                    // rows move; the id passed is that of the row's root view.
                    mItemClickListener.itemClick(v.getId(), holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name, tv_time, tv_money;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_money = itemView.findViewById(R.id.tv_money);
        }
    }
}
