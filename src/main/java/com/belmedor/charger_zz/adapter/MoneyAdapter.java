/*
 * Shows the payment amounts a user can pick, one tag per pay rule, each marked by that rule's
 * select flag. A click goes to the ItemClickListener with the clicked view's id and the holder's
 * current position. The caller then changes the flags and reloads the list.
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
import com.belmedor.charger_zz.entity.PayRuleResponse;

import java.util.ArrayList;
import java.util.List;

public class MoneyAdapter extends RecyclerView.Adapter<MoneyAdapter.ViewHolder> {
    private List<PayRuleResponse> mList = new ArrayList<>();
    private Context mContext;
    private boolean isShowDeleteBtn = false;
    private LayoutInflater mInflater;
    public ItemClickListener mItemClickListener;

    public MoneyAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setShowDeleteBtn(boolean isShowDeleteBtn) {
        this.isShowDeleteBtn = isShowDeleteBtn;
    }

    /**
     * Copies the list the same way as setData but does not notify, so the caller must refresh the
     * view itself.
     */
    public void setList(List<PayRuleResponse> list) {
        mList.clear();
        mList.addAll(list);
    }

    public void setData(List<PayRuleResponse> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_money, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final PayRuleResponse entity = mList.get(position);
        // The price is divided by 100 for display. For example, 1250 leaves a remainder, so it
        // shows 1250 / 100f = 12.5. 2000 leaves none, so integer division shows 20 with no
        // trailing ".0".
        if ((entity.getPrice() % 100) != 0) {
            holder.tv_name.setText(entity.getPrice() / 100f + "元");

        } else {
            holder.tv_name.setText((entity.getPrice() / 100) + "元");

        }
        if (entity.isSelect()) {
            holder.tv_name.setBackgroundResource(R.drawable.shape_money_selected);
        } else {
            holder.tv_name.setBackgroundResource(R.drawable.shape_money_select_no);
        }
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // getAdapterPosition is read at click time, so it follows moves. It is
                    // RecyclerView.NO_POSITION (-1) if the item was removed before the next
                    // layout.
                    mItemClickListener.itemClick(v.getId(), holder.getAdapterPosition());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setItemListener(ItemClickListener itemListener) {
        mItemClickListener = itemListener;

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView tv_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }

}
